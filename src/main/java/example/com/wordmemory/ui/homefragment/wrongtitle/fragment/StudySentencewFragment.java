/*
 * Shows a tabbed set of review lists for one unit. It reads unit_id from its arguments, asks the
 * server for per-category counts, and builds one WrongtitleFragment3 page for each count it gets,
 * with the count in the tab title. loadDatas relies on the unit_id and bound views that init sets
 * up. The iv_item button flips its own icon and calls changeRecyclerView on every page. showPop
 * opens a drop-down menu whose two entries act on the page currently shown, choosing either a
 * display mode or a time order depending on that page's isShow state.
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
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleFragment3;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class StudySentencewFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_item)
    ImageView ivItem;
    private MyViewPagerAdapter adapter;
    /**
     * Unit whose counts and pages are loaded; also passed on to every page.
     */
    private String unit_id;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_study_sentencew;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        unit_id = getArguments().getString("unit_id");

    }

    @Override
    protected void loadDatas() {
        // The lists and the adapter are recreated on each load; the adapter is attached empty here
        // and receives the lists through bind when the response arrives.
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // A limit of 4 on each side keeps all four category pages alive across tab switches.
        viewpager.setOffscreenPageLimit(4);

        getDataFromServer();

    }

    /**
     * Pages in tab order. onViewClicked and handleLogic cast entries back to WrongtitleFragment3,
     * and handleLogic indexes the list by ViewPager position.
     */
    List<Fragment> fragmentList;
    /**
     * Ends up holding the last page created in the response loop.
     */
    WrongtitleFragment3 fragment;

    /**
     * Posts the token, item_type 0 and the unit id, tagged with this fragment so OkGo can cancel
     * the request by tag. The progress dialog is dismissed on both success and error.
     */
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("item_type", "0");
        httpParams.put("id", unit_id);
        progressDialog.show();
        OkGo.<String>post("http://203.0.113.10/index.php/Api/CourseApi/getItemNum ")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        WrongBean bean = JSON.parseObject(response.body(), WrongBean.class);
                        // Status 1 means data holds the counts in the order: all, dictation new
                        // words, written new words, known words.
                        if (bean.getStatus() == 1) {
                            List<String> lists = bean.getData();
                            // If data has fewer than four entries, get throws and the catch stops
                            // adding titles. Only the titles before the missing index are kept,
                            // and one page is made per title; e.g. a list of 2 gives only the
                            // "all" and dictation tabs.
                            try {
                                titleList.add("全部(" + lists.get(0) + ")");
                                titleList.add("听写生词(" + lists.get(1) + ")");
                                titleList.add("默写生词(" + lists.get(2) + ")");
                                titleList.add("熟词(" + lists.get(3) + ")");
                            } catch (Exception e) {

                            }

                            for (int i = 0; i < titleList.size(); i++) {
                                Bundle bundle = new Bundle();
                                // index tells each page which category it shows, matching its tab
                                // position.
                                bundle.putInt("index", i);
                                bundle.putString("unit_id", unit_id);
                                fragment = new WrongtitleFragment3();
                                fragment.setArguments(bundle);
                                fragmentList.add(fragment);
                            }
                            adapter.bind(fragmentList, titleList);


                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                    }


                });
    }

    private List<String> titleList;

    /**
     * True while the list icon is shown; each click flips this flag and the icon.
     */
    boolean isLin = true;

    @OnClick({R.id.iv_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_item:
                if (isLin) {
                    isLin = false;
                    ivItem.setImageResource(R.mipmap.dych_tab_btn_kp);

                } else {
                    isLin = true;
                    ivItem.setImageResource(R.mipmap.dych_tab_btn_list);
                }
                // Every page is told to change its list layout, so all tabs stay in the same mode.
                for (int i = 0; i < fragmentList.size(); i++) {
                    WrongtitleFragment3 fragment = (WrongtitleFragment3) fragmentList.get(i);
                    if (fragment != null) {
                        fragment.changeRecyclerView();
                    }
                }
                break;

        }

    }


    CustomPopWindow mCustomPopWindow;

    /**
     * Builds the menu from pop_menu4, wires its entries via handleLogic, and shows it below
     * iv_item, offset -10, -50 px, dimming the background to 0.7 alpha. It must only be called
     * after the pages are loaded, since handleLogic indexes fragmentList by the current pager
     * item.
     */
    public void showPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu4, null);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) //控制亮度
                .create()
                .showAsDropDown(ivItem, -10, -50);


    }

    private void handleLogic(View contentView) {
        // The page is captured when the menu opens, so a choice acts on that page even if the
        // pager moves before the user picks.
        WrongtitleFragment3 fragment = (WrongtitleFragment3) fragmentList.get(viewpager.getCurrentItem());
        TextView tvtos = contentView.findViewById(R.id.tv_tos);
        TextView tvflash = contentView.findViewById(R.id.tv_flash);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the menu first ensures it is dismissed whichever entry is picked.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // When the page's isShow is true, tv_tos selects show mode 1 and tv_flash mode 2;
                // otherwise they set order type 0 or 1.
                if (fragment.isShow()) {
                    switch (view.getId()) {
                        case R.id.tv_tos:
                            fragment.setShow(1);
                            break;
                        case R.id.tv_flash:
                            fragment.setShow(2);
                            break;
                    }


                }else {
                    switch (view.getId()) {
                        case R.id.tv_tos:
                            fragment.setOrderType(0);
                            break;
                        case R.id.tv_flash:
                            fragment.setOrderType(1);
                            break;
                    }
                }


            }
        };
        // The labels follow the same isShow test: "show Chinese" and "show English", or ascending
        // and reverse time order.
        if (fragment.isShow()){
            tvtos.setText("显示中文");
            tvflash.setText("显示英文");
        }else {
            tvtos.setText("时间正序");
            tvflash.setText("时间倒叙");
        }
        tvtos.setOnClickListener(listener);
        tvflash.setOnClickListener(listener);
    }

}
