/*
 * Describes one completed homework, all as strings: its id, grade, title, sentence class name,
 * score, right and wrong counts, test time and a pass marker.
 */
package example.com.wordmemory.ui.classfragment;

public class FinishedBean {

    private String homework_id;
    private String grade_id;
    private String title;
    private String sentence_class_name;
    /**
     * score, right_num and wrong_num are strings, so totals or percentages need parsing first,
     * e.g. right "8" and wrong "2" give 80% only after both are parsed to ints.
     */
    private String score;
    private String right_num;
    private String wrong_num;
    private String test_time;
    /**
     * is_pass is a string rather than a boolean, so callers compare its text; this class does not
     * restrict which values it may hold.
     */
    private String is_pass;

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSentence_class_name() {
        return sentence_class_name;
    }

    public void setSentence_class_name(String sentence_class_name) {
        this.sentence_class_name = sentence_class_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRight_num() {
        return right_num;
    }

    public void setRight_num(String right_num) {
        this.right_num = right_num;
    }

    public String getWrong_num() {
        return wrong_num;
    }

    public void setWrong_num(String wrong_num) {
        this.wrong_num = wrong_num;
    }

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }
}
