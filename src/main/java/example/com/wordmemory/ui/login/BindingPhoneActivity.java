/*
 * Lets a logged-in user attach a phone number to the account. The send button requests an SMS code
 * for the typed number. The submit button posts the number, the entered code and the token saved
 * at login to the bind endpoint. On success it records the binding in preferences, opens
 * MainActivity and closes this screen. A separate button opens MainActivity without binding.
 */
package example.com.wordmemory.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.RxTimerUtil;

import java.util.List;

public class BindingPhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_logn)
    TextView tvLogn;
    @BindView(R.id.tv_logn2)
    TextView tvLogn2;
    /**
     * Holds the phone field's text as read at the most recent send or bind click. The bind success
     * callback stores this value, so it is the number captured when bindPhone started, not when
     * the response arrives.
     */
    String phone;

    @Override
    public int getContentResid() {
        return R.layout.binding_phone_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("绑定手机号");
    }

    @Override
    protected void loadDatas() {
    }


    /**
     * The skip path (tv_logn2) opens MainActivity without writing is_binding. On the next login,
     * LoginActivity recomputes the flag from the server's mobile and routes back here if that is
     * still empty.
     */
    @OnClick({R.id.tv_logn, R.id.btn_send, R.id.tv_logn2,R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_logn:
                bindPhone();
                break;
            case R.id.btn_send:
                sendCode();
                break;
            case R.id.tv_logn2:
                gotoActivity(MainActivity.class);
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * The SMS type sent with the request differs by screen: 4 here, 2 in FindPwdActivity and 1 in
     * RegisterActivity.
     */
    private void sendCode() {
        phone = etPhone.getText().toString();
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        httpParams.put("type", "4");
        httpParams.put("user_type", "0");
        OkGo.<LazyResponse<List<String>>>post("http://203.0.113.10/index.php/Api/PublicApi/smsCode").tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<String>>>(BindingPhoneActivity.this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<String>>> response) {
                        super.onSuccess(response);
                        // The button is handed to RxTimerUtil.countDown only inside onSuccess, so
                        // a failed request leaves the send button untouched.
                        RxTimerUtil.countDown(0, 60, 0, 1, btnSend);
                    }
                });
    }

    private void bindPhone() {
        phone = etPhone.getText().toString();
        String code = "" + etCode.getText().toString().trim();
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        httpParams.put("sms_code", code);
        httpParams.put("user_type", "0");
        // The token is the one LoginActivity saved after a successful login, so this request
        // relies on login having completed first.
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<LogInBean>>post("http://203.0.113.10/index.php/Api/UserCenterApi/bindMobile").tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<LogInBean>>(BindingPhoneActivity.this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<LogInBean>> response) {
                        super.onSuccess(response);
                        // Writing is_binding and mobile here matches the keys LoginActivity sets,
                        // so later reads see the account as bound.
                        PreferenceUtils.putBoolean("is_binding", true);
                        PreferenceUtils.putString("mobile", phone);
                        gotoActivity(MainActivity.class);
                        finish();
                    }
                });
    }

}
