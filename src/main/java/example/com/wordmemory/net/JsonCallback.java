/*
 * Parses each HTTP reply with fastjson into the LazyResponse type the subclass fixes for T, and
 * turns any status other than 1 into an IllegalStateException. onError toasts that exception's
 * message or a generic network text. An optional loading dialog shows from onStart to onFinish.
 */
package example.com.wordmemory.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import example.com.wordmemory.utils.ToastUtil;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Activity activity;
    private ProgressDialog dialog;

    public JsonCallback() {
    }

    public JsonCallback(Context context, boolean showDialog) {
        if (showDialog && context instanceof Activity) {
            activity = (Activity) context;
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Needs a subclass that fixes T, e.g. new JsonCallback<LazyResponse<X>>(){}; otherwise the
        // generic superclass is not parameterized and this cast fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        LazyResponse<?> body = JSON.parseObject(response.body().string(), type);
        // The server's info text becomes the exception message that onError shows.
        if (body.status != 1) throw new IllegalStateException(body.getInfo());
        return (T) body;
    }

    @Override
    public void onStart() {
        if (dialog != null && !activity.isFinishing()) dialog.show();
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        ToastUtil.showToast(e instanceof IllegalStateException ? e.getMessage() : "网络连接失败");
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
