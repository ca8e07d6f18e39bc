/*
 * Shows a tabbed ViewPager of WrongtitleFragment pages whose count and header depend on the
 * integer "type" extra: four pages and the 单元词汇 title when type is 1, otherwise two pages and the
 * 智能错题本 title with the iv_item toggle hidden. initView reads the extras. loadDatas builds the
 * pages with an empty title list and starts a request. getDataFromServer then fills the tab titles
 * with counts from the server, and onResume repeats that request. In the toolbar, iv_item switches
 * the list mode on every page, and iv_right opens a popup whose two actions act only on the page
 * shown when it opened.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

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
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 单元词汇 / 智能错题本页面
 */

public class WrongtitleActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_item)
    ImageView ivItem;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyViewPagerAdapter adapter;
    /**
     * Pages in tab order; handleLogic indexes this list with viewpager.getCurrentItem(), so its
     * order must match the adapter's pages.
     */
    List<Fragment> fragmentList;
    private List<String> titleList;
    /**
     * Ends up holding only the last page built in loadDatas; the click handlers read fragmentList
     * instead.
     */
    WrongtitleFragment fragment;
    /**
     * Flipped on each iv_item tap to pick the next icon: when true, the tap sets dych_tab_btn_kp
     * and clears the flag.
     */
    boolean isLin = true;
    /**
     * 1 selects the four-page mode; any other value selects the two-page mode, both for the layout
     * and for the item_type sent to the server.
     */
    private int type;
    private String unit_id;

    @Override
    public int getContentResid() {
        return R.layout.activity_wrongtitle;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // getExtras() must not be null, so callers have to pass a bundle; a missing "type" reads
        // as 0 and selects the two-page mode.
        type = getIntent().getExtras().getInt("type");
        unit_id = getIntent().getExtras().getString("unit_id");
        if (type == 1) {
            tvTitle.setText("单元词汇");
        }else {
            tvTitle.setText("智能错题本");
            ivItem.setVisibility(View.GONE);
        }
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.xxzx_nav_btn_more_dot);
    }

    @Override
    protected void loadDatas() {
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // A limit of 4 keeps all pages (at most four) attached while swiping, so none is torn down
        // when off screen.
        viewpager.setOffscreenPageLimit(4);

        // Each page gets its own Bundle with its index (0..3, or 0..1 in the other mode) plus the
        // shared type and unit_id.
        if (type == 1) {
            for (int i = 0; i < 4; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                bundle.putInt("type", type);
                bundle.putString("unit_id",unit_id);
                fragment = new WrongtitleFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }else {
            for (int i = 0; i < 2; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                bundle.putInt("type", type);
                bundle.putString("unit_id",unit_id);
                fragment = new WrongtitleFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }

        // Binds the pages with the still empty title list so the pager works before the counts
        // arrive; the success callback binds again with labels.
        adapter.bind(fragmentList, titleList);
        progressDialog.show();
        getDataFromServer();
    }

    /**
     * Requests per-tab counts for unit_id, with item_type "0" in the four-page mode and "1"
     * otherwise; the call is tagged with this activity so OkGo can cancel it by tag.
     */
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        if (type == 1) {
            httpParams.put("item_type", "0");
        }else {
            httpParams.put("item_type", "1");
        }
        httpParams.put("id", unit_id);
        OkGo.<String>post("http://203.0.113.10/index.php/Api/CourseApi/getItemNum ")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        WrongBean bean = JSON.parseObject(response.body(), WrongBean.class);
                        // Only status 1 updates the titles; any other status leaves the previous
                        // labels untouched.
                        if (bean.getStatus() == 1) {
                            List<String> lists = bean.getData();
                            // Expects data as count strings in tab order, e.g. ["12","3","5","4"]
                            // gives 全部(12), 听写生词(3), 默写生词(5), 熟词(4). If the list is shorter than
                            // the tab count, get throws, the empty catch swallows it, and only the
                            // labels added before that point are bound.
                            try {
                                titleList.clear();
                                if (type == 1) {
                                    titleList.add("全部(" + lists.get(0) + ")");
                                    titleList.add("听写生词(" + lists.get(1) + ")");
                                    titleList.add("默写生词(" + lists.get(2) + ")");
                                    titleList.add("熟词(" + lists.get(3) + ")");
                                }else {
                                    titleList.add("听写(" + lists.get(0) + ")");
                                    titleList.add("默写(" + lists.get(1) + ")");
                                }

                            }catch (Exception e){

                            }
                            // Passes the same fragment list to the adapter again, now with the
                            // filled labels.
                            adapter.bind(fragmentList, titleList);

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismisses the dialog on failure as well, so the screen does not stay
                        // blocked; titles keep their last values.
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the counts on every resume; unlike loadDatas, this path does not show
        // progressDialog first.
        getDataFromServer();
    }

    @OnClick({R.id.iv_item, R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_item:
                // Flips the icon, then calls changeRecyclerView on every page so all tabs switch
                // together.
                if (isLin) {
                    isLin = false;
                    ivItem.setImageResource(R.mipmap.dych_tab_btn_kp);
                } else {
                    isLin = true;
                    ivItem.setImageResource(R.mipmap.dych_tab_btn_list);
                }

                for (int i = 0; i < fragmentList.size(); i++) {
                    WrongtitleFragment fragment = (WrongtitleFragment) fragmentList.get(i);
                    if (fragment != null) {
                        fragment.changeRecyclerView();
                    }
                }

                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // The popup view is inflated with no parent and wired by handleLogic before the
                // popup is built; showAsDropDown places it 200 px left of and 50 px above
                // ivRight's lower-left corner.
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu2, null);
                handleLogic(contentView);
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                        .setBgDarkAlpha(0.7f)//控制亮度
                        .create()
                        .showAsDropDown(ivRight, -200, -50);
                break;
        }
    }
    /**
     * Kept as a field so the item listener in handleLogic can close the popup it belongs to.
     */
    CustomPopWindow mCustomPopWindow;
    /**
     * Wires the popup for the page on screen when it opens; the listener keeps that fragment. If
     * its isShow() is true, tv_tos and tv_flash call setShow(1) and setShow(2); otherwise they set
     * the order to "asc" and "desc".
     */
    private void handleLogic(View contentView) {
        WrongtitleFragment fragment = (WrongtitleFragment) fragmentList.get(viewpager.getCurrentItem());
        TextView tvtos = contentView.findViewById(R.id.tv_tos);
        TextView tvflash = contentView.findViewById(R.id.tv_flash);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, whatever action the tapped item then runs.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }

                if (fragment.isShow()) {
                    switch (v.getId()) {
                        case R.id.tv_tos:
                            fragment.setShow(1);
                            break;
                        case R.id.tv_flash:
                            fragment.setShow(2);
                            break;
                    }
                }else {
                    switch (v.getId()) {
                        case R.id.tv_tos:
                            fragment.setOrderType("asc");
                            break;
                        case R.id.tv_flash:
                            fragment.setOrderType("desc");
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // The labels use the same isShow() test as the listener, so each text matches the action
        // it triggers.
        if (fragment.isShow()) {
            tvtos.setText("显示中文");
            tvflash.setText("显示英文");
        }else {
            tvtos.setText("按时间正序");
            tvflash.setText("按时间倒叙");
        }
        tvtos.setOnClickListener(listener);
        tvflash.setOnClickListener(listener);
    }
}
