/*
 * Registers an account from a phone number, an SMS code, a password and an invitation code. The
 * send button checks the number against a mobile pattern and requests an SMS code, then starts a
 * countdown on the button once the request succeeds. The register button rejects an empty code or
 * password with a field error; otherwise it posts the form and closes on success. On load it asks
 * for the contacts permission, and on destroy it cancels the timer.
 */
package example.com.wordmemory.ui.login;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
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

import static android.Manifest.permission.READ_CONTACTS;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.btn_send)
    TextView btnSendCode;
    @BindView(R.id.edit_account)
    AutoCompleteTextView editAccount;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.password)
    EditText editPwd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_code)
    EditText et_code;
    /**
     * Request code passed to both requestPermissions calls in mayRequestContacts.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    private String phone;


    @Override
    public int getContentResid() {
        return R.layout.register_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("注册");
    }

    @Override
    protected void loadDatas() {
        populateAutoComplete();
        // Clears any error left on the account field.
        editAccount.setError(null);
    }


    private void populateAutoComplete() {
        if (!mayRequestContacts()) {
            return;
        }
    }

    /**
     * Returns true below Android M, where permissions are granted at install time, or when the
     * permission is already held. Otherwise it starts the request and returns false. When the
     * system says a rationale is due, the request waits until the user taps OK on an indefinite
     * Snackbar; otherwise it asks directly.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
            Snackbar.make(editAccount, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        // False means the permission is being explained or requested, not that it was refused.
        return false;
    }

    @OnClick({R.id.btn_send, R.id.btn_login, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                sendCode();
                break;
            case R.id.btn_login:
                register();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Checks run in order: an empty code gets an error on the code field, and only then is an
     * empty password flagged. The phone number is not checked against the pattern here, and the
     * invitation code is sent untrimmed even when it is empty.
     */
    private void register() {
        phone = editAccount.getText().toString();
        String code = "" + editCode.getText().toString().trim();
        String pwd = "" + editPwd.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            editCode.setError("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            editPwd.setError("密码不能为空");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("mobile", phone);
            httpParams.put("password", pwd);
            httpParams.put("sms_code", code);
            httpParams.put("invitation_code", et_code.getText().toString());
            OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/PublicApi/register").tag(this)
                    .params(httpParams)
                    .execute(new JsonCallback<LazyResponse<Void>>(RegisterActivity.this, true) {
                        @Override
                        public void onSuccess(Response<LazyResponse<Void>> response) {
                            super.onSuccess(response);
                            ToastUtil.showToast(response.body().getInfo());
                            finish();
                        }
                    });
        }
    }


    private boolean isPhoneValid(String mobile) {


        // The whole untrimmed string must match, so 13812345678 passes but " 13812345678" with a
        // leading space fails. A number starting 16 also fails.
        Pattern p = Pattern.compile("^1(3|5|7|8|4)\\d{9}");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    private void sendCode() {
        phone = editAccount.getText().toString();
        HttpParams httpParams = new HttpParams();
        if (isPhoneValid(phone)) {
            httpParams.put("mobile", phone);
            // SMS type 1 is used for registration, compared with 2 for password reset and 4 for
            // binding.
            httpParams.put("type", "1");
            httpParams.put("user_type", "0");
            OkGo.<LazyResponse<List<String>>>post("http://203.0.113.10/index.php/Api/PublicApi/smsCode").tag(this)
                    .params(httpParams)
                    .execute(new JsonCallback<LazyResponse<List<String>>>(RegisterActivity.this, true) {
                        @Override
                        public void onSuccess(Response<LazyResponse<List<String>>> response) {
                            super.onSuccess(response);
                            RxTimerUtil.countDown(0, 60, 0, 1, btnSendCode);
                        }
                    });
        } else {
            // An invalid number gets an error on the account field and no request is sent.
            editAccount.setError(getString(R.string.error_invalid_email));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls RxTimerUtil.cancel after the base teardown, pairing with the countDown that
        // sendCode may have started on btnSendCode.
        RxTimerUtil.cancel();
    }
}
