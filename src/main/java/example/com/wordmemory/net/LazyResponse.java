/*
 * Models a server reply envelope: an int status, an info message and a typed data payload.
 */
package example.com.wordmemory.net;

public class LazyResponse<T> {
    /**
     * Public so JsonCallback can read it directly; there, 1 means success.
     */
    public int status;
    private String info;
    private T data;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
