/*
 * Plain data holder for a ranking: grade_name, current_word and current_row_number Strings plus a
 * list of RankingBean rows, each with a number, show_name, address and head_pic. Accessors pass
 * values through without checks, so unset fields are null.
 */
package example.com.wordmemory.ui.topfragment;

import java.util.List;

public class TopBean {

    private String grade_name;
    private String current_word;
    /**
     * current_row_number and each row's number are Strings, so ordering by them needs numeric
     * parsing; compared as text, 10 sorts before 9.
     */
    private String current_row_number;
    /**
     * The list is stored and returned by reference, so a caller's later edits to it change this
     * bean as well.
     */
    private List<RankingBean> ranking;

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getCurrent_word() {
        return current_word;
    }

    public void setCurrent_word(String current_word) {
        this.current_word = current_word;
    }

    public String getCurrent_row_number() {
        return current_row_number;
    }

    public void setCurrent_row_number(String current_row_number) {
        this.current_row_number = current_row_number;
    }

    public List<RankingBean> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingBean> ranking) {
        this.ranking = ranking;
    }

    public static class RankingBean {

        private String number;
        private String show_name;
        private String address;
        private String head_pic;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }
}
