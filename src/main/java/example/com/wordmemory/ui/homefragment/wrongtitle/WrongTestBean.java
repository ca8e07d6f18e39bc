/*
 * Plain data holder wrapping one DataBean with a word's id, words, pronunciation and chinese, plus
 * counters. Accessors read or write one field each with no checks, so unset Strings are null and
 * unset ints are 0.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

public class WrongTestBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class reached via getData, which returns null until setData is called.
     */
    public static class DataBean {

        /**
         * id is a String, so matching entries by id must use equals rather than ==.
         */
        private String id;
        private String words;
        private String pronunciation;
        private int word_time;
        private int finish_num;
        /**
         * word_time, finish_num and wrong_all_num are ints, whereas right_num and wrong_num below
         * are Strings, so combining them, for example computing a ratio, needs those two parsed
         * first and checked for null.
         */
        private int wrong_all_num;
        private String chinese;
        private String right_num;
        private String wrong_num;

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

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public int getWord_time() {
            return word_time;
        }

        public void setWord_time(int word_time) {
            this.word_time = word_time;
        }

        public int getFinish_num() {
            return finish_num;
        }

        public void setFinish_num(int finish_num) {
            this.finish_num = finish_num;
        }

        public int getWrong_all_num() {
            return wrong_all_num;
        }

        public void setWrong_all_num(int wrong_all_num) {
            this.wrong_all_num = wrong_all_num;
        }

        public String getChinese() {
            return chinese;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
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
    }
}
