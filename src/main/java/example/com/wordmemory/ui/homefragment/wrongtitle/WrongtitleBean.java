/*
 * Flat data holder for one word entry with both id and word_id, text fields, and per-item state:
 * the ints is_pro, isDisplay and isPlay and the boolean flipped. Accessors read or write a single
 * field without checks; unset ints are 0, flipped starts false, and Strings start null.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

public class WrongtitleBean {

    private String id;
    /**
     * id and word_id are separate fields and nothing here ties one to the other, so callers decide
     * which to use as a key.
     */
    private String word_id;
    private String words;
    private String phonetic_alphabet;
    private String chinese;
    private String pronunciation;
    private int is_pro;
    private int isDisplay;
    private int isPlay;
    /**
     * flipped is a mutable flag on the bean itself, so any state kept in it lasts only as long as
     * this object.
     */
    private boolean flipped;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord_id() {
        return word_id;
    }

    public void setWord_id(String word_id) {
        this.word_id = word_id;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getPhonetic_alphabet() {
        return phonetic_alphabet;
    }

    public void setPhonetic_alphabet(String phonetic_alphabet) {
        this.phonetic_alphabet = phonetic_alphabet;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public int getIs_pro() {
        return is_pro;
    }

    public void setIs_pro(int is_pro) {
        this.is_pro = is_pro;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
