/*
 * Screen that shows the stored profile: the layout comes from getContentResid, initView binds the
 * annotated views, and loadDatas fills them from values read through PreferenceUtils. Tapping the
 * left icon closes the screen.
 */
package example.com.wordmemory.ui.me;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.XImage;

public class MyInfoActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;

    @Override
    public int getContentResid() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        // The annotated view fields stay null until this bind call, so it must run before
        // loadDatas touches any view.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadDatas() {
        // PreferenceUtils.getString returns an empty string for a missing key, so an absent value
        // shows as a bare label such as 姓名: followed by nothing rather than the text null.
        XImage.headImage(ivHead, PreferenceUtils.getString("headImage"));
        tvNickname.setText("姓名: " + PreferenceUtils.getString("nickname"));
        tvUserName.setText("账号: " + PreferenceUtils.getString("user_name"));
        tvSchool.setText("学校: " + PreferenceUtils.getString("school"));
        tvGrade.setText("年级: " + PreferenceUtils.getString("grade"));
        tvMobile.setText("手机: " + PreferenceUtils.getString("mobile"));
        tvStart.setText("注册时间: " + PreferenceUtils.getString("start"));
        tvEnd.setText("到期时间: " + PreferenceUtils.getString("end"));
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
