/*
 * Carries one integer code from a sender to EventBus subscribers.
 */
package example.com.wordmemory.ui.meFragment;

public class MessageEvent {
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
