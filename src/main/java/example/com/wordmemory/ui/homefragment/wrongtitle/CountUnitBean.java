/*
 * Plain data holder with a show_unit String and a list of UnitListBean entries, each carrying an
 * id, a unit name and an int is_learn field. Accessors pass values through unchanged; the list is
 * shared by reference and is null until set.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import java.util.List;

public class CountUnitBean {

    private String show_unit;
    private List<UnitListBean> unit_list;

    public String getShow_unit() {
        return show_unit;
    }

    public void setShow_unit(String show_unit) {
        this.show_unit = show_unit;
    }

    public List<UnitListBean> getUnit_list() {
        return unit_list;
    }

    public void setUnit_list(List<UnitListBean> unit_list) {
        this.unit_list = unit_list;
    }

    public static class UnitListBean {

        private String id;
        private String unit;
        /**
         * is_learn is an int that reads 0 when never set.
         */
        private int is_learn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getIs_learn() {
            return is_learn;
        }

        public void setIs_learn(int is_learn) {
            this.is_learn = is_learn;
        }
    }
}
