/*
 * Lists a user's completed homework page by page, with pull-to-refresh and load-more, for the
 * "type" found in its arguments. The type picks the server endpoint, the row layout in
 * FinishedAdapter, and the detail screen a tap opens. Refresh, load-more and the first load all go
 * through getDataFromServer, which reads the shared page counter p. Its callback replaces the list
 * on page 1 and appends to it on later pages. mCurrentCounter records how many rows are loaded so
 * the load-more check can tell whether the last page came back full.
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.TestResultActivity;
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity2;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FinishedFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.m_refresh)
    SwipeRefreshLayout mRefresh;
    FinishedAdapter adapter;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    Unbinder unbinder1;
    Unbinder unbinder;
    /**
     * Number of rows currently held by the adapter, updated after each page that returns data.
     */
    int mCurrentCounter = 0;
    /**
     * 1-based page number sent to the server; reset to 1 by refresh and raised by one for each
     * load-more.
     */
    int p = 1;
    String type;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_finished;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);
        // The arguments must contain "type"; both the adapter and the endpoint choice call equals
        // on it.
        type = getArguments().getString("type");
        adapter = new FinishedAdapter();
        adapter.setType(type);
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();

        // For "word", the detail screen needs both homework_id and grade_id. For any other type,
        // it gets homework_id together with a fixed "test" type.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type.equals("word")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("homework_id", FinishedFragment.this.adapter.getData().get(position).getHomework_id());
                    bundle.putString("grade_id", FinishedFragment.this.adapter.getData().get(position).getGrade_id());
                    gotoActivity(TestDetailAvtivity2.class, false, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "test");
                    bundle.putString("homework_id", FinishedFragment.this.adapter.getData().get(position).getHomework_id());
                    gotoActivity(TestResultActivity.class, false, bundle);


                }

            }
        });
        // Refresh restarts from page 1, so the success callback replaces the list instead of
        // appending to it.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                p = 1;
                getDataFromServer();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The code treats 10 rows as a full page. Example: after page 1 returns 7 rows, 7
                // < 10, so loading ends. If it returns 10 rows, 10 < 10 is false, so p becomes 2
                // and the next page is requested.
                if (mCurrentCounter < p * 10) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }
            }
        }, recycler);
        // Shows the refresh spinner for the first load; the success and error callbacks both turn
        // it off.
        mRefresh.setRefreshing(true);
        getDataFromServer();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the stored token and the current page p to the endpoint for the type. The request is
     * tagged with this fragment, so OkGo can match it to this fragment by that tag.
     */
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", p);
        String URL;
        if (type.equals("word")) {
            URL = "http://203.0.113.10/index.php/Api/WorkApi/HomeworkListPageResult";
        } else {
            URL = "http://203.0.113.10/index.php/Api/WorkApi/sentenceHomework";
        }
        OkGo.<LazyResponse<List<FinishedBean>>>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<FinishedBean>>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<FinishedBean>>> response) {
                        super.onSuccess(response);
                        mRefresh.setRefreshing(false);
                        adapter.loadMoreComplete();
                        // An empty first page clears any old rows and shows the empty view. The
                        // counter is left unchanged in this case.
                        if (p == 1 && response.body().getData().size() == 0) {
                            adapter.setNewData(new ArrayList<FinishedBean>());
                            adapter.setEmptyView(emptyView);
                        } else {
                            if (p == 1) {
                                adapter.setNewData(response.body().getData());
                            } else {
                                adapter.addData(response.body().getData());

                            }
                            // Measured from the adapter after the update rather than from this
                            // response, so it counts every row loaded so far.
                            mCurrentCounter = adapter.getData().size();
                        }
                    }

                    @Override
                    public void onError(Response<LazyResponse<List<FinishedBean>>> response) {
                        super.onError(response);
                        mRefresh.setRefreshing(false);
                        // A failed load-more steps p back, so the next attempt asks for the same
                        // page again. Page 1 is never reduced below 1.
                        if (p > 1) p--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
