/*
 * Sends one homework-word request for a writing exercise and routes the server's reply to the
 * view. getTestWords packs the caller's answer fields and the stored login token into a POST body.
 * The callback reads the numeric status to choose which view method runs. The only state it uses
 * is the view reference set by the constructor or attachView.
 */
package example.com.wordmemory.ui.topfragment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.ui.homefragment.studywrite.StudyWordsBean;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPresenter implements WorkContract.Presenter {
    WorkContract.View mView;
    private Context mContext;

    public WorkPresenter(WorkContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }


    @Override
    public void attachView(@NonNull WorkContract.View view) {
        mView=view;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getTestWords(String homework_id, String count, String word_id, String write_word,String use_time,String type_id,String is_submit) {
        HttpParams httpParams=new HttpParams();
        httpParams.put("homework_id",homework_id);
        httpParams.put("count",count);
        httpParams.put("word_id",word_id);
        httpParams.put("write_word",write_word);
        httpParams.put("use_time",use_time);
        httpParams.put("type_id",type_id);
        // is_submit is sent only when it equals "1"; any other value, including null, leaves the
        // field out of the request.
        if("1".equals(is_submit)){
            httpParams.put("is_submit",is_submit);
        }
        httpParams.put("token", PreferenceUtils.getString("token"));
        // tag(this) marks the request with this presenter, so OkGo can cancel it by that tag.
        OkGo.<String>post("http://203.0.113.10/index.php/Api/CourseApi/getHomeWorkWords")
                .tag(this)
                .params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is parsed twice: org.json reads status and info here, and fastjson
                    // maps the whole body to StudyWordsBean only on status 1. A missing status or
                    // info field throws JSONException and lands in the catch, so the view gets
                    // onNetError even if the HTTP call succeeded.
                    JSONObject jsonObject=new JSONObject(response.body());
                 int status=jsonObject.getInt("status");
                 String info=jsonObject.getString("info");
                        // Status 1 delivers the word data, 2 and 3 pass "1" to next2 and outCome3,
                        // and 0 shows info and reports an error; any other status does nothing.
                        if(status==1){
                            mView.getTestWordsSucceed(JSON.parseObject(response.body(),StudyWordsBean.class).getData());
                        }else if(status==2){
                            mView.next2("1");
                        }else if(status==0){
                            ToastUtil.showToast(info);
                            mView.onNetError();
                        }else if(status==3){
                            mView.outCome3("1");
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.onNetError();

                }

            }
        });

    }
}
