/*
 * Resets a forgotten password in two steps. The code button trims and validates the typed phone
 * number, requests an SMS code, and remembers that number. The submit button then posts the
 * remembered number with the new password and the entered code. Both requests show the server's
 * info text as a toast on success, and a successful reset closes the screen.
 */
package example.com.wordmemory.ui.login;

import android.view.View;
import android.widget.EditText;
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
import example.com.wordmemory.utils.RxTimerUtil;
import example.com.wordmemory.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView btnSend;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.editText)
    EditText password;
    @BindView(R.id.et_code)
    EditText editCode;

    /**
     * Set only in sendCode, after trimming and after the pattern check has passed. resetPassword
     * therefore submits the number that was sent a code, and the field stays null until a code has
     * been requested.
     */
    private String phone;

    @Override
    public int getContentResid() {
        return R.layout.find_pwd_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("忘记密码");
    }

    @Override
    protected void loadDatas() {
    }


    @OnClick({R.id.tv_logn, R.id.tv_get_code, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_logn:
                resetPassword();
                break;
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void resetPassword() {
        HttpParams httpParams = new HttpParams();
        // Uses the stored field instead of re-reading etPhone, so editing the number after
        // requesting a code does not change which account is reset.
        httpParams.put("mobile", this.phone);
        httpParams.put("user_type", "0");
        httpParams.put("password", "" + password.getText().toString().trim());
        httpParams.put("sms_code", "" + editCode.getText().toString().trim());
        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/PublicApi/findpwdSave").tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<Void>>(FindPwdActivity.this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        super.onSuccess(response);
                        ToastUtil.showToast(response.body().getInfo());
                        finish();
                    }
                });
    }


    private boolean isPhoneValid(String mobile) {

        // matches() needs the whole string to fit: an 11-digit number beginning with 1 and then 3,
        // 4, 5, 7 or 8. For example, 13812345678 passes, while 16812345678 and the 10-digit
        // 1381234567 fail.
        Pattern p = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    private void sendCode() {
        HttpParams httpParams = new HttpParams();
        // Trimming before validation keeps surrounding spaces from failing the pattern. It also
        // means the trimmed value is what gets stored and sent.
        phone = etPhone.getText().toString().trim();
        if (isPhoneValid(phone)) {
            httpParams.put("mobile", phone);
            httpParams.put("user_type", "0");
            httpParams.put("type", "2");
            OkGo.<LazyResponse<List<String>>>post("http://203.0.113.10/index.php/Api/PublicApi/smsCode").tag(this)
                    .params(httpParams)
                    .execute(new JsonCallback<LazyResponse<List<String>>>(FindPwdActivity.this, true) {
                        @Override
                        public void onSuccess(Response<LazyResponse<List<String>>> response) {
                            super.onSuccess(response);
                            ToastUtil.showToast(response.body().getInfo());
                            // The countdown on the code button starts only after the server
                            // accepts the request and its message has been shown.
                            RxTimerUtil.countDown(0, 60, 0, 1, btnSend);
                        }
                    });
        } else {
            ToastUtil.showToast("手机号不正确");
        }

    }
}
