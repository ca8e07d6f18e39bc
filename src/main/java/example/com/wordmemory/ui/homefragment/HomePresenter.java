/*
 * Sends the home screen's server requests with OkGo and passes the parsed results to the view.
 * getDataFromServer posts the stored token, reads the default course's name and id from a status-1
 * reply, and calls loadingData, which in turn triggers getHomeNav for that course. getHomeNav and
 * getHomeNav2 post the same course id and token to the unit endpoint and differ only in which view
 * callback gets the unit list. The constructor already stores the view, so requests work without
 * attachView.
 */
package example.com.wordmemory.ui.homefragment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.homefragment.wrongtitle.CountUnitBean;
import example.com.wordmemory.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter implements HomeContract.Presenter {
    HomeContract.View mView;
    private Context mContext;

    public HomePresenter(HomeContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void attachView(@NonNull HomeContract.View view) {
        mView = view;
    }

    /**
     * Does nothing, so the view stays referenced and later callbacks still reach it.
     */
    @Override
    public void detachView() {

    }

    @Override
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));//用户token
        // This request is tagged with the context, while the unit requests are tagged with the
        // presenter.
        OkGo.<String>post("http://203.0.113.10/index.php/Api/UserCenterApi/getHomeDefaultCourse").tag(mContext).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("status");
                    // Any status other than 1 is dropped, so the view gets neither data nor an
                    // error callback.
                    if(code==1){
                        JSONObject object1 = object.getJSONObject("data");
                        String className = object1.getString("class_name");
                        String id = object1.getString("id");
                        mView.loadingData(className,id);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key throws here and is reported to the view as
                    // onNetError.
                    e.printStackTrace();
                    mView.onNetError();
                }
            }

        });
    }

    @Override
    public void getHomeNav(String id) {
        HttpParams hp = new HttpParams();
        hp.put("class_id", id);
        hp.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<CountUnitBean>>post("http://203.0.113.10/index.php/Api/CourseApi/getCourseUnit")
                .tag(this)
                .params(hp)
                .execute(new JsonCallback<LazyResponse<CountUnitBean>>(mContext, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<CountUnitBean>> response) {
                        // The base JsonCallback's onSuccess runs first, then the unwrapped data
                        // goes to the view's full rebuild.
                        super.onSuccess(response);
                        mView.getHomeNavSucceed(response.body().getData());

                    }
                });
    }

    @Override
    public void getHomeNav2(String id) {
        HttpParams hp = new HttpParams();
        hp.put("class_id", id);
        hp.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<CountUnitBean>>post("http://203.0.113.10/index.php/Api/CourseApi/getCourseUnit")
                .tag(this)
                .params(hp)
                .execute(new JsonCallback<LazyResponse<CountUnitBean>>(mContext, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<CountUnitBean>> response) {
                        super.onSuccess(response);
                        // Same request as getHomeNav, but the data goes to the callback that only
                        // refreshes the tabs.
                        mView.getHomeNavSucceed2(response.body().getData());

                    }
                });
    }

    @Override
    public void getOrderMsg() {
    }
}
