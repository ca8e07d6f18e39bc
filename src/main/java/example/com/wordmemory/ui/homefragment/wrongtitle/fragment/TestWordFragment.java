/*
 * Hosts three TestWord_2Fragment pages of sentences, with tab titles built from counts that a
 * server request returns for the unit and the chosen sentence class. loadDatas builds a course
 * popup once, and fills its list from a second request. Picking a course stores its id, refreshes
 * the counts and passes the id to every page. The icon shows one image while the course popup is
 * open, and the popup's dismiss listener restores the other. showPop offers a two-entry menu that
 * sets the display mode of the current page.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.adapter.MyViewPagerAdapter;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.bean.CourseBean;
import example.com.wordmemory.bean.TextWordBean;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 句子
 */
public class TestWordFragment extends BaseFragment {
    @BindView(R.id.iv_item)
    ImageView ivItem;
    private String name;
    private List<String> titleList;
    private MyViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    /**
     * After the loop in loadDatas, this field holds only the last page created. handleLogic and
     * handleCourse use their own local variables instead.
     */
    TestWord_2Fragment fragment;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private String unit_id;
    private String class_id;
    /**
     * This stays null until the user picks a course, so the first count requests are sent before
     * any class has been chosen.
     */
    String sentence_class_id;
    /**
     * courseAdapter is created in handleCourse, which showPopCourse calls. It must exist before
     * the course list arrives.
     */
    private PopAdapter courseAdapter;
    CustomPopWindow mCustomPopWindow;
    CustomPopWindow mCustomPopCourse;
    boolean isLin = true;

    public TestWordFragment() {
    }

    @Override
    public int getContentResid() {
        return R.layout.fragment_text_sentencew;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        unit_id = bundle.getString("unit_id");
        class_id = bundle.getString("class_id");
        // The icon starts with the same image that the course popup's dismiss listener sets back.
        ivItem.setImageResource(R.mipmap.xuexi_btn_jd);
    }

    @Override
    protected void loadDatas() {
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // With three pages and a limit of four, all pages stay alive, so a course change reaches
        // each of them.
        viewpager.setOffscreenPageLimit(4);
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putString("unit_id", unit_id);
            bundle.putString("class_id", class_id);
            fragment = new TestWord_2Fragment();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Titles are still empty here and are filled once the counts request succeeds.
        adapter.bind(fragmentList, titleList);
        progressDialog.show();
        // The popup, and with it courseAdapter, is built before getCourseFromServer is called, so
        // its callback has an adapter to fill.
        showPopCourse();
        getDataFromServer();
        getCourseFromServer();
    }

    private void getCourseFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id", unit_id);
        OkGo.<LazyResponse<List<CourseBean>>>post("http://203.0.113.10/index.php/Api/SentenceApi/getSentenceClassList").tag(this).params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<CourseBean>>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<CourseBean>>> response) {
                        super.onSuccess(response);
                        // The new course list replaces the popup's previous rows.
                        courseAdapter.setNewData(response.body().getData());
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromServer();
    }

    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id", unit_id);
        // sentence_class_id is the last course picked in the popup; it filters the counts.
        httpParams.put("sentence_class_id", sentence_class_id);
        OkGo.<String>post("http://203.0.113.10/index.php/Api/SentenceApi/getSentenceNum").tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                // The body is parsed with fastjson, and only status 1 updates the tabs.
                TextWordBean bean = JSON.parseObject(response.body(), TextWordBean.class);
                if (bean.getStatus() == 1) {
                    TextWordBean.DataBean data = bean.getData();
                    // If data is null, titleList has already been cleared when getCount1 throws.
                    // The exception is swallowed and bind is skipped.
                    try {
                        titleList.clear();
                        // For example, counts of 10, 4 and 6 give the three tabs "全部(10)", "生句(4)"
                        // and "熟句(6)".
                        titleList.add("全部(" + data.getCount1() + ")");
                        titleList.add("生句(" + data.getCount2() + ")");
                        titleList.add("熟句(" + data.getCount3() + ")");
                        adapter.bind(fragmentList, titleList);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The window drops below the icon, offset 50 pixels left and 200 pixels up. Its dismiss
     * listener does nothing.
     */
    public void showPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu3, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .create().showAsDropDown(ivItem, -50, -200);

    }

    @OnClick(R.id.iv_item)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_item:
                // The icon changes to its open image, then the prebuilt course popup is shown
                // directly under it.
                ivItem.setImageResource(R.mipmap.xuexi_btn_j);
                mCustomPopCourse.showAsDropDown(ivItem, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built once, with no background dimming, and is reused on every tap of the icon.
     */
    public void showPopCourse() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu5, null);
        handleCourse(contentView);
        mCustomPopCourse = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing the popup, whether by a pick or by tapping outside, restores the
                        // closed icon image.
                        ivItem.setImageResource(R.mipmap.xuexi_btn_jd);
                    }
                })
                .create();
    }

    private void handleCourse(View contentView) {
        RecyclerView rv = contentView.findViewById(R.id.rv);
        courseAdapter = new PopAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen id is kept, so later count requests, including the ones from
                // onResume, are filtered by it.
                sentence_class_id=courseAdapter.getData().get(position).getId();
                getDataFromServer();
                // Every page receives the new class id, not just the visible one.
                for (int i = 0; i < fragmentList.size(); i++) {
                    TestWord_2Fragment fragment = (TestWord_2Fragment) fragmentList.get(i);
                    if (fragment != null && fragment != null) {//个空值验证
                        fragment.changeRecyclerView(courseAdapter.getData().get(position).getId());
                    }
                }
                // The popup is closed only after the counts request has been sent and every page
                // has been updated.
                mCustomPopCourse.dissmiss();
            }
        });
    }

    private void handleLogic(View contentView) {
        // The listener captures the page that is current when the menu is built.
        TestWord_2Fragment fragment = (TestWord_2Fragment) fragmentList.get(viewpager.getCurrentItem());
        TextView tvtos = contentView.findViewById(R.id.tv_tos);
        TextView tvflash = contentView.findViewById(R.id.tv_flash);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // The first entry passes 2 and the second passes 1, the reverse of the order used
                // by the sibling fragment's menu.
                switch (v.getId()) {
                    case R.id.tv_tos:
                        fragment.setShow(2);
                        break;

                    case R.id.tv_flash:
                        fragment.setShow(1);
                        break;
                }
            }
        };
        // The labels are fixed here and do not depend on the page's state.
        tvtos.setText("中文模式");
        tvflash.setText("英文模式");

        tvtos.setOnClickListener(listener);
        tvflash.setOnClickListener(listener);
    }
}
