/*
 * One row of the test record list that TestResultActivity loads page by page; every field is a
 * String. When a row is tapped, its unit_id is passed on unchanged. Its type_id is parsed to an
 * int and sent as the "type" extra to TestDetailAvtivity, which maps it back to a title and a
 * request type.
 */
package example.com.wordmemory.ui.meFragment;

public class TestListBean {
    private String unit_id;
    private String class_id;
    /**
     * Lesson label shown for the record.
     */
    private String unit;//课次
    private String right_num;//测试结果 正确个数
    private String wrong_num;//错误个数
    private String score;
    private String use_time;//所用时间
    private String test_time;
    private String is_pass;
    /**
     * Must hold an integer string, because TestResultActivity runs Integer.parseInt on it when the
     * row is tapped. For example, a record with "3" opens the detail screen with type 3, which
     * TestDetailAvtivity maps back to request type "0".
     */
    private String type_id;
    private String course_name;

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
