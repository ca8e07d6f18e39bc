/*
 * Carries one study sentence with its meaning, a pronunciation value and two integer state fields.
 */
package example.com.wordmemory.bean;

public class StudyWordBean {

    private String id;
    private String sentence;
    private String sentence_meaning;
    private String pronunciation;
    /**
     * isDisplay and isPlay are ints rather than booleans, and their camelCase names differ from
     * the snake_case of the other fields.
     */
    private int isDisplay;
    private int isPlay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSentence_meaning() {
        return sentence_meaning;
    }

    public void setSentence_meaning(String sentence_meaning) {
        this.sentence_meaning = sentence_meaning;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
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
}
