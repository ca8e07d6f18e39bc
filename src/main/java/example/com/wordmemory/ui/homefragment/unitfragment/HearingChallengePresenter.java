/*
 * Calls the course API for the listening challenge and the review mode, and turns each JSON
 * reply's status into one view callback. getTestWords posts either a review request paged by p or
 * a pass-through request with type and elapsed time. Status 1 delivers the next word, 2 ends the
 * run, 3 asks to move to the next group, and any other value shows the server's info text.
 * getGroup fetches the starting review group inside the view's loading indicator. Both requests
 * are tagged with this presenter and carry the stored token.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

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

public class HearingChallengePresenter implements HearingChallengeContract.Presenter {
    /**
     * Set by the constructor and replaced by attachView; detachView leaves it as is, so callbacks
     * still reach the last attached view.
     */
    HearingChallengeContract.View mView;
    private Context mContext;
    public HearingChallengePresenter(HearingChallengeContract.View view,Context context){
        this.mView=view;
        this.mContext=context;
    }
    @Override
    public void attachView(@NonNull HearingChallengeContract.View view) {
        mView=view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getTestWords(String unit_id, String count, String word_id, String use_time,
                             final String type_id, final String result, final int p, final int is_new) {
        //获取当前单词
        String URL;
        HttpParams httpParams = new HttpParams();
        // type_id is compared as a string, so the activity passes its int type as text, e.g. 4 →
        // "4".
        if (type_id.equals("4")){
            //智能复习
            URL="http://203.0.113.10/index.php/Api/CourseApi/getReview";
            httpParams.put("p",p);
        }else {
            URL="http://203.0.113.10/index.php/Api/CourseApi/getThroughWords";
            httpParams.put("type_id",type_id);
            httpParams.put("use_time",use_time);
        }
        httpParams.put("unit_id",unit_id);
        httpParams.put("count",count);
        httpParams.put("word_id",word_id);
        httpParams.put("result",result);
        // is_new is sent only when it is 1; with 0 the key is left out rather than sent as 0.
        if (is_new==1){
            httpParams.put("is_new",1);
        }

        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // status and info are read with org.json first; a missing key throws
                            // JSONException, the catch handles it, and no view callback is made.
                            JSONObject dataObject=new JSONObject(response.body());
                            int status=dataObject.getInt("status");
                            String info=dataObject.getString("info");
                            if (status==1){
                                //重新解析一遍
                                HearBean bean = JSON.parseObject(response.body(), HearBean.class);
                                mView.getTestWordsSucceed(bean.getData());
                            }else if (status==2){
                                // In review mode, status 2 goes straight to complete without
                                // parsing; otherwise the body is parsed for the score dialog.
                                if (type_id.equals("4")){
                                    mView.complete();
                                }else {
                                    //查看诊断结果
                                    HearBean bean = JSON.parseObject(response.body(), HearBean.class);
                                    mView.outCome( bean.getData());
                                }
                            }else if (status==3){
                                mView.outNext();
                            }else {
                                ToastUtil.showToast(info);
                            }

                        }catch (JSONException de){
                            de.printStackTrace();
                        }
                    }

                });

    }

    @Override
    public void getGroup(String unit_id) {
        // Loading is shown before the request and hidden in both onSuccess and onError.
        mView.showLoading();
        //查询复习组数
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id",unit_id);

        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.10/index.php/Api/CourseApi/getReviewGroup")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mView.hideLoading();
                        try {
                            JSONObject dataObject=new JSONObject(response.body());
                            int status=dataObject.getInt("status");
                            String info=dataObject.getString("info");
                            if (status==1){
                               // The group number is read from data.group.
                               JSONObject groupObject=dataObject.getJSONObject("data");
                                int group=groupObject.getInt("group");
                                mView.getGroupSucceed(group);
                            }else {
                                ToastUtil.showToast(info);
                            }

                        }catch (JSONException de){
                            de.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mView.hideLoading();

                    }
                });
    }
}
