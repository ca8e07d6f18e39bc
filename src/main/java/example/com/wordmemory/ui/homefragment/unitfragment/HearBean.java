/*
 * Plain data holder wrapping one DataBean that describes a word with its phonetic_alphabet and
 * pronunciation, progress and result fields, and a list of ChineseListBean options. Every accessor
 * reads or writes one field without checks, so unset object fields are null and unset ints are 0.
 * The option list is shared by reference, so per-option fields such as answer_results and isclck
 * can be updated in place on the items a caller got from getChinese_list.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

import java.util.List;

public class HearBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, reached through getData, which is null until setData is called.
     */
    public static class DataBean {

        private String id;
        private String words;
        private String phonetic_alphabet;
        private String pronunciation;
        private int finish_num;
        /**
         * finish_num and word_num are ints here while word_time is a String, the reverse of
         * word_time's int type in StudyWordsBean and TestWordsBean, so values copied between these
         * beans need conversion.
         */
        private int word_num;
        private String right_num;
        private String wrong_num;
        private String word_time;
        private int right_time;
        /**
         * is_qualified is stored as an int rather than a boolean, so callers compare it against
         * whatever number they treat as true; it defaults to 0.
         */
        private int is_qualified;
        private String test_score;
        /**
         * The list is neither copied on set nor wrapped on get; changes made through either
         * reference show in both.
         */
        private List<ChineseListBean> chinese_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getPhonetic_alphabet() {
            return phonetic_alphabet;
        }

        public void setPhonetic_alphabet(String phonetic_alphabet) {
            this.phonetic_alphabet = phonetic_alphabet;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public int getFinish_num() {
            return finish_num;
        }

        public void setFinish_num(int finish_num) {
            this.finish_num = finish_num;
        }

        public int getWord_num() {
            return word_num;
        }

        public void setWord_num(int word_num) {
            this.word_num = word_num;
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

        public String getWord_time() {
            return word_time;
        }

        public void setWord_time(String word_time) {
            this.word_time = word_time;
        }

        public int getRight_time() {
            return right_time;
        }

        public void setRight_time(int right_time) {
            this.right_time = right_time;
        }

        public int getIs_qualified() {
            return is_qualified;
        }

        public void setIs_qualified(int is_qualified) {
            this.is_qualified = is_qualified;
        }

        public String getTest_score() {
            return test_score;
        }

        public void setTest_score(String test_score) {
            this.test_score = test_score;
        }

        public List<ChineseListBean> getChinese_list() {
            return chinese_list;
        }

        public void setChinese_list(List<ChineseListBean> chinese_list) {
            this.chinese_list = chinese_list;
        }

        /**
         * Each option holds a chinese string and two int fields, answer_results and isclck, that
         * default to 0 and change only through their setters.
         */
        public static class ChineseListBean {

            private String chinese;
            private int answer_results;
            /**
             * The setter stores any int given, not only 0 or 1, so callers decide which values are
             * meaningful.
             */
            private int isclck;

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public int getAnswer_results() {
                return answer_results;
            }

            public void setAnswer_results(int answer_results) {
                this.answer_results = answer_results;
            }

            public int getIsclck() {
                return isclck;
            }

            public void setIsclck(int isclck) {
                this.isclck = isclck;
            }
        }
    }
}
