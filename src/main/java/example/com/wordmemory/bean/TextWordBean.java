/*
 * Pairs an int status with a DataBean holding three counts stored as strings.
 */
package example.com.wordmemory.bean;

public class TextWordBean {

    /**
     * A primitive int that reads 0 when never set, so an unset status cannot be told apart from a
     * status of 0.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * count1, count2 and count3 are strings, so numeric use needs parsing, and null means the
     * count was never set.
     */
    public static class DataBean {

        private String count1;
        private String count2;
        private String count3;

        public String getCount1() {
            return count1;
        }

        public void setCount1(String count1) {
            this.count1 = count1;
        }

        public String getCount2() {
            return count2;
        }

        public void setCount2(String count2) {
            this.count2 = count2;
        }

        public String getCount3() {
            return count3;
        }

        public void setCount3(String count3) {
            this.count3 = count3;
        }
    }
}
