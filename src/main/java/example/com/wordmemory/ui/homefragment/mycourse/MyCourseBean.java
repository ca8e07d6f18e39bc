/*
 * Groups a named period with its list of classes, each an id and a class name; VideoDetailsAdapter
 * renders the class list and compares each id with a selected id.
 */
package example.com.wordmemory.ui.homefragment.mycourse;

import java.util.List;

public class MyCourseBean {

    private String period_name;
    private List<ClassListBean> class_list;

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public List<ClassListBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassListBean> class_list) {
        this.class_list = class_list;
    }

    /**
     * VideoDetailsAdapter calls equals on this id, so every entry it shows must have a non-null
     * id.
     */
    public static class ClassListBean {

        private String id;
        private String class_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
