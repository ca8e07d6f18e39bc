/*
 * Defines how a presenter is bound to and released from its view of type V.
 */
package example.com.wordmemory.base;

import android.support.annotation.NonNull;

public interface BasePresenter<V> {
    void attachView(@NonNull V view);

    void detachView();
}
