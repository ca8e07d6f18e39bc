/*
 * Holds one course entry as plain private fields, each with a getter and a setter, and computes
 * nothing.
 */
package example.com.wordmemory.bean;

public class CourseBean {

    private String id;
    /**
     * is_sentence and is_open are ints, but rate and num are strings, so any numeric use of rate
     * or num needs parsing by the caller.
     */
    private int is_sentence;
    private int is_open;
    private String rate;
    private String sentence_class;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_sentence() {
        return is_sentence;
    }

    public void setIs_sentence(int is_sentence) {
        this.is_sentence = is_sentence;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSentence_class() {
        return sentence_class;
    }

    public void setSentence_class(String sentence_class) {
        this.sentence_class = sentence_class;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
