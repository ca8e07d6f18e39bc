/*
 * Lists the user's test records in pages, with pull-to-refresh and load-more, and opens
 * TestDetailAvtivity for a tapped record. The page number p and the accumulated list are shared
 * between refresh, load-more and the response handlers. Refresh sets p to 1 and load-more
 * increments it; a success on page 1 clears the list before appending, and an error rolls p back.
 * mCurrentCounter, the row count after the last success, decides whether another page may exist.
 */
package example.com.wordmemory.ui.meFragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Accumulates every page loaded so far. The adapter is given this same list, and item taps
     * index into it by position.
     */
    List<TestListBean> list = new ArrayList<>();
    private TextResultAdapter adapter;
    /**
     * Number of rows shown after the last successful response. It is compared with p * 20 to
     * detect the last page.
     */
    int mCurrentCounter = 0;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page number sent to the server as "p".
     */
    private int p = 1;


    @Override
    public int getContentResid() {
        return R.layout.text_result_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("测试记录");
    }

    @Override
    protected void loadDatas() {
        adapter = new TextResultAdapter();
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                p = 1;
                getNetData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Assumes 20 rows per page, so a short page means there is no more data. With p =
                // 2 and 35 rows, 35 < 40 and the list ends. With exactly 40 rows, p becomes 3 and
                // page 3 is requested.
                if (mCurrentCounter < p * 20) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    getNetData();
                }
            }
        }, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position matches an index in list, because the adapter was handed that
                // same list.
                TestListBean testListNeans = list.get(position);
                Bundle bundle = new Bundle();
                // The record's type_id becomes the int "type" extra that TestDetailAvtivity maps
                // to its title and request type.
                bundle.putInt("type",Integer.parseInt(testListNeans.getType_id()));
                bundle.putString("unit_id",testListNeans.getUnit_id());
                gotoActivity(TestDetailAvtivity.class,false,bundle);
            }
        });
        getNetData();
    }

    private void getNetData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", p);
        OkGo.<LazyResponse<List<TestListBean>>>post("http://203.0.113.10/index.php/Api/CourseApi/getTestRecordsList")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<TestListBean>>>(this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<TestListBean>>> response) {
                        super.onSuccess(response);
                        // The refresh spinner and the load-more footer are both reset before the
                        // status is checked, so neither stays stuck whatever the server returns.
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                        progressDialog.dismiss();
                        // A page-1 response replaces the old rows, so a pull-to-refresh does not
                        // duplicate them.
                        if (p == 1) {
                            list.clear();
                        }
                        // Rows are appended only when status is 1. Otherwise the list keeps its
                        // current rows, but mCurrentCounter is still updated.
                        if (response.body().status == 1) {
                            list.addAll(response.body().getData());
                            adapter.setNewData(list);
                        }
                        mCurrentCounter = adapter.getData().size();
                    }

                    @Override
                    public void onError(Response<LazyResponse<List<TestListBean>>> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoes the increment from a failed load-more, so the retry asks for the
                        // same page. Page 1 stays at 1.
                        if (p > 1) p--;
                        adapter.loadMoreFail();
                    }
                });
    }


    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }
}
