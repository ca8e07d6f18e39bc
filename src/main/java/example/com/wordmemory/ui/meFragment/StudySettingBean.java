/*
 * Holds the study settings returned by the settings load, with every value kept as a String.
 * StudySettingActivity reads spell_rate, intelligent_number, true_time, sentence_rate and
 * sentence_speed through the getters. It compares the values as text against strings such as "1",
 * so a value that differs only in formatting matches no button.
 */
package example.com.wordmemory.ui.meFragment;

public class StudySettingBean {

    /**
     * Both values drive the activity's String switches. A null value here would reach those
     * switches directly, because the activity copies them without a check.
     */
    private String sentence_rate;
    private String sentence_speed;

    public String getSentence_speed() {
        return sentence_speed;
    }

    public void setSentence_speed(String sentence_speed) {
        this.sentence_speed = sentence_speed;
    }

    public String getSentence_rate() {
        return sentence_rate;
    }

    public void setSentence_rate(String sentence_rate) {
        this.sentence_rate = sentence_rate;
    }

    /**
     * Of these fields, the activity reads only spell_rate, intelligent_number and true_time.
     */
    private String id;
    private String user_id;
    private String words_number;
    private String spell_rate;
    private String intelligent_number;
    private String test_type;
    private String true_time;

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWords_number() {
        return words_number;
    }

    public void setWords_number(String words_number) {
        this.words_number = words_number;
    }

    public String getSpell_rate() {
        return spell_rate;
    }

    public void setSpell_rate(String spell_rate) {
        this.spell_rate = spell_rate;
    }

    public String getIntelligent_number() {
        return intelligent_number;
    }

    public void setIntelligent_number(String intelligent_number) {
        this.intelligent_number = intelligent_number;
    }

    public String getTrue_time() {
        return true_time;
    }

    public void setTrue_time(String true_time) {
        this.true_time = true_time;
    }
}
