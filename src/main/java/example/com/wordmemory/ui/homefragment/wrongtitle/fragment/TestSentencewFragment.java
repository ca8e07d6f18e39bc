/*
 * Hosts four WrongtitleFragment2 pages in a tabbed ViewPager. It forwards unit_id and class_id
 * from its own arguments to each page, and passes the page index. Tab titles are built from four
 * counts that a server request returns for the unit. The request runs on first load and again on
 * every resume. The icon button switches every page between two layouts. showPop builds a
 * two-entry menu whose labels and actions depend on the isShow state of the page that is current.
 * loadDatas creates the lists and the adapter that the request callback later uses.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.adapter.MyViewPagerAdapter;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongBean;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleFragment2;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TestSentencewFragment extends BaseFragment {

    @BindView(R.id.iv_item)
    ImageView ivItem;
    private String name;
    private List<String> titleList;
    private MyViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    WrongtitleFragment2 fragment;
    /**
     * isLin records which icon is showing. It starts true and flips on each tap of the icon.
     */
    boolean isLin = true;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private String unit_id;
    private String class_id;

    public TestSentencewFragment() {
    }

    @Override
    public int getContentResid() {
        return R.layout.fragment_text_sentencew;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        // getArguments must not be null here. A key missing from the bundle leaves the matching
        // field null.
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        unit_id = bundle.getString("unit_id");
        class_id = bundle.getString("class_id");

    }

    @Override
    protected void loadDatas() {
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // There are four pages and the limit is four, so swiping never destroys a neighbouring
        // page. This keeps every page available to the icon handler and to the popup.
        viewpager.setOffscreenPageLimit(4);
        // Every page receives the same unit and class ids, and its own index from 0 to 3, which
        // tells it which list to show.
        for (int i = 0; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putString("unit_id", unit_id);
            bundle.putString("class_id", class_id);
            fragment = new WrongtitleFragment2();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The first bind uses an empty titleList. The titles appear only once the counts arrive.
        adapter.bind(fragmentList, titleList);
        // The dialog is shown only on first load. Both the success and the error callback dismiss
        // it, including the calls made from onResume.
        progressDialog.show();
        getDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the tab counts up to date after the user comes back
        // from another screen.
        getDataFromServer();
    }

    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // The counts are requested with item_type "0", and the unit id is sent under the key "id".
        httpParams.put("item_type", "0");
        httpParams.put("id", unit_id);
        OkGo.<String>post("http://203.0.113.10/index.php/Api/CourseApi/getItemNum ").tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                // The raw body is parsed with fastjson. Only status 1 updates the titles; any
                // other status leaves the current tabs as they are.
                WrongBean bean = JSON.parseObject(response.body(), WrongBean.class);
                if (bean.getStatus() == 1) {
                    List<String> lists = bean.getData();
                    // If the server returns only two counts, titleList is cleared, two titles are
                    // added, and the lookup of index 2 throws. The exception is swallowed and bind
                    // is skipped.
                    try {
                        titleList.clear();
                        // Each title puts its count in parentheses; for example, a first count of
                        // "12" gives the first tab the text "全部(12)".
                        titleList.add("全部(" + lists.get(0) + ")");
                        titleList.add("听写生词(" + lists.get(1) + ")");
                        titleList.add("默写生词(" + lists.get(2) + ")");
                        titleList.add("熟词(" + lists.get(3) + ")");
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

    CustomPopWindow mCustomPopWindow;

    /**
     * handleLogic wires the menu before the window is built. The window then drops below the icon,
     * offset 10 pixels left and 50 pixels up.
     */
    public void showPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu3, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create().showAsDropDown(ivItem, -10, -50);
    }

    @OnClick(R.id.iv_item)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_item:
                // Only the icon image depends on isLin. Every page is told to switch its layout,
                // not just the visible one.
                if (isLin) {
                    isLin = false;
                    ivItem.setImageResource(R.mipmap.dych_tab_btn_kp);

                } else {
                    isLin = true;
                    ivItem.setImageResource(R.mipmap.dych_tab_btn_list);
                }
                for (int i = 0; i < fragmentList.size(); i++) {
                    WrongtitleFragment2 fragment = (WrongtitleFragment2) fragmentList.get(i);
                    if (fragment != null) {//个空值验证
                        fragment.changeRecyclerView();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleLogic(View contentView) {
        // The listener captures the page that is current when the menu is built. Later clicks act
        // on that page, even if the user swipes to another.
        WrongtitleFragment2 fragment = (WrongtitleFragment2) fragmentList.get(viewpager.getCurrentItem());
        TextView tvtos = contentView.findViewById(R.id.tv_tos);
        TextView tvflash = contentView.findViewById(R.id.tv_flash);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the page is changed, so it does not stay on screen
                // after a choice.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // When the page is in show mode, the two entries pass 1 or 2 to setShow. Otherwise
                // they start an ordered test: the first entry passes the name with a prefix and 0,
                // the second passes the name with a different prefix and 1.
                if (fragment.isShow()) {
                    switch (v.getId()) {
                        case R.id.tv_tos:
                            fragment.setShow(1);
                            break;

                        case R.id.tv_flash:
                            fragment.setShow(2);
                            break;
                    }
                } else {
                    switch (v.getId()) {
                        case R.id.tv_tos:
                            fragment.setOrderType("听力" + name, 0);
                            break;

                        case R.id.tv_flash:
                            fragment.setOrderType("默写" + name, 1);
                            break;
                    }
                }
            }
        };
        // The labels are picked with the same isShow check the listener uses, read here when the
        // menu is built.
        if (fragment.isShow()) {
            tvtos.setText("显示中文");
            tvflash.setText("显示英文");
        } else {
            tvtos.setText("听写测试");
            tvflash.setText("默写测试");
        }
        tvtos.setOnClickListener(listener);
        tvflash.setOnClickListener(listener);
    }
}
