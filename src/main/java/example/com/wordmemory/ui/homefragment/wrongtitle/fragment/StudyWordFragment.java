/*
 * Shows one unit's study sentences as three tabbed child list pages, each a StudyWord_2Fragment
 * given its page index (0–2) and the unit_id from this fragment's arguments. loadDatas builds the
 * pages and binds them with an empty title list. It then builds the course-filter popup and sends
 * two requests: one for the three counts that become the tab titles, and one for the course list
 * that fills the popup. Picking a course forwards its id to every page through changeRecyclerView.
 * showPop offers a second popup that switches only the current page's display pattern through
 * setShow.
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
import example.com.wordmemory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in init, so none of the bound fields may be touched before init
 * runs.
 */
public class StudyWordFragment extends BaseFragment  {
    @BindView(R.id.iv_item)
    ImageView ivItem;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<String> titleList;
    private MyViewPagerAdapter adapter;
    /**
     * Holds whichever child was created last in the loadDatas loop.
     */
    StudyWord_2Fragment fragment;
    List<Fragment> fragmentList;
    CustomPopWindow mCustomPopWindow;
    private String unit_id;
    CustomPopWindow mCustomPopCourse;

    private PopAdapter courseAdapter;

    boolean isLin=true;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_study_sentencew;
    }
    @Override
    protected void init(View view) {
        super.init(view);
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle, since init reads unit_id from it
        // and passes it to every child and request.
        unit_id = getArguments().getString("unit_id");
        // The icon has two states: this resource at rest, and another one while the course popup
        // is open; the popup's dismiss listener switches it back.
        ivItem.setImageResource(R.mipmap.xuexi_btn_jd);
    }
    @Override
    protected void loadDatas() {
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        adapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        // A limit of 4 exceeds the two neighbours a three-page pager can have, so all three pages
        // stay alive and keep their loaded lists when swiped.
        viewpager.setOffscreenPageLimit(4);
        // Each child gets index i, which it sends as the list "type" and as item_id i+1 in its
        // learning reports.
        for (int i = 0; i <3; i++) {
            Bundle bundle= new Bundle();
            bundle.putInt("index", i);
            bundle.putString("unit_id",unit_id);
            fragment = new StudyWord_2Fragment();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // titleList is still empty here; the tab titles appear only after getDataFromServer
        // succeeds and rebinds.
        adapter.bind(fragmentList, titleList);
        // Must run before getCourseFromServer, because that request's callback writes into
        // courseAdapter, which handleCourse creates.
        showPopCourse();
        // An empty sentence_class_id requests the counts without a course filter.
        getDataFromServer("");
        getCourseFromServer();
    }
    private void getCourseFromServer() {
        HttpParams httpParams=new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id",unit_id);
        // Only success is handled here: the returned course list replaces the popup's rows.
        OkGo.<LazyResponse<List<CourseBean>>>post("http://203.0.113.10/index.php/Api/SentenceApi/getSentenceClassList").tag(this).params(httpParams).execute(new JsonCallback<LazyResponse<List<CourseBean>>>() {
            @Override
            public void onSuccess(Response<LazyResponse<List<CourseBean>>> response) {
                super.onSuccess(response);
                courseAdapter.setNewData(response.body().getData());
            }
        });
    }

    public void getDataFromServer(final String sentence_class_id){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id",unit_id);
        httpParams.put("sentence_class_id",sentence_class_id);
        // The dialog is dismissed in both onSuccess and onError, so it never outlives the request.
        progressDialog.show();
        OkGo.<String>post("http://203.0.113.10/index.php/Api/SentenceApi/getSentenceNum").tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                progressDialog.dismiss();
                try {
                    // The body is parsed first only to read status and info; the full bean is
                    // parsed only when status is 1.
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String info = jsonObject.getString("info");
                    if (status == 1) {
                        TextWordBean textWordBean = JSON.parseObject(response.body(), TextWordBean.class);
                        TextWordBean.DataBean data = textWordBean.getData();
                        try {
                            // Clearing first keeps exactly three titles in page order, e.g. count1
                            // = 12 gives the first tab "全部(12)".
                            titleList.clear();
                            titleList.add("全部"+"("+data.getCount1()+")");
                            titleList.add("生句"+"("+data.getCount2()+")");
                            titleList.add("熟句"+"("+data.getCount3()+")");
                            // Rebinding the same fragment list with the new titles refreshes the
                            // tab labels.
                            adapter.bind(fragmentList, titleList);
                        } catch (Exception e) {

                        }

                    } else {
                        // Any status other than 1 shows the server's info text as a toast.
                        ToastUtil.showToast(info);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }



            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                progressDialog.dismiss();
            }
        });

    }

    @OnClick({R.id.iv_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_item:
                ivItem.setImageResource(R.mipmap.xuexi_btn_j);
                // Switching the icon before showing keeps it in sync; onDismiss in showPopCourse
                // restores the resting icon.
                mCustomPopCourse.showAsDropDown(ivItem,0,0);
                break;

        }
    }



    /**
     * Built once in loadDatas and reused on each icon tap; the background is not darkened.
     */
    public void showPopCourse() {

        final View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu5,null);
        handleCourse(contentView);
        mCustomPopCourse=new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//调整暗的程度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs on every close, whether by an outside tap or by an item pick that
                        // calls dissmiss.
                        ivItem.setImageResource(R.mipmap.xuexi_btn_jd);

                    }
                })
                .create();

    }
    private void handleCourse(View contentView) {
        RecyclerView rv=contentView.findViewById(R.id.rv);
        courseAdapter = new PopAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The same course id goes to all three pages, so each one refilters and restarts
                // at page 1.
                for (int j=0; j<fragmentList.size();j++)
                {
                   StudyWord_2Fragment fragment=  (StudyWord_2Fragment)fragmentList.get(j);
                    if (fragment!=null){
                        if (fragment!=null){
                            // Row i of the popup supplies the course id.
                            fragment.changeRecyclerView(courseAdapter.getData().get(i).getId());
                        }
                    }
                }
                // Closing here also triggers onDismiss, which resets the icon.
                mCustomPopCourse.dissmiss();
            }
        });

    }

    /**
     * Unlike the course popup, this one is rebuilt on every call, dims the background, and is
     * shown at an offset of (-50, -200) from ivItem.
     */
    public void showPop( ) {

        View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu4,null);
       handleLogic(contentView);
        mCustomPopWindow=new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//调整暗的程度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .create()
                .showAsDropDown(ivItem, -50, -200);

    }

    private void handleLogic(View contentView) {
        // The page is captured when the popup is built, so the chosen mode applies only to the tab
        // that was current at that moment.
        final StudyWord_2Fragment fragment=  (StudyWord_2Fragment)fragmentList.get(viewpager.getCurrentItem());
        TextView tvtos=contentView.findViewById(R.id.tv_tos);
        TextView tvflash= contentView.findViewById(R.id.tv_flash);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow!=null){
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()){
                    case R.id.tv_tos:
                        // tv_tos passes pattern 2 and tv_flash passes pattern 1 to the page
                        // adapter's setPattern.
                        fragment.setShow(2);
                        break;
                    case R.id.tv_flash:
                        fragment.setShow(1);
                        break;
                }
            }
        };
        // The labels are set in code, which overrides any text in the inflated layout.
        tvtos.setText("中文模式");
        tvflash.setText("英文模式");
        tvtos.setOnClickListener(listener);
        tvflash.setOnClickListener(listener);

    }

}
