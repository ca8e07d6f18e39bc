/*
 * Holds a finished test's summary as strings (total, right and wrong counts, score and time used)
 * plus one SentenceListBean per tested sentence. TestResultAdapter renders that list and reads
 * is_right to choose each row's label.
 */
package example.com.wordmemory.bean;

import java.util.List;

public class TestResultBean {

    /**
     * Counts and score are strings, so arithmetic needs parsing first, e.g. "7" and "3" join to
     * "73" as text and only sum to 10 after Integer.parseInt.
     */
    private String all_num;
    private String right_num;
    private String wrong_num;
    private String score;
    private String use_time;
    /**
     * Stays null if never set, so a caller passing it to an adapter must check for that first.
     */
    private List<SentenceListBean> sentence_list;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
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

    public List<SentenceListBean> getSentence_list() {
        return sentence_list;
    }

    public void setSentence_list(List<SentenceListBean> sentence_list) {
        this.sentence_list = sentence_list;
    }

    /**
     * One tested sentence: the expected text, what the user entered, and is_right, where
     * TestResultAdapter treats only "1" as correct.
     */
    public static class SentenceListBean {

        private String sentence;
        private String input_sentence;
        private String is_right;

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getInput_sentence() {
            return input_sentence;
        }

        public void setInput_sentence(String input_sentence) {
            this.input_sentence = input_sentence;
        }

        public String getIs_right() {
            return is_right;
        }

        public void setIs_right(String is_right) {
            this.is_right = is_right;
        }
    }
}
