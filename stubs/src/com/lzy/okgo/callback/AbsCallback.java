/** Stand-in for OkGo 3.x (not served by any registry): written from this app's calls; convertResponse runs off the main thread, the rest on it. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /**
     * Takes no argument here, while OkGo 3.x passes the request.
     */
    public void onStart() {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
