/*
 * Shows two tabs, pending and completed, each backed by its own list fragment inside a ViewPager
 * that is tied to an XTabLayout. Whatever arguments this fragment received are handed unchanged to
 * both children, so the "type" chosen by the parent decides what both lists load. The view
 * bindings are released in onDestroyView.
 */
package example.com.wordmemory.ui.classfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;

import example.com.wordmemory.R;
import example.com.wordmemory.adapter.MyViewPagerAdapter;
import example.com.wordmemory.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends BaseFragment{
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private MyViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    private List<String> titleList;
    private UnfinishedFragment unfinishedFragment;
    private FinishedFragment finishedFragment;
    Unbinder unbinder1;
    Unbinder unbinder;
    @Override
    protected int getContentResid() {
        return R.layout.class_fragment;
    }

    @Override
    protected void init(View view) {
        // The unbinder is kept so onDestroyView can release the bound views. Without that call,
        // the fields would keep pointing at a destroyed view.
        unbinder=  ButterKnife.bind(this,view);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        titleList.add("待完成");
        titleList.add("已完成");
        // The same Bundle instance is given to both children, so each of them reads the same
        // "type" value.
        Bundle bundle = getArguments();
        unfinishedFragment= new UnfinishedFragment();
        finishedFragment = new FinishedFragment();
        unfinishedFragment.setArguments(bundle);
        finishedFragment.setArguments(bundle);
        fragmentList.add(unfinishedFragment);
        fragmentList.add(finishedFragment);
        // Titles and fragments are paired by position: the first title goes with
        // unfinishedFragment and the second with finishedFragment.
        adapter.bind(fragmentList, titleList);
    }

    @Override
    protected void loadDatas() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
