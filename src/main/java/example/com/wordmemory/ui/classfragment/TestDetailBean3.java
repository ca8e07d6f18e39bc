/*
 * Holds the result of one test: its type, total word count, time used, right and wrong counts,
 * score, and a list of per-word entries. The class is only a plain holder: each field has a getter
 * and a setter, and none of them validate or derive values.
 */
package example.com.wordmemory.ui.classfragment;

import java.util.List;

public class TestDetailBean3 {

    private String type;
    /**
     * The total word count and the time used are kept as strings, while the right count, wrong
     * count and score are ints, so any arithmetic on the first two needs a parse first.
     */
    private String word_all_num;
    private String use_time;
    private int right_num;
    private int wrong_num;
    private int score;
    /**
     * Holds null until setWord_list is called; nothing here creates an empty list.
     */
    private List<WordListBean> word_list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord_all_num() {
        return word_all_num;
    }

    public void setWord_all_num(String word_all_num) {
        this.word_all_num = word_all_num;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public int getRight_num() {
        return right_num;
    }

    public void setRight_num(int right_num) {
        this.right_num = right_num;
    }

    public int getWrong_num() {
        return wrong_num;
    }

    public void setWrong_num(int wrong_num) {
        this.wrong_num = wrong_num;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<WordListBean> getWord_list() {
        return word_list;
    }

    public void setWord_list(List<WordListBean> word_list) {
        this.word_list = word_list;
    }

    /**
     * One word's entry within the test: its ids, the expected word, the word that was entered, the
     * result, and a type id, all kept as strings.
     */
    public static class WordListBean {

        private String result_id;
        private String word_id;
        private String words;
        private String input_words;
        private String test_result;
        private String type_id;

        public String getResult_id() {
            return result_id;
        }

        public void setResult_id(String result_id) {
            this.result_id = result_id;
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

        public String getInput_words() {
            return input_words;
        }

        public void setInput_words(String input_words) {
            this.input_words = input_words;
        }

        public String getTest_result() {
            return test_result;
        }

        public void setTest_result(String test_result) {
            this.test_result = test_result;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
    }
}
