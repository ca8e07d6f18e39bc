/*
 * Shows a service-center screen for the logged-in user. loadDatas sends one request that posts the
 * stored token. On success, the returned StudyBean fills the agent name, address, phone and an
 * image, and the mobile number is kept for the call icon. Clicks close the screen, open
 * FeedBackActivity, or dial the kept number.
 */
package example.com.wordmemory.ui.meFragment;

import android.view.View;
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
import example.com.wordmemory.utils.CallPhoneUtils;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.XImage;

public class StudyActivity extends BaseActivity {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_zx)
    TextView tvZx;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_adr)
    TextView tvAdr;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.tv_text3)
    TextView tvText3;
    @BindView(R.id.imageView2)
    ImageView iv2;
    /**
     * Holds the mobile number from the last successful response. It stays null until onSuccess
     * runs, and the call icon passes whatever it holds to CallPhoneUtils.
     */
    private String phone;

    @Override
    public int getContentResid() {
        return R.layout.study_activity;
    }

    @Override
    protected void initView() {
        // Binding must happen before any bound field is used, because tvTitle is null until then.
        ButterKnife.bind(this);
        tvTitle.setText("学习服务");
    }

    @Override
    protected void loadDatas() {
        getNetData();
    }

    private void getNetData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // Posts the saved token as a form parameter; tag(this) associates the request with this
        // activity so OkGo can address it by tag.
        OkGo.<LazyResponse<StudyBean>>post("http://203.0.113.10/index.php/Api/UserCenterApi/getServiceCenter").tag(this).params(httpParams)
                .execute(new JsonCallback<LazyResponse<StudyBean>>(StudyActivity.this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<StudyBean>> response) {
                        super.onSuccess(response);
                        // The response body wraps the StudyBean in its data field, and the three
                        // texts and the image are all filled from it.
                        StudyBean bean = response.body().getData();
                        tvZx.setText(bean.getAgent_name());
                        tvAdr.setText(bean.getAddress());
                        tvPhone.setText(bean.getMobile());
                        XImage.loadImage(iv2, bean.getImg_code());
                        phone = bean.getMobile();
                    }

                    @Override
                    public void onError(Response<LazyResponse<StudyBean>> response) {
                        super.onError(response);
                    }
                });
    }

    @OnClick({R.id.iv_left, R.id.tv_text2, R.id.iv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_text2:
                gotoActivity(FeedBackActivity.class);
                break;
            case R.id.iv_call:
                CallPhoneUtils.dialPhone(phone, this);
                break;
        }
    }
}
