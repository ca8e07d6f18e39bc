/*
 * Holds the reply for one unit test result: the summary counts, score and time used, plus one
 * WordListBean per tested word. TestDetailAvtivity copies the summary fields into text views and
 * hands word_list to TextDetailAdapter. Every field is a String, so values are displayed exactly
 * as received and are never parsed.
 */
package example.com.wordmemory.ui.meFragment;

import java.util.List;

public class TestDetailBean {

    /**
     * Total number of words in the test. It is shown as text, so any formatting comes from the
     * server.
     */
    private String word_all_num;
    private String right_num;
    private String wrong_num;
    private String score;
    private String use_time;
    /**
     * Rows for TextDetailAdapter. setNewData replaces the adapter's data with this list.
     */
    private List<WordListBean> word_list;

    public String getWord_all_num() {
        return word_all_num;
    }

    public void setWord_all_num(String word_all_num) {
        this.word_all_num = word_all_num;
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

    public List<WordListBean> getWord_list() {
        return word_list;
    }

    public void setWord_list(List<WordListBean> word_list) {
        this.word_list = word_list;
    }

    /**
     * One tested word. TextDetailAdapter compares words with input_words to pick the right or
     * wrong icon, and shows input_words as the answer.
     */
    public static class WordListBean {

        private String result_id;
        private String words;
        private String input_words;
        private String writing_words;
        private String test_result;

        public String getInput_words() {
            return input_words;
        }

        public void setInput_words(String input_words) {
            this.input_words = input_words;
        }

        public String getResult_id() {
            return result_id;
        }

        public void setResult_id(String result_id) {
            this.result_id = result_id;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        /**
         * The hearing accessors read and write input_words; there is no separate hearing field. So
         * getHearing_words and getInput_words always return the same value, and setting either one
         * overwrites the other.
         */
        public String getHearing_words() {
            return input_words;
        }

        public void setHearing_words(String hearing_words) {
            this.input_words = hearing_words;
        }

        public String getWriting_words() {
            return writing_words;
        }

        public void setWriting_words(String writing_words) {
            this.writing_words = writing_words;
        }

        public String getTest_result() {
            return test_result;
        }

        public void setTest_result(String test_result) {
            this.test_result = test_result;
        }
    }
}
