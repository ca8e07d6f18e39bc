/*
 * Plain holder for an int status and a list of strings; both accessors pass values through
 * unchanged, with status 0 and data null until set.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import java.util.List;

public class WrongBean {

    private int status;
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
