/*
 * Same two-tab flow as WrongtitleActivity2, with StudySentencewFragment at index 0 and
 * StudyWordFragment at index 1 in fl_context. The judgeSentence request for unit_id starts in
 * initView as soon as the extras are read, not in loadDatas. Its reply only sets type and iv_lock,
 * so it does not depend on the pages existing. A tap on tv_2 then switches to page 1, opens a
 * permission dialog, or plays an error sound, depending on type, and iv_more calls showPop() on
 * the current page.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.bean.CourseBean;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.StudySentencewFragment;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.StudyWordFragment;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class WrongtitleActivity3 extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.fl_context)
    FrameLayout flContext;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;

    /**
     * The intent extras; this one Bundle object is set as the arguments of both pages.
     */
    private Bundle bundle;//参数

    private String unit_id;
    List<Fragment> fragmentList;

    StudySentencewFragment studySentencewFragment;
    StudyWordFragment studyWordFragment;
    /**
     * 0 until the server replies, so tv_2 taps do nothing at first; then 1 (sentences open), 2
     * (not open) or 3 (locked).
     */
    int type = 0;

    /**
     * 0 selects StudySentencewFragment and 1 selects StudyWordFragment, matching the order they
     * are added below.
     */
    private int mIndex = 0;

    @Override
    public int getContentResid() {
        return R.layout.activity_wrongtitle3;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Extras must be present, or reading unit_id throws; unit_id has to be set before the
        // request on the next line uses it.
        bundle = getIntent().getExtras();
        unit_id = bundle.getString("unit_id");
        getDataFromServer();
    }

    @Override
    protected void loadDatas() {
        fragmentList = new ArrayList<>();
        studySentencewFragment = new StudySentencewFragment();
        studySentencewFragment.setArguments(bundle);
        studyWordFragment = new StudyWordFragment();
        studyWordFragment.setArguments(bundle);


        // The order decides the indexes used by showFragment and the iv_more casts.
        fragmentList.add(studySentencewFragment);
        fragmentList.add(studyWordFragment);

        // The first page appears right away; the tv_2 rules apply only once the reply has set
        // type.
        showFragment();
    }

    private void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id", unit_id);
        OkGo.<LazyResponse<CourseBean>>post("http://203.0.113.10/index.php/Api/UserCenterApi/judgeSentence")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<CourseBean>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<CourseBean>> response) {
                        super.onSuccess(response);
                        CourseBean bean = response.body().getData();
                        if (bean.getIs_sentence() == 1) {
                            //开通了句子
                            type = 1;
                        }else {
                            type = 2;
                        }

                        // is_open is checked after is_sentence and overrides it: a reply with both
                        // flags set to 1 leaves type 3 and a visible lock.
                        if (bean.getIs_open() == 1) {
                            //显示锁，禁止切换
                            iv_lock.setVisibility(View.VISIBLE);
                            type = 3;
                        }else {
                            iv_lock.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<LazyResponse<CourseBean>> response) {
                        // A failed request leaves type unchanged, so tv_2 taps stay ignored if no
                        // reply has ever arrived.
                        super.onError(response);
                    }
                });
    }

    /**
     * Both pages are hidden first and then only the current one is shown; a page is added to
     * fl_context the first time it is chosen, and later switches only show or hide it.
     */
    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragmentList.get(0))
                .hide(fragmentList.get(1));

        if (!fragmentList.get(mIndex).isAdded()) {
            ft.add(R.id.fl_context, fragmentList.get(mIndex)).show(fragmentList.get(mIndex));

        } else {
            ft.show(fragmentList.get(mIndex));
        }
        ft.commit();
    }


    @OnClick({R.id.tv_1, R.id.iv_back, R.id.tv_2, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                iv_1.setVisibility(View.VISIBLE);
                iv_2.setVisibility(View.GONE);
                mIndex = 0;
                showFragment();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_2:
                // Only type 1 lets the user reach page 1; types 2 and 3 keep the first page on
                // screen.
                if (type == 1) {
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.VISIBLE);
                    mIndex = 1;
                    showFragment();
                }else if (type == 2){
                    // A dialog that back and outside taps cannot close: "确定" just closes it, while
                    // "返回首页" finishes this activity.
                    new CircleDialog.Builder(this)
                            .setText("尚未开通句子权限， 请与本地代理服务商联系 ")
                            .setTextColor(Color.parseColor("#515151"))
                            .setPositive("确定", null)
                            .configPositive(configButton)
                            .setNegative("返回首页", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .configNegative(configButton2)
                            .show();
                }else if (type == 3){
                    // Each tap creates its own player, which frees itself when the sound finishes.
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.error);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                break;
            case R.id.iv_more:

                // The cast type is chosen by mIndex, so it must follow the order of fragmentList.
                if (mIndex == 0) {
                    StudySentencewFragment fragment = (StudySentencewFragment) fragmentList.get(mIndex);
                    fragment.showPop();
                }else {
                    StudyWordFragment fragment = (StudyWordFragment) fragmentList.get(mIndex);
                    fragment.showPop();
                }

                break;
        }
    }



    /**
     * Sets the text color of the positive button in the tv_2 dialog; configButton2 sets the
     * negative button's color.
     */
    ConfigButton configButton = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = Color.parseColor("#22cb91");
        }
    };
    ConfigButton configButton2 = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = Color.parseColor("#acacac");
        }
    };
}
