/*
 * Hosts three leaderboard pages in a tabbed ViewPager, one TopChildFragment per period with
 * indexes 0 to 2, and drives them from two controls. A dropdown picks the area code, which is
 * pushed into every page's state. A popup menu picks the ranking kind, which is pushed into every
 * page's state2. After either change, each page is told to reload; the pages keep their own header
 * and list.
 */
package example.com.wordmemory.ui.topfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.example.zhouwei.library.CustomPopWindow;

import example.com.wordmemory.R;
import example.com.wordmemory.adapter.MyViewPagerAdapter;
import example.com.wordmemory.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TopFragment extends BaseFragment {


    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;

    private MyViewPagerAdapter adapter;

    private List<String> titleList;
    @BindView(R.id.ib_more)
    ImageButton ibMore;


    List<Fragment> fragmentList;

    @Override
    protected int getContentResid() {
        return R.layout.shoping_fragment;
    }


    CustomPopWindow mCustomPopWindow;

    Unbinder unbinder;

    @BindView(R.id.tv_1) TextView tv_1;

    @BindView(R.id.tv_2) TextView tv_2;


    @BindView(R.id.ll_select) LinearLayout llSelect;
    @BindView(R.id.tv_top) TextView tvTop;
    /**
     * Current area code from the dropdown, starting at "1" to match the pages' default state.
     */
    private  String type="1";
    @Override
    protected void init(View view) {
        unbinder=ButterKnife.bind(this,view);
        // Any arguments bundle hides the more button, leaving showPopWindow as the way to open the
        // popup.
        if (getArguments()!=null){
            ibMore.setVisibility(View.INVISIBLE);
        }
        fragmentList = new ArrayList<>();
        titleList=new ArrayList<>();
        adapter = new   MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // A limit of 3 with three pages keeps every page retained once created, so the loops below
        // can reload pages that are not on screen.
        viewpager.setOffscreenPageLimit(3);

        titleList.add("年度排名");
        titleList.add("当月排名");
        titleList.add("今日排名");
        // The page index equals the title position, so the first title's page requests type "1".
        for (int i=0;i<titleList.size();i++){
            topChildFragment=new TopChildFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("index",i);
            topChildFragment.setArguments(bundle);
            fragmentList.add(topChildFragment);
        }
        adapter.bind(fragmentList,titleList);
    }
    private TopChildFragment topChildFragment;
    @Override
    protected void loadDatas() {



        // Tapping the title only reveals the area selector; picking either option hides it again.
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelect.setVisibility(View.VISIBLE);
            }
        });

        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelect.setVisibility(View.GONE);
                // The chosen option gets the lighter color and the other the darker one, marking
                // the current selection.
                tv_1.setBackgroundColor(Color.parseColor("#32DCA2"));
                tv_2.setBackgroundColor(Color.parseColor("#1CBC85"));
                tvTop.setText("全国排行榜");
                type="1";
                // Every page gets the new area and reloads at once, so all three tabs switch, not
                // only the visible one.
                for (int i=0;i<fragmentList.size();i++){
                    TopChildFragment topChildFragment=(TopChildFragment)fragmentList.get(i);
                    topChildFragment.setState(type);
                    topChildFragment.getDataFromServer();
                }
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelect.setVisibility(View.GONE);
                tv_2.setBackgroundColor(Color.parseColor("#32DCA2"));
                tv_1.setBackgroundColor(Color.parseColor("#1CBC85"));
                tvTop.setText("本地排行榜");
                type="2";
                for (int i=0;i<fragmentList.size();i++){
                    TopChildFragment topChildFragment=(TopChildFragment)fragmentList.get(i);
                    topChildFragment.setState(type);
                    topChildFragment.getDataFromServer();
                }
            }
        });

        ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on every tap and keeps it in mCustomPopWindow so the menu's
                // listener can dismiss it.
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu4, null);
                handleLogic(contentView);

                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(contentView)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.7f)
                        .create()
                        .showAsDropDown(ibMore, -200, -50);
            }
        });

    }
    /**
     * Public entry that builds and shows the same popup as the more button's click.
     */
    public void showPopWindow(){
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu4, null);
        handleLogic(contentView);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAsDropDown(ibMore, -200, -50);
    }

    /**
     * Labels both popup items and wires them to one listener. That listener first dismisses the
     * popup, then sets state2 on every page and reloads them all: "1" for the first item, "2" for
     * the second.
     */
    private void handleLogic(View contentView){
        TextView tvtos=contentView.findViewById(R.id.tv_tos);
        TextView tvflash=contentView.findViewById(R.id.tv_flash);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.tv_tos:
                        for (int i=0;i<fragmentList.size();i++){
                            TopChildFragment topChildFragment=(TopChildFragment) fragmentList.get(i);
                            topChildFragment.setState2("1");
                            topChildFragment.getDataFromServer();
                        }
                        break;
                    case R.id.tv_flash:
                        for (int i=0;i<fragmentList.size();i++){
                            TopChildFragment topChildFragment=(TopChildFragment) fragmentList.get(i);
                            topChildFragment.setState2("2");
                            topChildFragment.getDataFromServer();
                        }
                        break;
                }
            }
        };
        tvtos.setText("单词排行榜");
        tvflash.setText("句子排行榜");
        tvtos.setOnClickListener(listener);
        tvflash.setOnClickListener(listener);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
