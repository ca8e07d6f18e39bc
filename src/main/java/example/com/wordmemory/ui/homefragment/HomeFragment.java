/*
 * Shows the units of one course as tabs over a pager of unit pages, with a title that opens a
 * course picker and a menu popup whose items open WrongtitleActivity with type 1 or 2,
 * HearingChallengeActivity with type 4, or StudySettingActivity. On setup it asks the presenter
 * for the default course; loadingData stores that course id and requests its units, and
 * getHomeNavSucceed rebuilds the tabs, the pages and the beans list from the reply. Picking
 * another course from the title returns through onActivityResult and repeats the unit request.
 * getHomeNavSucceed2 only redraws the tab labels and learned marks and keeps the current position.
 * The menu reads beans by the pager's position, so it relies on tabs, pages and beans sharing one
 * order.
 */
package example.com.wordmemory.ui.homefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;

import example.com.wordmemory.R;
import example.com.wordmemory.adapter.MyViewPagerAdapter2;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.ui.homefragment.mycourse.MyCourseActivity;
import example.com.wordmemory.ui.homefragment.unitfragment.HearingChallengeActivity;
import example.com.wordmemory.ui.homefragment.unitfragment.UnitFragment;
import example.com.wordmemory.ui.homefragment.wrongtitle.CountUnitBean;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity;
import example.com.wordmemory.ui.meFragment.StudySettingActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeContract.View {
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    Unbinder unbinder;
    private ListView mListView;
    private RelativeLayout mainLayout;
    ListDropDownAdapter listadapter;
    List<String> lists;
    CustomPopWindow mCustomPopWindow;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private HomePresenter mPresenter;
    private MyViewPagerAdapter2 adapter;
    List<Fragment> fragmentList;
    Unbinder unbinder1;
    /**
     * Id of the course shown. loadingData or the picker's result sets it, and it is sent as
     * class_id with every unit request and to the picker as its "id" extra.
     */
    private String id;

    @Override
    public int getContentResid() {
        return R.layout.home_fragment;
    }


    /**
     * The presenter and an empty pager adapter are created before the default course is requested,
     * so the adapter already exists when getHomeNavSucceed binds pages to it.
     */
    @Override
    protected void init(View view) {
        unbinder = ButterKnife.bind(this, view);
        mPresenter = new HomePresenter(this, getActivity());
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCourseActivity.class);
                intent.putExtra("id", id);
                // Request code 20 is the value onActivityResult checks for to pick up the chosen
                // course.
                startActivityForResult(intent, 20);
            }
        });

        fragmentList = new ArrayList<>();
        adapter = new MyViewPagerAdapter2(getChildFragmentManager());
        viewpager.setAdapter(adapter);

        mPresenter.getDataFromServer();
        initView();

    }

    private void initView() {
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup view is inflated on each tap, so handleLogic wires its item
                // listeners anew every time.
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu, null);
                //处理popWindow 显示内容
                handleLogic(contentView);
                //创建并显示popWindow
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(contentView)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.7f) // 控制亮度
                        .create()
                        .showAsDropDown(ivMenu, -200, -40);
            }
        });
    }

    /**
     * All four popup items share one listener, which closes the popup first and then dispatches on
     * the tapped view's id.
     */
    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                Bundle bundle = new Bundle();
                // Without a loaded unit list, only settings can open. The other items call
                // beans.get at the pager's current position, which matches the unit index because
                // pages were built in beans order; for example, with page 2 showing they send the
                // id of beans[2].
                if ((beans == null || beans.isEmpty()) && v.getId() != R.id.tv_setting) return;
                switch (v.getId()) {
                    case R.id.tv_word:
                        // Types 1 and 2 both open WrongtitleActivity, and only this bundle value
                        // tells them apart.
                        bundle.putInt("type", 1);
                        bundle.putString("unit_id", beans.get(viewpager.getCurrentItem()).getId());
                        gotoActivity(WrongtitleActivity.class, false, bundle);
                        break;
                    case R.id.tv_error:
                        bundle.putInt("type", 2);
                        bundle.putString("unit_id", beans.get(viewpager.getCurrentItem()).getId());
                        gotoActivity(WrongtitleActivity.class, false, bundle);
                        break;
                    case R.id.tv_voer:
                        bundle.putInt("type", 4);
                        bundle.putString("unit_id", beans.get(viewpager.getCurrentItem()).getId());
                        gotoActivity(HearingChallengeActivity.class, false, bundle);
                        break;
                    case R.id.tv_setting:
                        gotoActivity(StudySettingActivity.class);
                        break;
                }

            }
        };

        contentView.findViewById(R.id.tv_voer).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_word).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_setting).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_error).setOnClickListener(listener);
    }

    List<CountUnitBean.UnitListBean> beans;

    @Override
    protected void loadDatas() {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * Left empty, so a parse failure that the presenter reports here leaves the screen unchanged.
     */
    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Releases the ButterKnife bindings made in init once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to the title's request 20 with result code 30 and non-null data is handled.
        // The returned id replaces the field before the units reload, so the new pages carry the
        // new class_id.
        if (requestCode == 20 && resultCode == 30) {
            if (null != data) {
                String name = data.getStringExtra("name");
                id = data.getStringExtra("id");
                mPresenter.getHomeNav(id);
                tvTitle.setText(name);
            }
        }
    }

    /**
     * The presenter calls this once the default course arrives. The id is stored before the unit
     * request so getHomeNavSucceed can give it to each page as class_id.
     */
    @Override
    public void loadingData(String className,String id) {
        this.id = id;
        tvTitle.setText(className);
        mPresenter.getHomeNav(id);
    }
    /**
     * Reloads the current course's units through the second callback, which refreshes the tabs
     * without recreating the pages.
     */
    public void getNew(){
        mPresenter.getHomeNav2(id);
    }
    @Override
    public void getHomeNavSucceed2(CountUnitBean bean) {
        // This local list shadows the field, so the beans field and the pages keep the previous
        // full load and only the tabs change.
        List<CountUnitBean.UnitListBean> beans = bean.getUnit_list();
        // The position is read before the tabs are cleared so the same index can be selected again
        // afterwards.
        int current = viewpager.getCurrentItem();
        tabLayout.removeAllTabs();
        for (int i = 0; i < beans.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.tablayout_item_home, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(beans.get(i).getUnit());
            ImageView iv_1 = view.findViewById(R.id.iv_1);

            // An is_learn of 1 shows the mark; any other value hides it with INVISIBLE, which
            // keeps its space in the tab.
            if (beans.get(i).getIs_learn() == 1)
                iv_1.setVisibility(View.VISIBLE);
            else
                iv_1.setVisibility(View.INVISIBLE);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        // For example, on page 3 a reply with 5 units selects tab 3 again, while a reply with 2
        // units makes this call select no tab.
        if (current < beans.size()) tabLayout.getTabAt(current).select();
    }

    /**
     * Full rebuild: replaces beans, the tabs and the page list, gives each UnitFragment its
     * unit_id and the current course id as class_id, then binds the pages to the adapter.
     */
    @Override
    public void getHomeNavSucceed(CountUnitBean bean) {
        beans = bean.getUnit_list();
        tabLayout.removeAllTabs();
        // A new list is made each time, so pages from an earlier course are not passed to the
        // adapter again.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.tablayout_item_home, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(beans.get(i).getUnit());
            ImageView iv_1 = view.findViewById(R.id.iv_1);
            if (beans.get(i).getIs_learn() == 1)
                iv_1.setVisibility(View.VISIBLE);
            else
                iv_1.setVisibility(View.INVISIBLE);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
            UnitFragment fragment = new UnitFragment();
            Bundle bundle = new Bundle();
            bundle.putString("unit_id", beans.get(i).getId());
            bundle.putString("class_id", id);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Tab i and page i now both stand for beans[i]; the two listeners below keep them in step.
        adapter.bind(fragmentList);

        // Selecting a tab moves the pager to the same index, and any exception from that is
        // swallowed.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                try {
                    viewpager.setCurrentItem(tab.getPosition());
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Paging selects the tab at the same index, and any exception, such as one from a
                // position with no tab, is swallowed.
                try {
                    tabLayout.getTabAt(position).select();
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        try {
            // show_unit is passed straight to the pager as a zero-based page index. A value that
            // does not parse, such as "abc", throws here and leaves the pager on its current page.
            int unitIndex = Integer.parseInt(bean.getShow_unit());//当前记忆第几单元
            viewpager.setCurrentItem(unitIndex);
        } catch (Exception e) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

}
