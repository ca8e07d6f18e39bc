/*
 * Signs the user in with a username and password and shows a server-generated image that can be
 * reloaded by tapping it. A successful login copies the returned profile and token into
 * preferences. It sets is_binding from whether a mobile came back, then opens MainActivity or
 * BindingPhoneActivity and closes the login screen. Links open the password-reset and registration
 * screens.
 */
package example.com.wordmemory.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.MyApplication;
import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.utils.PreferenceUtils;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * Despite its name, this field holds the username that login sends and saves under the
     * username key.
     */
    @BindView(R.id.v_line2)
    EditText vLine2;
    /**
     * Despite its name, this field holds the password sent by login.
     */
    @BindView(R.id.v_line3)
    EditText vLine3;
    @BindView(R.id.v_line4)
    View vLine4;
    @BindView(R.id.iv_code2)
    ImageView ivCode2;
    @BindView(R.id.tv_logn)
    TextView tvLogn;


    @Override
    public int getContentResid() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadDatas() {
        // The image is fetched as soon as the screen loads. The iv_code2 click calls the same
        // method to fetch a new one.
        getDataFromService();
    }


    @OnClick({R.id.tv_forget, R.id.tv_register, R.id.iv_code2, R.id.tv_logn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:
                gotoActivity(FindPwdActivity.class);
                break;
            case R.id.tv_register:
                gotoActivity(RegisterActivity.class);
                break;
            case R.id.iv_code2:
                getDataFromService();
                break;
            case R.id.tv_logn:
                login();
                break;
        }
    }

    private void login() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("username", vLine2.getText().toString().trim());
        httpParams.put("password", vLine3.getText().toString().trim());
        httpParams.put("type", "1");

        OkGo.<LazyResponse<LogInBean>>post("http://203.0.113.10/index.php/Api/PublicApi/login").tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<LogInBean>>(LoginActivity.this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<LogInBean>> response) {
                        super.onSuccess(response);
                        LogInBean bean = response.body().getData();
                        // Every profile field is persisted so other screens can read it. For
                        // example, BindingPhoneActivity reads token for its bind request.
                        PreferenceUtils.putBoolean("is_bogin", true);
                        PreferenceUtils.putString("token", bean.getToken());
                        PreferenceUtils.putString("mobile", bean.getMobile());
                        PreferenceUtils.putString("user_id", bean.getUser_id());
                        PreferenceUtils.putString("school", bean.getSchool_name());
                        PreferenceUtils.putString("grade", bean.getGrade());
                        PreferenceUtils.putString("user_name", bean.getUser_name());
                        PreferenceUtils.putString("nickname", bean.getNickname());
                        PreferenceUtils.putString("headImage", bean.getHead_pic());
                        PreferenceUtils.putString("start", bean.getRegister_time());
                        PreferenceUtils.putString("end", bean.getExpire_time());
                        PreferenceUtils.putString("username", vLine2.getText().toString().trim());
                        // TextUtils.isEmpty treats both null and "" as empty, so an account with
                        // no mobile gets is_binding set to false.
                        if (TextUtils.isEmpty(bean.getMobile()))
                            PreferenceUtils.putBoolean("is_binding", false);
                        else
                            PreferenceUtils.putBoolean("is_binding", true);

                        // Reads back the flag just written, with default false. An account with a
                        // mobile goes to MainActivity; one without goes to BindingPhoneActivity.
                        if (PreferenceUtils.getBoolean("is_binding", false))
                            gotoActivity(MainActivity.class);
                        else
                            gotoActivity(BindingPhoneActivity.class);

                        // Finishing here removes the login screen from the back stack after either
                        // destination opens.
                        finish();
                    }

                    @Override
                    public void onError(Response<LazyResponse<LogInBean>> response) {
                        super.onError(response);
                    }
                });
    }

    private void getDataFromService() {
        String url = "http://203.0.113.10/index.php/Api/PublicApi/getChkCode";
        // The URL is the same on every call. Skipping both the memory and the disk cache makes
        // Glide download the image again each time instead of showing the earlier one. The
        // application context ties the load to the app rather than to this activity.
        Glide.with(MyApplication.applicationContext)
                .load(url.startsWith("http") ? url : "http://203.0.113.10/" + url)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(ivCode2);
    }
}
