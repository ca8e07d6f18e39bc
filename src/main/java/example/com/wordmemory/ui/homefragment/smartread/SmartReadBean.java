/*
 * Wraps one word entry in a data field: the word, phonetic alphabet, Chinese text, syllable,
 * pronunciation, two progress values and a list of example sentences. Each ExampleListBean holds
 * one example sentence, its Chinese text, its pronunciation and an int play state.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import java.util.List;

public class SmartReadBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is read and written only through its own getter and setter; nothing here is
     * derived or checked.
     */
    public static class DataBean {

        private String id;
        private String words;
        private String phonetic_alphabet;
        private String chinese;
        private String syllable;
        private String pronunciation;
        /**
         * learn_num is an int but word_num is a string, so comparing progress, e.g. 3 of "10",
         * needs word_num parsed first.
         */
        private int learn_num;
        private String word_num;
        /**
         * Stays null until set, so readers should check it before iterating the examples.
         */
        private List<ExampleListBean> example_list;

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

        public String getChinese() {
            return chinese;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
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

        public List<ExampleListBean> getExample_list() {
            return example_list;
        }

        public void setExample_list(List<ExampleListBean> example_list) {
            this.example_list = example_list;
        }

        /**
         * One example sentence; each example has its own isPlay field, so play state can differ
         * between examples of the same word.
         */
        public static class ExampleListBean {

            private String example_sentence;
            private String example_chinese;
            private String example_pronunciation;
            /**
             * A primitive int that reads 0 when unset; its camelCase name differs from the
             * snake_case of the other fields.
             */
            private int isPlay;

            public String getExample_sentence() {
                return example_sentence;
            }

            public void setExample_sentence(String example_sentence) {
                this.example_sentence = example_sentence;
            }

            public String getExample_chinese() {
                return example_chinese;
            }

            public void setExample_chinese(String example_chinese) {
                this.example_chinese = example_chinese;
            }

            public String getExample_pronunciation() {
                return example_pronunciation;
            }

            public void setExample_pronunciation(String example_pronunciation) {
                this.example_pronunciation = example_pronunciation;
            }

            public int getIsPlay() {
                return isPlay;
            }

            public void setIsPlay(int isPlay) {
                this.isPlay = isPlay;
            }
        }
    }
}
