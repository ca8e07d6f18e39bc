/*
 * Sends the study screen's two requests with OkGo and turns each JSON reply into a view callback.
 * Both requests add the saved login token to their parameters. Each reply's integer status and
 * info text are read with org.json before fastjson parses the full body into a bean. The test-word
 * request posts to a fixed address, while the study-word request posts to whatever address setUrl
 * last stored, so setUrl must run first. Every callback reaches the view through mView, which
 * attachView can replace.
 */
package example.com.wordmemory.ui.homefragment.studywrite;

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

public class StudyWritePresenter implements StudyWriteContract.Presenter{
    StudyWriteContract.View mView;
    /**
     * Target address of getcapacity; it stays null until setUrl is called.
     */
    private String URL;
    private Context mContext;


    public StudyWritePresenter(StudyWriteContract.View view, Context context) {
        mView = view;
        mContext = context;
    }


    @Override
    public void attachView(@NonNull StudyWriteContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getTestWords(String unit_id, String count, String word_id,String write_word,String use_time,String type_id,String is_continue,String is_submit) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id",unit_id);
        httpParams.put("count",count);
        httpParams.put("word_id",word_id);
        httpParams.put("write_word",write_word);
        httpParams.put("use_time",use_time);
        httpParams.put("type_id",type_id);
        httpParams.put("is_continue",is_continue);
        httpParams.put("is_submit",is_submit);
        httpParams.put("token", PreferenceUtils.getString("token"));
        // Tagging with this presenter lets OkGo find and cancel its requests by tag.
        OkGo.<String>post("http://203.0.113.1/index.php/Api/CourseApi/getTestWords")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not a JSON object, or that lacks status or info,
                            // throws JSONException here and ends in onNetError instead of a view
                            // callback.
                            JSONObject jsonObject = new JSONObject((response.body()));
                            int statusCode = jsonObject.getInt("status");
                            String info = jsonObject.getString("info");
                            if (statusCode == 1) {
                                TestWordsBean bean = JSON.parseObject(response.body(),TestWordsBean.class);
                                mView.getTestWordsSucceed(bean.getData());

                            }else if(statusCode == 2){
                                TestWordsBean bean = JSON.parseObject(response.body(), TestWordsBean.class);
                                mView.outCome(bean.getData().getTest_score(),statusCode);

                            }else if (statusCode == 0) {
                                ToastUtil.showToast(info);
                                mView.onNetError();
                            }else if(statusCode == 3){
                                ToastUtil.showToast(info);
                                TestWordsBean bean = JSON.parseObject(response.body(), TestWordsBean.class);
                                mView.outComeTextWord(bean.getData().getTest_score());
                            }else if(statusCode == 5){
                                TestWordsBean bean = JSON.parseObject(response.body(), TestWordsBean.class);
                                mView.outCome(bean.getData().getTest_score(),statusCode);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.onNetError();
                        }
                    }
                });
    }

    @Override
    public void getcapacity(String unit_id, String count, String type_id, String word_id, String is_continue, int is_wrong) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("count",count);
        httpParams.put("word_id",word_id);
        httpParams.put("type_id",type_id);
        httpParams.put("is_continue",is_continue);
        httpParams.put("is_wrong",is_wrong);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject((response.body()));
                            int statusCode = jsonObject.getInt("status");
                            String info = jsonObject.getString("info");
                            if (statusCode == 1) {
                                StudyWordsBean bean = JSON.parseObject(response.body(),StudyWordsBean.class);
                                mView.getcapacitySucceed(bean.getData());

                            }else if(statusCode==2){
                                mView.next2("");

                            }else if(statusCode == 3){
                                mView.outCome3("");
                            }else if (statusCode == 0) {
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
        this.URL = url;
    }
}
