/*
 * Shows the words of a unit, or of a wrong-word list, in two views the host can switch between: a
 * striped list with per-row hiding of the meaning, and a three-column grid of flip cards. Bundle
 * arguments index, type and unit_id choose the endpoint and the request parameters.
 * getDataFromServer fetches one page and fills both adapters from the same response, so the page
 * number p and mCurrentCounter are shared by both load-more handlers. In wrong-word mode, hide and
 * show changes are also reported through addWrongTest, and the conceal button opens a listening or
 * dictation test. onResume, pull-to-refresh and setOrderType all restart from page 1.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import android.media.MediaPlayer;
import android.os.Bundle;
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
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WrongtitleFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.tv_conceal)
    TextView tvConceal;

    @BindView(R.id.mRecyclerView_Gr)
    RecyclerView mRecyclerViewGR;
    List<WrongtitleBean> beans = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    String URL;
    int index;  //选择的是单元列表的第几个   也是默写测试的类型id
    int type;  ///是单元测试还是默写测试
    WrongtitleAdapter adapter;
    WrongtitleAdapterGr adapter_gr;
    /**
     * Sort order sent as order_type; it starts ascending and only setOrderType changes it.
     */
    String order_type = "asc";

    Unbinder unbinder;
    String unit_id;

    /**
     * Item count of the list adapter after the last successful load, compared with p * 20 to
     * decide whether another page can exist.
     */
    int mCurrentCounter = 0;
    /**
     * Page number sent as p; it starts at 1 and is reset to 1 for every fresh load.
     */
    int p = 1;
    /**
     * Grid flip mode set by setShow: 1 makes cards from later loads start flipped, and any other
     * value unflipped.
     */
    int type2 = 2;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_wrongtitle;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);
        mediaPlayer = new MediaPlayer();

        // getArguments() must not be null here, since index, type and unit_id are read from it at
        // once.
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        type = bundle.getInt("type");
        unit_id = bundle.getString("unit_id");

        // type 1 loads a unit's words. Any other value loads wrong words, where index 0 gives the
        // conceal button the listening-test label and any other index the dictation-test label.
        if (type == 1) {
            URL = "http://203.0.113.10/index.php/Api/CourseApi/getUnitWord";
            tvConceal.setText("全部隐藏");
        } else {
            URL = "http://203.0.113.10/index.php/Api/CourseApi/getWrongWords";
            if (index == 0) {
                tvConceal.setText("听力测试");
            } else {
                tvConceal.setText("默写测试");
            }
        }


        mRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark);
        // A swipe reloads the host activity's data as well as page 1 here; the cast throws unless
        // the host is a WrongtitleActivity.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                WrongtitleActivity act = (WrongtitleActivity) getActivity();
                act.getDataFromServer();
                p = 1;
                getDataFromServer();
            }
        });

        adapter = new WrongtitleAdapter();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        // Passes the test mode on to the rows.
        adapter.setType(type);


        adapter_gr = new WrongtitleAdapterGr(getActivity());
        // The grid adapter gets its own list; getDataFromServer fills each adapter separately.
        mRecyclerViewGR.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerViewGR.setAdapter(adapter_gr);
        adapter_gr.bindToRecyclerView(mRecyclerViewGR);

        // When this player finishes, every row's isPlay flag is cleared and the list is redrawn.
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

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1, which replaces the data rather than
        // appending to it.
        p = 1;

        getDataFromServer();
    }

    /**
     * Toggles between list and grid; the bottom bar with the display and conceal buttons shows
     * only with the list.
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


        // Reports select_state 2 with is_all "1" and an empty word id on load, the same call the
        // show-all path of the display button makes.
        addWrongTest("", 2, "1");

        adapter_gr.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_play2:
                        // Audio plays only while the card is unflipped, so a tap on the play icon
                        // of a flipped card does nothing.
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
                        String playerUrl = WrongtitleFragment.this.adapter.getData().get(position).getPronunciation();
                        WrongtitleFragment.this.adapter.play(playerUrl, (ImageView) view);
                        break;
                    case R.id.iv_display:
                        // Toggles the row's isDisplay. For wrong words (type 2) the change is also
                        // sent for that word id, with select_state 1 when hiding, 2 when showing,
                        // and is_all "0".
                        if (WrongtitleFragment.this.adapter.getData().get(position).getIsDisplay() == 1) {
                            WrongtitleFragment.this.adapter.getData().get(position).setIsDisplay(0);
                            if (type == 2) {
                                addWrongTest(WrongtitleFragment.this.adapter.getData().get(position).getId(), 1, "0");
                            }
                        } else {
                            WrongtitleFragment.this.adapter.getData().get(position).setIsDisplay(1);
                            if (type == 2) {
                                addWrongTest(WrongtitleFragment.this.adapter.getData().get(position).getId(), 2, "0");
                            }
                        }
                        // A full redraw lets the row pick up its new eye icon and meaning
                        // visibility.
                        WrongtitleFragment.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages are taken as 20 words, so fewer than p * 20 loaded means the last page was
                // short. For example, with p = 2 and 33 items, 33 < 40 ends loading; with 40 items
                // p becomes 3 and page 3 is requested.
                if (mCurrentCounter < p * 20) {
                    adapter.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }
            }
        }, mRecyclerView);

        // Uses the same p and mCurrentCounter as the list, so whichever view asks for more
        // advances the shared page.
        adapter_gr.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mCurrentCounter < p * 20) {
                    adapter_gr.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }
            }
        }, mRecyclerViewGR);

        // The dialog is dismissed in both the success and the error callback of getDataFromServer.
        progressDialog.show();
        getDataFromServer();
    }


    /**
     * Changing the order restarts from page 1, so the newly sorted list replaces the current one.
     */
    public void setOrderType(String order_type) {
        this.order_type = order_type;
        p = 1;
        getDataFromServer();
    }

    /**
     * Returns true when the grid is the view in use, that is, when the list is not visible.
     */
    public Boolean isShow() {
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            return true;
        }

    }


    /**
     * Marks every grid card flipped (1) or unflipped (anything else), and keeps the mode in type2
     * so later pages follow it.
     */
    public void setShow(int type) {
        type2 = type;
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
     * Sends a hide or show report with no handling beyond the base callback's; an empty id
     * together with is_all "1" covers the whole list.
     */
    public void addWrongTest(String wrong_words_id, int select_state, String is_all) {  //select_state  1 隐藏   2.显示
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("wrong_words_id", wrong_words_id);
        httpParams.put("select_state", select_state + "");
        httpParams.put("is_all", is_all);
        // The type id sent is index shifted by one, so index 0 goes as 1.
        httpParams.put("type_id", index + 1);


        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/CourseApi/addWrongTest")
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

        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", p);


        // Unit mode sends index as item_id plus the unit id; wrong-word mode sends index + 1 and
        // no id.
        if (type == 1) {
            httpParams.put("item_id", index);
            httpParams.put("id", unit_id);
        } else {
            httpParams.put("item_id", index + 1);
        }
        httpParams.put("order_type", order_type);


        OkGo.<LazyResponse<List<WrongtitleBean>>>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<List<WrongtitleBean>>>() {

                    @Override
                    public void onSuccess(Response<LazyResponse<List<WrongtitleBean>>> response) {
                        super.onSuccess(response);

                        // The spinner, dialog and both load-more footers are cleared first, before
                        // the data is examined.
                        mRefresh.setRefreshing(false);
                        progressDialog.dismiss();
                        adapter.loadMoreComplete();
                        adapter_gr.loadMoreComplete();

                        // An empty first page clears both adapters and shows empty views, each
                        // adapter getting its own inflated view because one View can't have two
                        // parents. An empty later page falls through to the append branch and adds
                        // nothing.
                        if (p == 1 && response.body().getData().size() == 0) {
                            adapter.setNewData(new ArrayList<WrongtitleBean>());
                            adapter.setEmptyView(emptyView);

                            adapter_gr.setNewData(new ArrayList<WrongtitleBean>());
                            final View emptyView2 = View.inflate(getContext(), R.layout.empty_layout, null);
                            adapter_gr.setEmptyView(emptyView2);

                        } else {
                            if (p == 1) {
                                adapter.setNewData(response.body().getData());

                                // The grid receives a new ArrayList holding the same word objects
                                // as the list adapter, so flag changes on a word are seen by both
                                // views.
                                List<WrongtitleBean> lists = response.body().getData();
                                for (int i = 0; i < lists.size(); i++) {
                                    if (type2 == 1) {
                                        lists.get(i).setFlipped(true);
                                    } else {
                                        lists.get(i).setFlipped(false);
                                    }
                                }
                                adapter_gr.setNewData(new ArrayList<>(lists));
                            } else {
                                adapter.addData(response.body().getData());
                                // Flip flags follow type2 so appended cards match the mode last
                                // chosen in setShow.
                                List<WrongtitleBean> lists = response.body().getData();
                                for (int i = 0; i < lists.size(); i++) {
                                    if (type2 == 1) {
                                        lists.get(i).setFlipped(true);
                                    } else {
                                        lists.get(i).setFlipped(false);
                                    }
                                }
                                // On later pages the grid appends the same list object that the
                                // list adapter appended from.
                                adapter_gr.addData(lists);
                            }

                            // Only the list adapter is counted; it holds the same words as the
                            // grid.
                            mCurrentCounter = adapter.getData().size();

                        }

                    }

                    @Override
                    public void onError(Response<LazyResponse<List<WrongtitleBean>>> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        mRefresh.setRefreshing(false);
                        // A failed later page rolls p back so the next load-more asks for the same
                        // page again. For example, failing on page 3 leaves p at 2, and the retry
                        // requests 3.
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
        // The fragment's player is released together with its view.
        mediaPlayer.release();
    }

    /**
     * Next action of the display button in wrong-word mode: true hides all meanings, false shows
     * them.
     */
    private boolean isDisplay = true;

    @OnClick({R.id.tv_display, R.id.tv_conceal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_display:
                // In unit mode the display button only shows all meanings locally. In wrong-word
                // mode it alternates between hiding and showing all, swaps its label, and reports
                // is_all "1" with select_state 1 or 2.
                if (type==1){
                    for (int i = 0; i < adapter_gr.getData().size(); i++) {
                        adapter_gr.getData().get(i).setIsDisplay(1);
                        adapter_gr.notifyDataSetChanged();
                    }

                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(1);
                        adapter.notifyDataSetChanged();
                    }
                }else{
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
                        addWrongTest("", 1, "1");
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
                        addWrongTest("", 2, "1");
                    }
                }

                break;
            case R.id.tv_conceal:
                // In unit mode the conceal button hides all meanings locally and reports nothing.
                if (type==1){
                    for (int i = 0; i < adapter_gr.getData().size(); i++) {
                        adapter_gr.getData().get(i).setIsDisplay(0);
                        adapter_gr.notifyDataSetChanged();
                    }

                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(0);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Counts words whose meaning is shown in the list; with none there is nothing
                    // to test, so a toast appears and no test opens.
                    int count = 0;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getIsDisplay() == 1) {
                            count = count + 1;
                        }
                    }

                    if (count == 0) {
                        ToastUtil.showToast("没有可测试单词");
                        return;
                    }

                    // Opens the listening test (type 1) for index 0 and otherwise the dictation
                    // test (type 2), with a type_err marker added to the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("type_err","type_err");
                    if (this.index == 0) {                             //听力
                        bundle.putInt("type", 1);
                    } else {                                          //默写
                        bundle.putInt("type", 2);
                    }
                    gotoActivity(WrongTestActivity.class, false,bundle);

                }

                break;
        }
    }
}
