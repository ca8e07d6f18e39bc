/*
 * Plain data holder whose only state is a nested DataBean, which in turn carries one word entry
 * and a list of ChineseListBean choices. Every accessor simply stores or returns its field with no
 * checks or copying, so object fields stay null and int fields stay 0 until a setter runs.
 */
package example.com.wordmemory.ui.homefragment.studyhear;

import java.util.List;

public class StudyHearBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an outer StudyHearBean instance; note that
     * learn_num is an int while word_num is a String, so arithmetic on word_num needs parsing
     * first.
     */
    public static class DataBean {

        private String id;
        private String words;
        private String chinese;
        private int learn_num;
        private String word_num;
        /**
         * The getter and setter pass this list reference straight through, so edits made to the
         * returned list change the bean itself.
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

        public String getChinese() {
            return chinese;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public int getLearn_num() {
            return learn_num;
        }

        public void setLearn_num(int learn_num) {
            this.learn_num = learn_num;
        }

        public String getWord_num() {
            return word_num;
        }

        public void setWord_num(String word_num) {
            this.word_num = word_num;
        }

        public List<ChineseListBean> getChinese_list() {
            return chinese_list;
        }

        public void setChinese_list(List<ChineseListBean> chinese_list) {
            this.chinese_list = chinese_list;
        }

        /**
         * Each entry pairs chinese and words strings with an int answer_results that reads 0 until
         * its setter runs.
         */
        public static class ChineseListBean {

            private String chinese;
            private String words;
            private int answer_results;

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public int getAnswer_results() {
                return answer_results;
            }

            public void setAnswer_results(int answer_results) {
                this.answer_results = answer_results;
            }
        }
    }
}
