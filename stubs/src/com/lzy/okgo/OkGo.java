/** Stand-in for OkGo 3.x (not served by any registry): written from this app's calls; form POSTs on one shared OkHttpClient, replies on the main thread. */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Call> calls = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public void cancelTag(Object tag) {
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public <T> void enqueue(Request request, final AbsCallback<T> callback) {
        final Call call = client.newCall(request);
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                T body = null;
                Throwable error = null;
                try {
                    // Any non-2xx code fails here, while OkGo 3.x fails only 404 and 5xx and
                    // converts the rest.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    error = t;
                } finally {
                    response.close();
                }
                deliver(call, callback, body, error);
            }
        });
    }

    private <T> void deliver(final Call call, final AbsCallback<T> callback, final T body, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                calls.remove(call);
                if (call.isCanceled()) {
                    return;
                }
                Response<T> response = new Response<>(body, error);
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
