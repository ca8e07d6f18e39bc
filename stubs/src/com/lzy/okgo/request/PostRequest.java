/** Stand-in for OkGo 3.x (not served by any registry): written from this app's calls; a form-encoded POST. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {
    private final String url;
    private Object tag;
    private HttpParams params;

    public PostRequest(String url) {
        this.url = url.trim();
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * In this stub a later call replaces earlier params, where OkGo merges them into the ones it
     * already holds.
     */
    public PostRequest<T> params(HttpParams params) {
        this.params = params;
        return this;
    }

    public void execute(AbsCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.values.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        callback.onStart();
        OkGo.getInstance().enqueue(new Request.Builder().url(url).tag(tag).post(form.build()).build(), callback);
    }
}
