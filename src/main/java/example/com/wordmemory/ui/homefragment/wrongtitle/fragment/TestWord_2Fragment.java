/*
 * Shows a paged list of sentences for one unit that the user can reveal one at a time or all at
 * once, and reports each reveal or hide to the server. init binds the views, the adapter and a
 * media player from the fragment arguments. loadDatas then wires refresh, child clicks and
 * load-more, and fetches the first page. Every fetch goes through getDataFromServer, which uses
 * the shared page counter p and the difficulty filter sentence_class_id. The bottom buttons either
 * toggle every item's display flag or open the sentence test screen.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.bean.StudyWordBean;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * 句子测试页面
 */
public class TestWord_2Fragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    Unbinder unbinder;
    TestAdapter adapter;
    String order_type = "asc";
    String URL;
    /**
     * Number of items the adapter holds after the last successful load; load-more compares it with
     * p * 20 to decide whether another page exists.
     */
    int mCurrentCounter = 0;
    /**
     * One-based page number sent to the server; refresh and changeRecyclerView reset it to 1 so
     * the next response replaces the list instead of appending.
     */
    int p = 1;
    String unit_id;
    String class_id;
    /**
     * Difficulty filter sent with every request; it stays empty until changeRecyclerView sets it.
     */
    String sentence_class_id = "";
    /**
     * Read from the arguments; the list request sends it as "type", and addWrongTest sends it plus
     * one as "item_id".
     */
    int index;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.tv_conceal)
    TextView tvConceal;
    private boolean isDisplay = false;// 显示全部或者隐藏全部
    /**
     * Its completion listener clears every item's play flag; it is released in onDestroyView.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public int getContentResid() {
        return R.layout.fragment_test_word2;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mediaPlayer = new MediaPlayer();
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        // Views must be bound before the RecyclerView is configured below, or mRecyclerView would
        // still be null.
        unbinder = ButterKnife.bind(this, view);
        unit_id = bundle.getString("unit_id");
        class_id = bundle.getString("class_id");
        URL = "http://203.0.113.1/index.php/Api/CourseApi/getUnitWord";
        adapter = new TestAdapter();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setType(1);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clears the play flag on every item rather than only the one that played, then
                // redraws the list once.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setIsPlay(0);// 播放结束，重置播放状态
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * @param sentence_class_id 难易程度
     */
    public void changeRecyclerView(String sentence_class_id) {
        this.sentence_class_id = sentence_class_id;
        p = 1;
        getDataFromServer();
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh also reloads the first TestWordFragment found in the same
                // fragment manager, then reloads this list from page 1.
                List<Fragment> list = getFragmentManager().getFragments();// 同时刷新TestWordFragment
                for (Fragment f : list) {
                    if (f != null) {
                        if (f instanceof TestWordFragment) {
                            ((TestWordFragment) f).getDataFromServer();
                            break;
                        }
                    }
                }
                p = 1;
                getDataFromServer();
            }
        });


        // The play icon plays the item's pronunciation. The display icon flips the item's display
        // flag and reports the choice for that single sentence: going from shown to hidden sends
        // select_state 1, and going from hidden to shown sends 2.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String playerUrl = "";
                switch (view.getId()) {
                    case R.id.iv_play:
                        playerUrl = adapter.getData().get(i).getPronunciation();
                        adapter.play(playerUrl, (ImageView) view);
                        break;
                    case R.id.iv_display:
                        if (adapter.getData().get(i).getIsDisplay() == 1) {
                            adapter.getData().get(i).setIsDisplay(0);
                            addWrongTest(adapter.getData().get(i).getId(), 1, "0");
                        } else {
                            adapter.getData().get(i).setIsDisplay(1);
                            addWrongTest(adapter.getData().get(i).getId(), 2, "0");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 每页20条，不足一页说明已无更多数据
                if (mCurrentCounter < p * 20) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }
            }
        }, mRecyclerView);
        // The dialog opened here is dismissed by both the success and the error callback of
        // getDataFromServer.
        progressDialog.show();
        getDataFromServer();
    }

    /**
     * Passes the display pattern chosen by the caller to the adapter and redraws every row.
     */
    public void setShow(int type) {
        adapter.setPattern(type);
        adapter.notifyDataSetChanged();
    }

    /**
     * @param sentence_id   句id
     * @param select_state  1不认识  2认识
     * @param is_all        0--单个句子，其他--全部显示或全部隐藏
     */
    public void addWrongTest(String sentence_id, int select_state, String is_all) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_class_id", sentence_class_id);
        httpParams.put("sentence_id", sentence_id);
        httpParams.put("select_state", select_state + "");
        httpParams.put("is_all", is_all);// 0: 单个句，不为0:全部句子
        httpParams.put("item_id", index + 1);
        httpParams.put("type", 1);

        OkGo.<LazyResponse<Void>>post("http://203.0.113.1/index.php/Api/SentenceApi/addSentenceLearn")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        super.onSuccess(response);

                    }
                });
    }

    public void getDataFromServer() {
        // Each fetch first posts an all-items record with is_all "1", the same value the hide-all
        // button sends, and then requests page p.
        addWrongTest("", 0, "1");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", p);
        httpParams.put("unit_id", unit_id);
        httpParams.put("type", index);
        httpParams.put("sentence_class_id", sentence_class_id);

        OkGo.<LazyResponse<List<StudyWordBean>>>post("http://203.0.113.1/index.php/Api/SentenceApi/getSentenceList")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<StudyWordBean>>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<StudyWordBean>>> response) {
                        super.onSuccess(response);
                        swiperefreshlayout.setRefreshing(false);
                        progressDialog.dismiss();
                        adapter.loadMoreComplete();
                        List<StudyWordBean> lists = response.body().getData();
                        // Page 1 replaces the data and shows the empty view when nothing came
                        // back; later pages are appended. Either way, mCurrentCounter becomes the
                        // adapter's total size.
                        if (p == 1) {
                            adapter.setNewData(lists);
                            if (lists.size() == 0) {
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.addData(lists);
                        }
                        mCurrentCounter = adapter.getData().size();
                    }

                    @Override
                    public void onError(Response<LazyResponse<List<StudyWordBean>>> response) {
                        super.onError(response);
                        swiperefreshlayout.setRefreshing(false);
                        progressDialog.dismiss();
                        // Undoes the increment made by load-more, so the next attempt asks for the
                        // same page again; page 1 is never decremented.
                        if (p > 1) p--;
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the view bindings and the player when the view goes away; the fields stay non-null
        // but must not be used afterwards.
        unbinder.unbind();
        mediaPlayer.release();
    }


    @OnClick({R.id.tv_display, R.id.tv_conceal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_display:// 全部显示或全部隐藏
                // isDisplay records whether everything is currently shown. Hiding all sends is_all
                // "1" and showing all sends "2", both with an empty sentence id and select_state
                // 0.
                if (isDisplay) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(0);
                        adapter.notifyDataSetChanged();
                    }
                    isDisplay = false;
                    tvDisplay.setText("全部显示");
                    addWrongTest("", 0, "1");
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(1);
                        adapter.notifyDataSetChanged();
                    }
                    tvDisplay.setText("全部隐藏");
                    isDisplay = true;
                    addWrongTest("", 0, "2");
                }
                break;
            case R.id.tv_conceal://测试
                // Counts the revealed items; with none, a toast is shown and nothing opens.
                // Otherwise the test screen is started with type 2, the unit and the current
                // filter.
                int count = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getIsDisplay() == 1)
                        count++;
                }
                if (count == 0) {
                    ToastUtil.showToast("没有可测试单词");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("unit_id", unit_id);
                bundle.putString("sentence_class_id", sentence_class_id);
                gotoActivity(TextSentencewActivity.class, false, bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
