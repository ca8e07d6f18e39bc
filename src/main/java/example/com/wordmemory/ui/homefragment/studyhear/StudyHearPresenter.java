/*
 * Sends the word-test request for a unit to the server and turns the JSON reply into calls on the
 * view. The view set in the constructor or attachView receives every callback. The body's status
 * picks the outcome: an error toast, the parsed word data, or one of two state callbacks.
 * detachView does nothing, so the view stays referenced after it.
 */
package example.com.wordmemory.ui.homefragment.studyhear;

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

public class StudyHearPresenter implements StudyHearContract.Presenter {

    /**
     * Read inside the network callback, so it holds whichever view was last passed to the
     * constructor or attachView.
     */
    StudyHearContract.View mView;
    private Context mContext;

    public StudyHearPresenter(StudyHearContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void attachView(@NonNull StudyHearContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }


    @Override
    public void getTestWords(String unit_id, String count, String word_id, String type_id, String result,String is_continue){
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("count",count);
        httpParams.put("word_id", word_id);
        httpParams.put("result",result);
        httpParams.put("type_id",type_id );
        httpParams.put("is_continue", is_continue);
        // The token is read from preferences on each call, so each request carries the token
        // stored at that moment.
        httpParams.put("token", PreferenceUtils.getString("token"));

        // Tagging with this presenter lets OkGo requests be cancelled by that tag.
        OkGo.<String>post("http://203.0.113.10/index.php/Api/LearnApi/getMemoryWordTest")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Missing status or info fields throw JSONException and land in the
                            // catch below.
                            int status = jsonObject.getInt("status");
                            String info = jsonObject.getString("info");
                            // A status outside 0 to 3 is ignored, so the view gets no callback at
                            // all.
                            switch (status) {
                                case 0:
                                    ToastUtil.showToast(info);
                                    mView.onNetError();
                                    break;
                                case 1:
                                    StudyHearBean bean = JSON.parseObject(response.body(), StudyHearBean.class);
                                    mView.getTestWordsSucceed(bean.getData());
                                    break;
                                case 2:
                                    // States 2 and 3 pass an empty string rather than the server's
                                    // info text.
                                    mView.next2("");
                                    break;
                                case 3:
                                    mView.outCome3("");
                                    break;
                            }
                        }catch (JSONException e){
                            // A malformed body is reported through onNetError like status 0, but
                            // with no toast.
                            e.printStackTrace();
                            mView.onNetError();
                        }
                    }
                });
    }

}
