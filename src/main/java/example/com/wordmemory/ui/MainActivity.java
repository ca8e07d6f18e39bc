/*
 * Hosts the app's four main pages in a ViewPager whose pages are switched only by a bottom
 * RadioGroup, and keeps the selected radio button and the visible page in step. The page list
 * built in loadDatas fixes the index of each page: home 0, job 1, top 2, me 3. Other screens can
 * switch tabs by relaunching this activity with an int "type" extra, which onNewIntent passes to
 * setViewPagerCurrentItem. The activity also builds an update dialog from an AppBean, re-reads a
 * stored login flag on every resume, and requires two back presses within two seconds to exit.
 */
package example.com.wordmemory.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.ui.classfragment.JobFragment;
import example.com.wordmemory.ui.homefragment.HomeFragment;
import example.com.wordmemory.ui.meFragment.MeFragment;
import example.com.wordmemory.ui.topfragment.TopFragment;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.NoSlidingViewPaper;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    @BindView(R.id.navigation_home)
    RadioButton navigationHome;
    @BindView(R.id.navigation_class)
    RadioButton navigationClass;
    @BindView(R.id.navigation_shopping)
    RadioButton navigationShopping;
    @BindView(R.id.navigation_me)
    RadioButton navigationMe;
    @BindView(R.id.mRg)
    RadioGroup mRg;
    @BindView(R.id.mViewPager)
    NoSlidingViewPaper mViewPager;
    @BindView(R.id.container)
    LinearLayout container;
    private HomeFragment homeFragment;
    private JobFragment jobFragment;
    private TopFragment topFragment;
    private MeFragment meFragment;
    private Boolean isLogin;
    /**
     * Last tab index received through onNewIntent; -1 means the intent carried no "type" extra,
     * and that case leaves the current page alone.
     */
    private int type=-1;

    @Override
    public int getContentResid() {
        return R.layout.main_activity;
    }


    @Override
    protected void initView() {
        PgyUpdateManager.setIsForced(false); //设置是否强制更新。true为强制更新；false为不强制更新。
        // Fills every @BindView field of this activity from the inflated layout, so mRg,
        // mViewPager and the radio buttons stay null until this has run.
        ButterKnife.bind(this);
    }
    /**
     * Builds and shows the update dialog from the custom layout, filling in the new version name
     * and its release notes from appBean.
     */
    private void setMyDialog( final AppBean appBean) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_custom2, null);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);
        ImageView ivDiss = dialogView.findViewById(R.id.v_line);
        TextView tvVersions=dialogView.findViewById(R.id.tv_text0);
        TextView tvContext=dialogView.findViewById(R.id.tv_text4);
        tvVersions.setText("新版本："+appBean.getVersionName());
        tvContext.setText(appBean.getReleaseNote());
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        dialog.setView(dialogView);//自定义dialog
        // Because the dialog cannot be cancelled, back and outside taps do not close it, so the
        // close icon and the confirm text below are the only two ways out.
        dialog.setCancelable(false);
        ivDiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the download starts, so it never stays on screen
                // behind the download UI.
                UpdateManagerListener.startDownloadTask(MainActivity.this, appBean.getDownloadURL());
            }
        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        // Read on every resume rather than once, so the value reflects anything another screen
        // stored while this activity was paused.
        isLogin = PreferenceUtils.getBoolean("is_bogin", false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * 实例化fragment各种实例
     */

    @Override
    protected void loadDatas() {
        // The order of adds is the page index that the radio listener and setViewPagerCurrentItem
        // both rely on, so reordering them breaks the tab mapping.
        final ArrayList<Fragment> fgLists = new ArrayList<>();
        homeFragment = new HomeFragment();
        jobFragment = new JobFragment();
        topFragment = new TopFragment();
        meFragment = new MeFragment();
        fgLists.add(homeFragment);
        fgLists.add(jobFragment);
        fgLists.add(topFragment);
        fgLists.add(meFragment);
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public int getCount() {
                return fgLists == null ? 0 : fgLists.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fgLists.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every other page alive on each side, so switching
        // tabs never destroys a page's view.
        mViewPager.setOffscreenPageLimit(4);
        // Maps each radio button id to its fixed page index; an id not in the switch changes
        // nothing.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.navigation_home:
                        mViewPager.setCurrentItem(0);

                        break;
                    case R.id.navigation_class:
                        mViewPager.setCurrentItem(1);

                        break;
                    case R.id.navigation_shopping:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.navigation_me:
                        mViewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        // Checking home fires the listener above, which selects page 0 and gives the group an
        // initial selection.
        navigationHome.setChecked(true);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getIntExtra("type", -1);
        if (type != -1) {
            //切换toppager下标
            setViewPagerCurrentItem(type);
        }
    }
    /**
     * Moves to the page and checks the matching radio button so the two stay consistent. Checking
     * the button also fires the group listener, which sets the same page a second time with no
     * further effect. For example, index 3 shows the me page and checks navigationMe; an index
     * outside 0 to 3 checks no button.
     */
    public void setViewPagerCurrentItem(int index) {
        mViewPager.setCurrentItem(index);//我的位置是3
        switch (index) {
            case 0:
                navigationHome.setChecked(true);
                break;
            case 1:
                navigationClass.setChecked(true);
                break;
            case 2:
                navigationShopping.setChecked(true);
                break;
            case 3:
                navigationMe.setChecked(true);
                break;
        }
    }

    /**
     * Window in milliseconds within which a second back press exits; touchTime holds the time of
     * the last press that only showed the toast.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // touchTime starts at 0, so the first press always shows the toast. Example: a press at
        // time t stores t; a press at t+1500 is inside the window and exits; a press at t+2500
        // shows the toast again and resets touchTime.
        if ((currentTime - touchTime) >= waitTime) {
            ToastUtil.showToast("再按一次退出");
            touchTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }


}
