/*
 * Shows one unit's word list in two views that can be swapped: a paged list and a three-column
 * grid. Both views are filled from the same server page requests, and both are changed together by
 * the show/hide and flip controls. `getDataFromServer` fetches pages of 20 using the shared page
 * counter `p`, which swipe-to-refresh and load-more move up and down. Whenever a word's visibility
 * changes, a per-word or whole-set call goes out through `addWrongTest`. `init` must run before
 * `loadDatas`, because the listeners and the first request use the adapters and arguments set up
 * there.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.lzy.okgo.request.PostRequest;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity2;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.TestSentencewFragment;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WrongtitleFragment2 extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    WrongtitleAdapter adapter;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.tv_conceal)
    TextView tvConceal;

    @BindView(R.id.mRecyclerView_Gr)
    RecyclerView mRecyclerViewGR;

    /**
     * Grid adapter; it holds the same bean objects as the list adapter, so visibility flags set
     * through one view show up in the other.
     */
    WrongtitleAdapterGr adapter_gr;//九宫格

    private MediaPlayer mediaPlayer;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Unit id from the fragment arguments; it is sent both as the page request's "id" and as
     * "unit_id" in `addWrongTest`.
     */
    String unit_id;
    List<WrongtitleBean> beans = new ArrayList<>();
    /**
     * Item index from the arguments; it is sent as-is as "item_id" on page requests and as index +
     * 1 in `addWrongTest`, so index 0 is sent as "1".
     */
    int index;
    String class_id;

    String order_type = "asc";
    /**
     * Number of words in the list adapter after the last successful load; load-more compares it
     * with p * 20 to decide whether a further page can exist.
     */
    int mCurrentCounter = 0;
    /**
     * One-based page number for the next request; reset to 1 on refresh, and stepped back on a
     * failed load-more.
     */
    int p = 1;
    String URL;
    /**
     * Test kind: 0 or 1. `addWrongTest` sends it as type_id lx + 1, and the test button uses it to
     * pick the activity's "type" extra.
     */
    int lx = 0;
    /**
     * Grid flip mode: 1 flips every grid card, any other value unflips them; the default 2 leaves
     * cards unflipped.
     */
    int type = 2;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_wrongtitle;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);

        mediaPlayer = new MediaPlayer();
        Bundle bundle = getArguments();
        // `getArguments()` must be non-null here; the fragment expects "index", "unit_id" and
        // "class_id" extras.
        index = bundle.getInt("index");
        unit_id = bundle.getString("unit_id");
        class_id = bundle.getString("class_id");
        URL = "http://203.0.113.10/index.php/Api/CourseApi/getUnitWord";

        // Index 2 starts the fragment in the second test kind (lx = 1) with the matching button
        // label, instead of the default lx = 0.
        if (index == 2) {
            lx = 1;
            tvConceal.setText("默写测试");
        }

        adapter = new WrongtitleAdapter();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setType(1);
        adapter_gr = new WrongtitleAdapterGr(getActivity());
        mRecyclerViewGR.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerViewGR.setAdapter(adapter_gr);
        adapter_gr.bindToRecyclerView(mRecyclerViewGR);


        // When playback finishes, every list bean's play flag is cleared and the list redrawn, so
        // no row keeps showing a playing state.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setIsPlay(0);
                }
                adapter.notifyDataSetChanged();


            }
        });


    }

    /**
     * Returns true when the list is hidden, meaning the grid is the view currently shown.
     */
    public Boolean isShow() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Swaps between list and grid; the bottom button bar is shown only together with the list.
     */
    public void changeRecyclerView() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
            mRecyclerViewGR.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerViewGR.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();


        // A refresh also finds the first TestSentencewFragment held by the same fragment manager,
        // asks it to reload, then reloads this fragment from page 1.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                List<Fragment> list = getFragmentManager().getFragments();
                for (Fragment f : list) {
                    if (f != null) {
                        if (f instanceof TestSentencewFragment) {
                            ((TestSentencewFragment) f).getDataFromServer();
                            break;
                        }
                    }
                }

                p = 1;
                getDataFromServer();
            }
        });

        adapter_gr.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_play2:
                        // A flipped grid card does not play its audio; only unflipped cards
                        // respond to the play button.
                        if (!adapter_gr.getData().get(position).isFlipped()) {
                            String playerUrl = adapter_gr.getData().get(position).getPronunciation();
                            adapter_gr.play(playerUrl);
                        }


                        break;
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_play:
                        String playerUrl = ((WrongtitleBean) adapter.getData().get(position)).getPronunciation();
                        WrongtitleFragment2.this.adapter.play(playerUrl, (ImageView) view);
                        break;


                    case R.id.iv_display:
                        // Toggles one word's visibility and reports it: select_state 1 when a
                        // shown word is hidden, 2 when a hidden word is shown, with is_all "0" for
                        // a single word.
                        if (((WrongtitleBean) adapter.getData().get(position)).getIsDisplay() == 1) {
                            ((WrongtitleBean) adapter.getData().get(position)).setIsDisplay(0);
                            addWrongTest((((WrongtitleBean) adapter.getData().get(position)).getWord_id()), 1, "0", "");
                        } else {
                            ((WrongtitleBean) adapter.getData().get(position)).setIsDisplay(1);
                            addWrongTest((((WrongtitleBean) adapter.getData().get(position)).getWord_id()), 2, "0", "");

                        }

                        WrongtitleFragment2.this.adapter.notifyDataSetChanged();

                        break;

                }

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages hold 20 words, so a count below p * 20 means the last page was short. For
                // example, with p = 1 and 13 words, 13 < 20 ends loading; with 20 words, p becomes
                // 2 and page 2 is requested.
                if (mCurrentCounter < p * 20) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }

            }
        }, mRecyclerView);

        adapter_gr.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same end-of-data rule as the list, based on the list's count, because both views
                // grow from the same responses.
                if (mCurrentCounter < p * 20) {
                    adapter_gr.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }

            }
        }, mRecyclerView);


        // The progress dialog shown here is dismissed by either response handler in
        // `getDataFromServer`.
        progressDialog.show();
        getDataFromServer();


    }

    /**
     * Stores the test kind and updates the test button label; it does not reload the words.
     */
    public void setOrderType(String order_type, int type) {
        lx = type;
        this.order_type = order_type;
        if (type == 0) {
            tvConceal.setText("听写测试");
        } else {
            tvConceal.setText("默写测试");
        }


    }

    /**
     * Sets every grid card's flip state from the mode and keeps the mode, so pages loaded later
     * are flipped the same way.
     */
    public void setShow(int type) {
        this.type = type;
        if (type == 1) {
            for (int i = 0; i < adapter_gr.getData().size(); i++) {
                adapter_gr.getData().get(i).setFlipped(true);
            }
        } else {
            for (int i = 0; i < adapter_gr.getData().size(); i++) {
                adapter_gr.getData().get(i).setFlipped(false);
            }
        }

        adapter_gr.notifyDataSetChanged();

    }

    /**
     * Posts a visibility change to the server tagged with this fragment. select_state is 0 for
     * whole-set calls, 1 for hide and 2 for show; is_all is "0" for one word, or "1" / "2" for the
     * whole set. The response is passed only to the base callback.
     */
    public void addWrongTest(String word_id, int select_state, String is_all, String item_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"), false);
        httpParams.put("word_id", word_id, false);
        httpParams.put("select_state", select_state + "", false);
        httpParams.put("is_all", is_all, false);
        httpParams.put("type_id", lx + 1, false);
        httpParams.put("unit_id", unit_id, false);
        httpParams.put("class_id", class_id, false);
        httpParams.put("item_id", item_id, false);

        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/CourseApi/addTestWord")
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
        // On the first page, the whole set's state is first reported with is_all "1", the same
        // call the hide-all button sends.
        if (p == 1) addWrongTest("", 0, "1", (index + 1) + "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"), false);
        httpParams.put("p", p, false);
        httpParams.put("id", unit_id, false);
        httpParams.put("item_id", index, false);
        httpParams.put("order_type", "asc", false);

        OkGo.<LazyResponse<List<WrongtitleBean>>>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<WrongtitleBean>>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<List<WrongtitleBean>>> response) {
                        super.onSuccess(response);
                        swiperefreshlayout.setRefreshing(false);
                        progressDialog.dismiss();
                        adapter.loadMoreComplete();
                        adapter_gr.loadMoreComplete();

                        // An empty first page clears both adapters and gives each its own empty
                        // view, because one view instance cannot be attached to two lists.
                        if (p == 1 && response.body().getData().size() == 0) {
                            adapter.setNewData(new ArrayList<>());
                            adapter.setEmptyView(emptyView);
                            adapter_gr.setNewData(new ArrayList<WrongtitleBean>());
                            View emptyView2 = View.inflate(getContext(), R.layout.empty_layout, null);
                            adapter_gr.setEmptyView(emptyView2);
                        } else {
                            if (p == 1) {
                                adapter.setNewData(response.body().getData());
                                List<WrongtitleBean> lists = response.body().getData();
                                for (int i = 0; i < lists.size(); i++) {
                                    // New grid beans take the current flip mode, so a refresh
                                    // keeps the state chosen by `setShow`.
                                    if (type == 1) {
                                        lists.get(i).setFlipped(true);
                                    } else {
                                        lists.get(i).setFlipped(false);
                                    }


                                }
                                // The grid gets its own list copy, so adding rows to one adapter
                                // does not change the other's list, while the beans themselves
                                // stay shared.
                                adapter_gr.setNewData(new ArrayList<>(lists));
                            } else {
                                adapter.addData(response.body().getData());
                                List<WrongtitleBean> lists = response.body().getData();
                                for (int i = 0; i < lists.size(); i++) {
                                    if (type == 1) {
                                        lists.get(i).setFlipped(true);
                                    } else {
                                        lists.get(i).setFlipped(false);
                                    }


                                }
                                adapter_gr.addData(lists);
                            }
                            // Updated only on non-empty responses; after an empty first page the
                            // old count stays.
                            mCurrentCounter = adapter.getData().size();
                        }


                    }

                    @Override
                    public void onError(Response<LazyResponse<List<WrongtitleBean>>> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        swiperefreshlayout.setRefreshing(false);
                        // Steps the page back after a failed load-more, so the next load-more
                        // requests the same page again; a failed first page stays at 1.
                        if (p > 1) p--;
                        adapter.loadMoreFail();
                        adapter_gr.loadMoreFail();
                    }
                });

    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_display, R.id.tv_conceal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_display:
                // `isDisplay` starts false, so the first press shows every word in both views and
                // reports is_all "2"; the next press hides them all and reports is_all "1".
                if (isDisplay) {

                    for (int i = 0; i < adapter_gr.getData().size(); i++) {
                        adapter_gr.getData().get(i).setIsDisplay(0);
                        adapter_gr.notifyDataSetChanged();
                    }
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(0);
                        adapter.notifyDataSetChanged();
                    }
                    isDisplay = false;
                    tvDisplay.setText("全部显示");
                    addWrongTest("", 0, "1", (index + 1) + "");
                } else {

                    for (int i = 0; i < adapter_gr.getData().size(); i++) {
                        adapter_gr.getData().get(i).setIsDisplay(1);
                        adapter_gr.notifyDataSetChanged();
                    }
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(1);
                        adapter.notifyDataSetChanged();
                    }
                    tvDisplay.setText("全部隐藏");
                    isDisplay = true;

                    addWrongTest("", 0, "2", (index + 1) + "");
                }
                break;

            case R.id.tv_conceal:
                //可测试个数
                int count = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getIsDisplay() == 1) {
                        count++;
                    }
                }

                if (count == 0) {
                    ToastUtil.showToast("没有可测试单词");
                    return;
                }


                Bundle bundle = new Bundle();
                // Any non-zero test kind opens the activity with type 2, and kind 0 opens it with
                // type 1; both pass the unit id.
                if (lx != 0) {
                    bundle.putInt("type", 2);
                    bundle.putString("unit_id", unit_id);
                    gotoActivity(StudyWriteActivity2.class, false, bundle);
                } else {
                    bundle.putInt("type", 1);
                    bundle.putString("unit_id", unit_id);
                    gotoActivity(StudyWriteActivity2.class, false, bundle);
                }
                break;
        }
    }

    /**
     * Shared show-all/hide-all state for the display button, also used to choose that button's
     * label.
     */
    private boolean isDisplay = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
