/*
 * Carries one unit's home-page data from the unit home-data request, and UnitFragment copies it
 * into its views and click gates. The count fields are strings that the fragment turns into
 * numbers with Integer.parseInt, so each one must hold plain digits. The status fields are ints
 * that the fragment compares with 0 or 1.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

public class UnitBean {
    private String learn_img;//图片url

    /**
     * Total words in the unit. UnitFragment uses it as the maximum of both progress bars and
     * blocks the pre-study test and the challenge when it is null or "0".
     */
    private String unit_word_count;//单元单词总数

    /**
     * Shown as "has_test_count/unit_word_count" and parsed as the test bar's progress, so "5" with
     * a total of "20" reads "5/20".
     */
    private String has_test_count;//已测试

    /**
     * UnitFragment copies this flag and the next three into its own fields on each successful
     * load.
     */
    private int can_writing;//听写状态

    private int can_recall;//回忆状态

    private int can_hearing;//听音选词

    private int can_memory;//记忆状态

    /**
     * UnitFragment refuses to open the pre-study test when this is exactly 1.
     */
    private int is_tested;//已经测过则为1

    private int is_learn_word;    //1表示单元已学习完

    /**
     * Only shown as the denominator of the study text; the study bar's maximum comes from
     * unit_word_count instead.
     */
    private String need_learn_count;//单元应该背的单词数

    /**
     * Parsed as the study bar's progress, so it must be numeric as well as displayable.
     */
    private String has_learn_count;//单元已经背了的单词数

    private String right_count;//单元本单元答对题目数

    private String today_right_count;//单元今天答对多少道题

    /**
     * An int, so the fragment appends "" before setText to show the number rather than treat it as
     * a resource id.
     */
    private int learn_minute;//单元今天学习了多久

    /**
     * UnitFragment unlocks each of its actions only when this is 0; any other value opens the
     * expiry dialog instead.
     */
    private int is_expire;

    public int getIs_expire() {
        return is_expire;
    }

    public String getLearn_img() {
        return learn_img;
    }

    public void setLearn_img(String learn_img) {
        this.learn_img = learn_img;
    }

    public void setIs_expire(int is_expire) {
        this.is_expire = is_expire;
    }

    public int getCan_memory() {
        return can_memory;
    }

    public void setCan_memory(int can_memory) {
        this.can_memory = can_memory;
    }

    public int getCan_recall() {
        return can_recall;
    }

    public void setCan_recall(int can_recall) {
        this.can_recall = can_recall;
    }

    public int getCan_hearing() {
        return can_hearing;
    }

    public void setCan_hearing(int can_hearing) {
        this.can_hearing = can_hearing;
    }

    public int getCan_writing() {
        return can_writing;
    }

    public void setCan_writing(int can_writing) {
        this.can_writing = can_writing;
    }

    public int getIs_tested() {
        return is_tested;
    }

    public void setIs_tested(int is_tested) {
        this.is_tested = is_tested;
    }

    public String getUnit_word_count() {
        return unit_word_count;
    }

    public void setUnit_word_count(String unit_word_count) {
        this.unit_word_count = unit_word_count;
    }

    public String getHas_test_count() {
        return has_test_count;
    }

    public void setHas_test_count(String has_test_count) {
        this.has_test_count = has_test_count;
    }

    public int getIs_learn_word() {
        return is_learn_word;
    }

    public void setIs_learn_word(int is_learn_word) {
        this.is_learn_word = is_learn_word;
    }

    public String getNeed_learn_count() {
        return need_learn_count;
    }

    public void setNeed_learn_count(String need_learn_count) {
        this.need_learn_count = need_learn_count;
    }

    public String getHas_learn_count() {
        return has_learn_count;
    }

    public void setHas_learn_count(String has_learn_count) {
        this.has_learn_count = has_learn_count;
    }

    public String getRight_count() {
        return right_count;
    }

    public void setRight_count(String right_count) {
        this.right_count = right_count;
    }

    public String getToday_right_count() {
        return today_right_count;
    }

    public void setToday_right_count(String today_right_count) {
        this.today_right_count = today_right_count;
    }

    public int getLearn_minute() {
        return learn_minute;
    }

    public void setLearn_minute(int learn_minute) {
        this.learn_minute = learn_minute;
    }
}
