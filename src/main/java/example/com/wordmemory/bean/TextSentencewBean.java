/*
 * Wraps one sentence exercise in a data field. The DataBean carries the sentence with its meaning,
 * note and pronunciation, progress counters, and two lists: WordsListBean entries for the words of
 * the sentence and AnswerOptionsBean entries for the answer choices. The counters mix types:
 * word_time, finish_num and word_num are ints, while right_num and wrong_num are strings.
 */
package example.com.wordmemory.bean;

import java.util.List;

public class TextSentencewBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the exercise itself; its two lists stay null until set, so readers should check before
     * iterating.
     */
    public static class DataBean {

        private String id;
        /**
         * These three are ints, but right_num and wrong_num below are strings, e.g. "4" and "1"
         * join to "41" as text and only give 5 after parsing.
         */
        private int word_time;
        private int finish_num;
        private int word_num;
        private String right_num;
        private String wrong_num;
        private String sentence_meaning;
        private String sentence;
        private String sentence_note;
        private String pronunciation;
        /**
         * Setters store each list by reference and replace the whole list rather than merging into
         * it.
         */
        private List<WordsListBean> words_list;
        private List<AnswerOptionsBean> answer_options;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getSentence_meaning() {
            return sentence_meaning;
        }

        public void setSentence_meaning(String sentence_meaning) {
            this.sentence_meaning = sentence_meaning;
        }

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getSentence_note() {
            return sentence_note;
        }

        public void setSentence_note(String sentence_note) {
            this.sentence_note = sentence_note;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        public List<WordsListBean> getWords_list() {
            return words_list;
        }

        public void setWords_list(List<WordsListBean> words_list) {
            this.words_list = words_list;
        }

        public List<AnswerOptionsBean> getAnswer_options() {
            return answer_options;
        }

        public void setAnswer_options(List<AnswerOptionsBean> answer_options) {
            this.answer_options = answer_options;
        }

        /**
         * One word within the sentence, with its id, an int is_default, the word text, a
         * word_anseer string and an int color.
         */
        public static class WordsListBean {

            private String word_id;
            private int is_default;
            private String word;
            private String word_anseer;
            /**
             * color is stored as a plain int with no conversion here, so what a value means is
             * left to the code that sets and reads it.
             */
            private int color;

            public String getWord_id() {
                return word_id;
            }

            public void setWord_id(String word_id) {
                this.word_id = word_id;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getWord_anseer() {
                return word_anseer;
            }

            public void setWord_anseer(String word_anseer) {
                this.word_anseer = word_anseer;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }
        }

        /**
         * One answer choice holding a sentence_word string and a boolean clock.
         */
        public static class AnswerOptionsBean {

            private String sentence_word;
            /**
             * A primitive boolean, so it reads false until set, and its getter is isClock,
             * following the bean convention for booleans.
             */
            private boolean clock;

            public String getSentence_word() {
                return sentence_word;
            }

            public void setSentence_word(String sentence_word) {
                this.sentence_word = sentence_word;
            }

            public boolean isClock() {
                return clock;
            }

            public void setClock(boolean clock) {
                this.clock = clock;
            }
        }
    }
}
