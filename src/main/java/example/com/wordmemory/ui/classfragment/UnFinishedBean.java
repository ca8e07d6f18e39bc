/*
 * Describes one homework still to be done: ids for itself, grade, unit and sentence class, plus a
 * homework type, title, class name, and creation and end times, all as strings.
 */
package example.com.wordmemory.ui.classfragment;

public class UnFinishedBean {

    private String id;
    private String grade_id;
    private String unit_id;
    private String sentence_class_id;
    /**
     * homework_type is a string, so any branching on it compares text rather than numbers.
     */
    private String homework_type;
    private String title;
    private String sentence_class_name;
    /**
     * create_time and end_time are stored unparsed, so comparing them as deadlines needs the
     * caller to convert both to a time value first.
     */
    private String create_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getSentence_class_id() {
        return sentence_class_id;
    }

    public void setSentence_class_id(String sentence_class_id) {
        this.sentence_class_id = sentence_class_id;
    }

    public String getHomework_type() {
        return homework_type;
    }

    public void setHomework_type(String homework_type) {
        this.homework_type = homework_type;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
