/*
 * Sends the word requests for StudyHear2Activity and turns the replies into view callbacks.
 * getTestWords posts form parameters plus the saved token to the URL given through setUrl, then
 * reads status and info from the JSON reply. Status 1 goes to getTestWordsSucceed with the parsed
 * data, 2 to next2, 3 to outCome3, and 0 to a toast plus onNetError. addTags posts to a fixed
 * endpoint and shows the returned info as a toast.
 */
package example.com.wordmemory.ui.homefragment.studyhear;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyHear2Presenter implements StudyHear2Contract.Presenter {
    StudyHear2Contract.View mView;
    private Context mContext;
    /**
     * Endpoint for getTestWords. It is null until setUrl is called, so setUrl has to come before
     * the first request.
     */
    private String URL;

    public StudyHear2Presenter(StudyHear2Contract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void attachView(@NonNull StudyHear2Contract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getTestWords(String unit_id, String count, String word_id, String is_continue, String type_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("count", count);
        httpParams.put("word_id", word_id);
        httpParams.put("is_continue", is_continue);
        httpParams.put("type_id", type_id);
        // The session token saved in preferences goes with every request.
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed twice: org.json reads status and info, and only
                            // for status 1 is it parsed again into StudyHear2Bean. A status other
                            // than 0 to 3 reaches no callback and leaves the screen unchanged.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int status = jsonObject.getInt("status");
                            String info = jsonObject.getString("info");
                            if (status == 1) {
                                StudyHear2Bean bean = JSON.parseObject(response.body(), StudyHear2Bean.class);
                                mView.getTestWordsSucceed(bean.getData());

                            } else if (status == 2) {
                                mView.next2("");
                            } else if (status == 3) {
                                mView.outCome3("");
                            } else if (status == 0) {
                                ToastUtil.showToast(info);
                                mView.onNetError();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON, or a missing status or info field, closes the screen
                            // through onNetError.
                            e.printStackTrace();
                            mView.onNetError();
                        }
                    }
                });
    }

    @Override
    public void addTags(String unit_id, String word_id, String type_id, String is_tags) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("word_id", word_id);
        httpParams.put("type_id", type_id);
        httpParams.put("is_tags", is_tags);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/LearnApi/addTags")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        // The base callback's own handling runs first; the toast then shows the
                        // server's info for the tag change.
                        super.onSuccess(response);
                        ToastUtil.showToast(response.body().getInfo());

                    }
                });

    }

    @Override
    public void setUrl(String url) {
        this.URL = url;
    }
}
