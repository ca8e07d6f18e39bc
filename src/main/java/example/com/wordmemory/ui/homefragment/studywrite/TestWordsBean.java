/*
 * Plain data holder wrapping one DataBean with a word's id, words, chinese and pronunciation plus
 * timing, count and score fields. Accessors only read or write their own field, with no checks, so
 * unset Strings are null and unset ints are 0.
 */
package example.com.wordmemory.ui.homefragment.studywrite;

public class TestWordsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class reached through getData, which returns null until setData runs; no field
     * here is derived from another, so callers must keep any relation between them themselves.
     */
    public static class DataBean {

        private String id;
        private String words;
        private String chinese;
        private String pronunciation;
        /**
         * true_time, word_time, finish_num and word_num are ints, while right_num and wrong_num
         * below are Strings; word_num is a String in StudyWordsBean, so code moving values between
         * the two beans must convert them.
         */
        private int true_time;
        private int word_time;
        private String right_num;
        private String wrong_num;
        private int finish_num;
        private int word_num;
        /**
         * test_score is kept as a String, so a caller comparing scores numerically must parse it
         * and handle null first.
         */
        private String test_score;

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

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public int getTrue_time() {
            return true_time;
        }

        public void setTrue_time(int true_time) {
            this.true_time = true_time;
        }

        public int getWord_time() {
            return word_time;
        }

        public void setWord_time(int word_time) {
            this.word_time = word_time;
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

        public String getTest_score() {
            return test_score;
        }

        public void setTest_score(String test_score) {
            this.test_score = test_score;
        }
    }
}
