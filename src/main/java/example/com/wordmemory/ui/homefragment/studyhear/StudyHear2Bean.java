/*
 * Wraps one word to learn in a data field holding the word, Chinese text, phonetic alphabet,
 * syllable, pronunciation, learn_num, word_num and word_time. It has the same word fields as
 * SmartReadBean's DataBean, without the example list and with word_time added.
 */
package example.com.wordmemory.ui.homefragment.studyhear;

public class StudyHear2Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String words;
        private String chinese;
        private String phonetic_alphabet;
        private String syllable;
        private String pronunciation;
        /**
         * learn_num and word_time are ints but word_num is a string, so learn_num 3 and word_num
         * "10" can only be compared after parsing "10".
         */
        private int learn_num;
        private String word_num;
        /**
         * A primitive int that stays 0 when never set, so a missing value cannot be told apart
         * from a real 0.
         */
        private int word_time;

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

        public String getPhonetic_alphabet() {
            return phonetic_alphabet;
        }

        public void setPhonetic_alphabet(String phonetic_alphabet) {
            this.phonetic_alphabet = phonetic_alphabet;
        }

        public String getSyllable() {
            return syllable;
        }

        public void setSyllable(String syllable) {
            this.syllable = syllable;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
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

        public int getWord_time() {
            return word_time;
        }

        public void setWord_time(int word_time) {
            this.word_time = word_time;
        }
    }
}
