/*
 * Holds a ranking reply: a single InfoBean with picture, name, number and score, and a list of
 * RankingBean rows with picture, name and score.
 */
package example.com.wordmemory.ui.classfragment;

import java.util.List;

public class RanKingBean {

    private InfoBean info;
    /**
     * The list keeps whatever order it was given; nothing here sorts it, so display order follows
     * the source.
     */
    private List<RankingBean> ranking;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<RankingBean> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingBean> ranking) {
        this.ranking = ranking;
    }

    /**
     * Has the same fields as RankingBean plus number; they are separate types, so one cannot stand
     * in for the other without copying fields.
     */
    public static class InfoBean {

        private String head_pic;
        private String truename;
        private String number;
        /**
         * Scores are strings in both nested types, so ranking by score needs parsing, e.g. "9"
         * sorts after "10" as text but before it as a number.
         */
        private String score;

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * One ranking row; every field stays null until set, so display code should allow for missing
     * names or pictures.
     */
    public static class RankingBean {

        private String head_pic;
        private String truename;
        private String score;

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
