/*
 * Screen where the user picks one of three challenge levels for a unit and starts it. On load it
 * posts the stored token and the unit_id taken from the launching extras, then shows a marker
 * beside each level the server reports as passed. Tapping a level view records its position in
 * index, changes the prompt text and highlights only that view. The start button stores index as
 * "type" in the received extras and hands that same bundle to HearingChallengeActivity, so unit_id
 * travels along with the chosen level.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

import android.os.Bundle;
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
import example.com.wordmemory.utils.PreferenceUtils;

/**
 * 单元闯关
 */

public class UnitChallengeActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.tv_text3)
    TextView tvText3;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.iv_state2)
    ImageView ivState2;
    @BindView(R.id.iv_state3)
    ImageView ivState3;
    @BindView(R.id.tv_logn)
    TextView tvLogn;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.v_line4)
    View vLine4;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_line22)
    View vLine22;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * The launching intent's extras, kept so they can be forwarded unchanged apart from the added
     * "type".
     */
    private Bundle bundle;
    /**
     * Set in initView and read by loadDatas, so the request needs initView to have run first.
     */
    private String unit_id;

    @Override
    public int getContentResid() {
        return R.layout.unit_challenge_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("单元闯关");
        bundle = getIntent().getExtras();
        // The activity must be started with extras, and unit_id comes from them; without extras
        // this call has no bundle to read.
        unit_id = bundle.getString("unit_id");
    }

    @Override
    protected void loadDatas() {
        // The same two parameters, token and unit_id, are sent as UnitFragment sends for its own
        // request.
        final HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id", unit_id);
        // The request is tagged with this activity so it can be looked up by tag through OkGo.
        OkGo.<LazyResponse<UnitChallengeBean>>post("http://203.0.113.1/index.php/Api/CourseApi/getThroughStatus")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<UnitChallengeBean>>(this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<UnitChallengeBean>> response) {
                        super.onSuccess(response);
                        UnitChallengeBean bean = response.body().getData();
                        // Read into locals so each flag drives exactly one marker below.
                        int new_test_score = bean.getNew_test_score();   //是否完成了新手级难度
                        int killer_test_score = bean.getKiller_test_score();   //是否完成了高手级难度
                        int straight_test_score = bean.getStraight_test_score();   //是否完成了学霸级难度
                        // Only the exact value 1 shows a marker, and 0 or any other value hides it
                        // with GONE, which also frees the marker's layout space.
                        if (new_test_score == 1) {
                            ivState.setVisibility(View.VISIBLE);
                        } else {
                            ivState.setVisibility(View.GONE);
                        }
                        if (killer_test_score == 1) {
                            ivState2.setVisibility(View.VISIBLE);
                        } else {
                            ivState2.setVisibility(View.GONE);
                        }
                        if (straight_test_score == 1) {
                            ivState3.setVisibility(View.VISIBLE);
                        } else {
                            ivState3.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<LazyResponse<UnitChallengeBean>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Defaults to 0, so pressing start without choosing a level sends type 0, the first level.
     */
    int index = 0;

    @OnClick({R.id.v_line2, R.id.v_line3, R.id.v_line4, R.id.tv_logn, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each level case paints its own view with the highlight drawable and resets the other
            // two to white, so exactly one view is highlighted after any tap.
            case R.id.v_line2://新手级别

                index = 0;
                tvContent.setText("你要挑战级别是新手级");
                vLine2.setBackgroundResource(R.drawable.order_rectangle106);
                vLine3.setBackgroundResource(R.color.color_white);
                vLine4.setBackgroundResource(R.color.color_white);
                break;
            case R.id.v_line3://高手级别

                index = 1;
                tvContent.setText("你要挑战级别是高手级");
                vLine3.setBackgroundResource(R.drawable.order_rectangle106);
                vLine2.setBackgroundResource(R.color.color_white);
                vLine4.setBackgroundResource(R.color.color_white);
                break;
            case R.id.v_line4://学霸级别

                index = 2;
                tvContent.setText("你要挑战级别是学霸级");
                vLine4.setBackgroundResource(R.drawable.order_rectangle106);
                vLine3.setBackgroundResource(R.color.color_white);
                vLine2.setBackgroundResource(R.color.color_white);
                break;
            case R.id.tv_logn://开始闯关
                // putInt replaces any earlier "type" in the reused bundle, so a second start sends
                // only the latest choice.
                bundle.putInt("type", index);
                gotoActivity(HearingChallengeActivity.class, true, bundle);
                break;
            case R.id.iv_left:
                // The back icon just closes this screen and returns to the caller.
                finish();
                break;
        }
    }
}
