/*
 * Lets the user type an activation code and posts it, with the stored token, to the server's
 * course-activation endpoint. The click handler trims and checks the input and keeps it in the
 * code field, and getNetData then reads that field to build the request. On success the returned
 * string is saved under the "end" preference key, a MessageEvent with code 11 is posted on the
 * default EventBus so MeFragment can refresh its expiry line, and the screen closes.
 */
package example.com.wordmemory.ui.meFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import org.greenrobot.eventbus.EventBus;

public class ActivationCurriculumActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.tv_text3)
    TextView tvText3;
    @BindView(R.id.tv_text4)
    TextView tvText4;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Holds the trimmed input between the click handler and getNetData; it is set only just before
     * the request is sent.
     */
    String code;

    @Override
    public int getContentResid() {
        return R.layout.activation_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("激活码激活");
    }

    @Override
    protected void loadDatas() {

    }

    @OnClick({R.id.iv_left, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Trimming makes input of only spaces count as empty, so "   " shows the toast and
                // sends nothing.
                code = etCode.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(this, "激活码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getNetData();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }


    /**
     * 激活码激活
     */

    private void getNetData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("activate_code", code);
        // The request is tagged with this activity. The response body carries a message in getInfo
        // and the new end date as its data string.
        OkGo.<LazyResponse<String>>post("http://203.0.113.10/index.php/Api/UserCenterApi/activateCourse")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<String>>(this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<String>> response) {
                        super.onSuccess(response);
                        Toast.makeText(ActivationCurriculumActivity.this, response.body().getInfo(), Toast.LENGTH_SHORT).show();
                        // MeFragment later reads this value under "end" and shows it after its
                        // expiry label.
                        String date=response.body().getData();
                        PreferenceUtils.putString("end",date);
                        // Code 11 is the only code MeFragment.onEvent reacts to. The event is
                        // posted before finish, so the fragment gets it while this screen is
                        // closing.
                        MessageEvent messageEvent3 = new MessageEvent();
                        messageEvent3.setCode(11);
                        EventBus.getDefault().post(messageEvent3);
                        finish();
                    }

                    @Override
                    public void onError(Response<LazyResponse<String>> response) {
                        super.onError(response);
                    }
                });

    }


}
