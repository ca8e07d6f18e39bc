/*
 * Shows a paged list of unfinished homework fetched from the server. The "type" argument splits
 * the list into word homework and the other kind. init binds the views and attaches the adapter.
 * loadDatas then wires item clicks, pull-to-refresh and load-more before it starts the first
 * request. Every request goes through getDataFromServer, which reads the shared page counter and
 * either replaces or appends the adapter data, while mCurrentCounter records how many rows are
 * held so load-more can tell whether the last page was full.
 */
package example.com.wordmemory.ui.classfragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.classfragment.sentence.HomeWordTestActivity;
import example.com.wordmemory.ui.topfragment.WrokActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成
 * */
public class UnfinishedFragment extends BaseFragment {

    /**
     * Row count after the last successful load, compared with page*10 to decide whether another
     * page may exist.
     */
    int mCurrentCounter=0;
    /**
     * One-based page sent as "p"; refresh resets it to 1 and load-more advances it.
     */
    int page=1;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.m_refresh)
    SwipeRefreshLayout mRefresh;
    UnFinishedAdapter adapter;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private CustomPopWindow mPopWindow;
    Unbinder unbinder,unbinder1;
    /**
     * Read once from the arguments; "word" selects word homework, and any other value selects the
     * other list and the other screen.
     */
    String type;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_finished;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);
        // The fragment must be created with arguments holding "type", because later code calls
        // equals on this value.
        type=getArguments().getString("type");
        adapter = new UnFinishedAdapter();
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recycler.setAdapter(adapter);
        adapter.setType(type);

    }
    @Override
    protected void loadDatas() {
        super.loadDatas();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.tv_begin:
                        // Word homework opens WrokActivity with its grade id and homework type;
                        // other homework opens HomeWordTestActivity with its unit and sentence
                        // class ids. Both carry the homework id of the row at position i in the
                        // adapter data.
                        if (type.equals("word")) {
                            //跳到WrokActivity
                            Bundle bundle=new Bundle();
                            bundle.putString("homework_id",adapter.getData().get(i).getId());
                            bundle.putString("grade_id",adapter.getData().get(i).getGrade_id());
                            bundle.putString("type",adapter.getData().get(i).getHomework_type());
                            gotoActivity(WrokActivity.class,false,bundle);
                        } else {

                                Bundle bundle=new Bundle();
                            bundle.putString("homework_id",adapter.getData().get(i).getId());
                            bundle.putString("unit_id",adapter.getData().get(i).getUnit_id());
                            bundle.putString("sentence_class_id",adapter.getData().get(i).getSentence_class_id());
                            gotoActivity(HomeWordTestActivity.class,false,bundle);

                        }
                        break;

                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDataFromServer();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A full page suggests more may exist: with page 2 and 20 rows held, 20 is not
                // below 20, so page 3 is requested; with 17 rows held the list is marked as ended.
                if (!(mCurrentCounter < page * 10)) {
                    page++;
                    getDataFromServer();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recycler);
        // Shows the spinner for the first load; onSuccess or onError turns it off.
        mRefresh.setRefreshing(true);
        getDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取未完成作业列表
     * */
    public void getDataFromServer(){

        HttpParams params=new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("p", page);
        // Server type code: 0 for word homework, 1 for any other type.
        if (type.equals("word")){
            params.put("type",0);
        }else {
            params.put("type",1);
        }
        // Tagged with this fragment so OkGo can find the request by that tag.
        OkGo.<LazyResponse<List<UnFinishedBean>>>post("http://203.0.113.10/index.php/Api/WorkApi/HomeworkListPageNot ")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LazyResponse<List<UnFinishedBean>>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<UnFinishedBean>>> response) {
                        super.onSuccess(response);
                        mRefresh.setRefreshing(false);
                        // Clears the load-more spinner whether the result came from a refresh or
                        // from paging.
                        adapter.loadMoreComplete();
                        // An empty first page clears the old rows and shows the empty view instead
                        // of the list.
                        if (page==1 && response.body().getData().size()==0){
                            adapter.setNewData(new ArrayList<UnFinishedBean>());
                            adapter.setEmptyView(emptyView);

                        }else {
                            if (page==1){
                                adapter.setNewData(response.body().getData());
                            }else {
                                adapter.addData(response.body().getData());
                            }
                            // Taken from the total rows held, so the count grows as pages are
                            // appended.
                            mCurrentCounter=adapter.getData().size();
                        }
                    }

                    @Override
                    public void onError(Response<LazyResponse<List<UnFinishedBean>>> response) {
                        super.onError(response);
                        if (mRefresh!=null) {
                            mRefresh.setRefreshing(false);
                        }
                        // Rolls back a failed load-more so the next attempt requests the same page
                        // again; a failed refresh keeps page at 1.
                        if (page > 1) page--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in init.
        unbinder.unbind();
    }
}
