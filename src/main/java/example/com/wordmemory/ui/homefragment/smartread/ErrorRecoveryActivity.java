/*
 * Collects the user's corrected text for one part of a word and submits it. initView reads the
 * type number, unit_id and word_id that ErrorActivity forwards. The submit button posts them with
 * the saved token and the typed text. On success the screen shows the server's message and closes;
 * nothing is sent until submit is tapped.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import android.os.Bundle;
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
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;

public class ErrorRecoveryActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_context)
    EditText etContext;
    /**
     * Which part is being corrected, 1 to 4 as set by ErrorActivity; a missing key reads as 0
     * through Bundle.getInt.
     */
    int type;
    String unit_id;
    String word_id;


    @Override
    public int getContentResid() {
        return R.layout.activity_error_recovery;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("正确的写法");

        Bundle bundle = getIntent().getExtras();

        type = bundle.getInt("type");
        unit_id = bundle.getString("unit_id");
        word_id = bundle.getString("word_id");

    }


    @Override
    protected void loadDatas() {

    }

    @OnClick({R.id.iv_left, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                getDataFromServer();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    public void getDataFromServer() {

        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("unit_id", unit_id);
        params.put("type_id", type);
        params.put("word_id", word_id);
        // Leading and trailing spaces are trimmed, and an empty field is still sent as an empty
        // string.
        params.put("correct_writing", etContext.getText().toString().trim());
        OkGo.<LazyResponse<Void>>post("http://203.0.113.1/index.php/Api/LearnApi/correctionWord")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LazyResponse<Void>>(this, true) {

                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        super.onSuccess(response);
                        // The reply carries no data, so only its info message is used before the
                        // screen closes.
                        ToastUtil.showToast( response.body().getInfo());
                        finish();

                    }

                });
    }
}
