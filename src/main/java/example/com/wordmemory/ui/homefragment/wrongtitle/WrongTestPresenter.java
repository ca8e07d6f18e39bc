/*
 * Sends the wrong-word test's two HTTP POST requests with OkGo, adding the stored token to each.
 * It turns the word response into view calls: status 1 parses the body into WrongTestBean and
 * passes its data to the view, 2 opens the finish dialog, 3 is ignored, and any other value shows
 * the info text as a toast. getBack reports quitting and ignores its reply.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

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

public class WrongTestPresenter implements WrongTestContract.Presenter {
    WrongTestContract.View mView;
    private Context mContext;

    public WrongTestPresenter(WrongTestContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void attachView(@NonNull WrongTestContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getTestWords(String count, String word_id, String write_word, String type_id) {
        HttpParams params = new HttpParams();
        params.put("count", count);
        params.put("word_id", word_id);
        params.put("write_word", write_word);
        params.put("type_id", type_id);
        // The token is read from preferences on every request and sent as a form parameter.
        params.put("token", PreferenceUtils.getString("token"));

        // Tagged with this presenter, so OkGo can cancel these requests by tag.
        OkGo.<String>post("http://203.0.113.1/index.php/Api/CourseApi/getWrongWordsTest")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getInt and getString throw JSONException when a field is missing;
                            // that is caught below and only logged, so the view gets no call.
                            final int status = jsonObject.getInt("status");
                            final String info = jsonObject.getString("info");
                            if (status == 1) {
                                WrongTestBean wrongTestBean = JSON.parseObject(response.body(), WrongTestBean.class);
                                mView.getTestWordsSucceed(wrongTestBean.getData());
                            } else if (status == 2) {
                                mView.showFinishDialog();
                            } else if (status != 3) {
                                ToastUtil.showToast(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getBack(String type_id) {
        HttpParams params = new HttpParams();
        params.put("type_id", type_id);
        params.put("token", PreferenceUtils.getString("token"));

        // The reply is ignored; the activity finishes right after calling this.
        OkGo.<String>post("http://203.0.113.1/index.php/Api/CourseApi/quitWrongTest ")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }
}
