/*
 * Shows the signed-in user's profile summary and sends each menu row to its own screen or action.
 * loadDatas reads the avatar path, nickname, account name and expiry date from PreferenceUtils and
 * fills the header. onEvent repeats part of that on the main thread when a MessageEvent with code
 * 11 arrives, as ActivationCurriculumActivity posts after an activation. The fragment registers
 * with EventBus in init and unregisters in onDestroy, and releases the ButterKnife binding in
 * onDestroyView. The update row asks PgyUpdateManager for a newer build and, if one exists, shows
 * a dialog that can't be cancelled and whose confirm button starts the download.
 */
package example.com.wordmemory.ui.meFragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.ui.me.MyInfoActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.utils.XImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.iv_setting_info)
    ImageView ivSettingInfo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.v_line4)
    View vLine4;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.v_line5)
    View vLine5;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.v_line6)
    View vLine6;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.v_line7)
    View vLine7;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_our)
    TextView tvOur;

    /**
     * Set by ButterKnife.bind in init and released in onDestroyView, so the bound views are not
     * held past the view's lifetime.
     */
    Unbinder unbinder;
    private static final int REQUEST_CODE = 8;

    @Override
    protected int getContentResid() {
        return R.layout.me_fragment;
    }



    private TextView tv_right;
    private TextView tv_text0;
    private WebView tv_text4;

    @Override
    protected void init(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroy; onEvent can be delivered only between these two
        // calls.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void loadDatas() {
        //非强制更新
        PgyUpdateManager.setIsForced(false);
        //获取个人信息
        String url = PreferenceUtils.getString("headImage");
        String name = PreferenceUtils.getString("nickname");
        String phone = PreferenceUtils.getString("user_name");
        String end = PreferenceUtils.getString("end");
        // The stored value is a path that is appended to the server base address before the image
        // is loaded.
        XImage.headImage(ivHead, "http://203.0.113.10/" + url);
        textView.setText("姓名: " + name);
        textView2.setText("账号: " + phone);
        // Shows the same "end" value that ActivationCurriculumActivity writes after a successful
        // activation.
        textView3.setText("到期时间: " + end);
    }

    //更新版本
    private void getUpdate() {
        // A listener is registered on each tap of the update row. The result string is parsed into
        // an AppBean for the dialog, and when no update is available a toast says the app is
        // already current.
        PgyUpdateManager.register(getActivity(), new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                AppBean appBean = getAppBeanFromString(result);
                setMyDialog(appBean);
            }

            @Override
            public void onNoUpdateAvailable() {
                ToastUtil.showToast("已经是最新版本了");
            }
        });
    }

    private void getUserInfo() {

    }

    private void setUserInfo(UserBean userBean) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 11) {
            String url = PreferenceUtils.getString("headImage");
            String name = PreferenceUtils.getString("nickname");
            XImage.headImage(ivHead, "http://203.0.113.10/" + url);
            textView.setText("姓名: " + name);
            String end = PreferenceUtils.getString("end");
            textView3.setText("到期时间: " + end);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in init. The EventBus registration lasts longer and is removed
        // only in onDestroy.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_setting_info, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7,
            R.id.tv_ranking, R.id.tv_setting, R.id.tv_service, R.id.tv_feedback, R.id.tv_update,R.id.tv_our})
    public void onViewClicked(View view) {
        // Both the settings icon and the personal-info row open MyInfoActivity. The update row
        // runs getUpdate instead of opening a screen, and every other id opens one screen of its
        // own.
        switch (view.getId()) {
            //设置页面
            case R.id.iv_setting_info:
                gotoActivity(MyInfoActivity.class);
                break;
            //个人信息
            case R.id.textView4:
                gotoActivity(MyInfoActivity.class);
                break;
            //激活码激活
            case R.id.textView5:
                gotoActivity(ActivationCurriculumActivity.class);
                break;
            //我的学习记录
            case R.id.textView6:
                gotoActivity(StudyRecordActivity.class);
                break;
            //考试成绩查询
            case R.id.textView7:
                gotoActivity(TestResultActivity.class);
                break;
            //排行榜
            case R.id.tv_ranking:
                gotoActivity(RankingListActivity.class);
                break;
            //设置
            case R.id.tv_setting:
                gotoActivity(StudySettingActivity.class);
                break;
            //联系客服
            case R.id.tv_service:
                gotoActivity(StudyActivity.class);
                break;
            //意见反馈
            case R.id.tv_feedback:
                gotoActivity(FeedBackActivity.class);
                break;
            //检测更新
            case R.id.tv_update:
                getUpdate();
                break;
            //关于我们
            case R.id.tv_our:
                gotoActivity(OurActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 显示新版本对话框
     */
    private void setMyDialog(final AppBean appBean) {
        //填充布局
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom2, null);
        //绑定布局
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);
        // These ids are looked up in the inflated item_custom2 layout, not in the fragment's
        // views: v_line is the dismiss image, tv_text0 the version text and tv_text4 the release
        // notes.
        ImageView ivDiss = dialogView.findViewById(R.id.v_line);
        TextView tvVersions = dialogView.findViewById(R.id.tv_text0);
        TextView tvContext = dialogView.findViewById(R.id.tv_text4);
        //给控件设置文本
        tvVersions.setText("新版本：" + appBean.getVersionName());
        tvContext.setText(appBean.getReleaseNote());

        //创建dialog并添加布局
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoBg).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        ivDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is closed first, and then the SDK starts downloading appBean's
                // download URL with the host activity as context.
                UpdateManagerListener.startDownloadTask(getActivity(), appBean.getDownloadURL());
            }
        });
        dialog.show();
    }


}
