/** Stand-in for OkGo 3.x (not served by any registry): written from this app's calls; the reply body as a String. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
