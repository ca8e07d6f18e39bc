/*
 * Fetches read-along words for SmartReadActivity and routes each reply by its status code. setUrl
 * stores the endpoint the view chose, and getTestWords posts the unit, position, current word,
 * continue flag, back-step count and saved token to it. The body is first read with org.json to
 * get status and info. Only for status 1 is it parsed again with fastjson into SmartReadBean.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartReadPresenter implements SmartReadContract.Presenter {

    SmartReadContract.View mView;
    private Context mContext;
    private String URL;


    public SmartReadPresenter(SmartReadContract.View view, Context mContext) {
        mView = view;
        this.mContext = mContext;
    }

    @Override
    public void attachView(@NonNull SmartReadContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getTestWords(String unit_id, String count, String word_id, String is_continue, String up_num) {

        HttpParams params = new HttpParams();
        params.put("unit_id", unit_id);
        params.put("count", count);
        params.put("word_id", word_id);
        params.put("is_continue", is_continue);
        params.put("up_num", up_num);
        params.put("token", PreferenceUtils.getString("token"));
        // URL is set only by setUrl, so that call has to happen before the first request.
        OkGo.<String>post(URL)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonBean = new JSONObject(response.body());
                            // A body without an integer status or a string info throws
                            // JSONException and is reported through onNetError, even when the rest
                            // would parse.
                            int status = jsonBean.getInt("status");
                            String info = jsonBean.getString("info");
                            // Status 1 shows a word, 2 and 3 call next2 and outCome3 with an empty
                            // string, and 0 shows the server message and reports an error; any
                            // other status is ignored.
                            if (status == 1) {
                                SmartReadBean bean = JSON.parseObject(response.body(), SmartReadBean.class);
                                mView.getTestWordsSucceed(bean.getData());
                            } else if (status == 2) {
                                mView.next2("");
                            } else if (status == 3) {
                                mView.outCome3("");
                            }else if (status == 0) {
                                ToastUtil.showToast(info);
                                mView.onNetError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.onNetError();
                        }
                    }
                });
    }


    @Override
    public void setUrl(String url) {
        URL = url;
    }

}
