/*
 * Shows one unit's words in two switchable views, a vertical list and a three-column grid of
 * cards, both filled from the same paged server fetch. init creates the adapters, the media player
 * and the click listener for audio completion, so it must run before loadDatas, which registers
 * the remaining listeners and starts the first request. The page number p, the loaded count
 * mCurrentCounter, order_type and the grid flip mode type2 are shared by every fetch. Each change
 * to a word's hidden or shown state, single or bulk, is also posted to the server through
 * addWrongTest.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import android.media.MediaPlayer;
import android.os.Bundle;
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

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.homefragment.smartread.SmartReadActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WrongtitleFragment3 extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView_Gr)
    RecyclerView mRecyclerViewGR;
    Unbinder unbinder;
    List<WrongtitleBean> beans = new ArrayList<>();
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;


    WrongtitleAdapter adapter;
    WrongtitleAdapterGr adapter_gr;


    /**
     * Tab position taken from the arguments; fetches send it unchanged as item_id, while writes
     * send index + 1 (index 0 gives item_id 0 on reads and type_id 1 on writes).
     */
    int index;

    String URL;
    String order_type = "asc";//默认正序
    int mCurrentCounter = 0;
    /**
     * One-based page number; the load-more check assumes 20 words per page.
     */
    int p = 1;
    /**
     * Grid flip mode: 1 makes new cards flipped, any other value leaves them unflipped; setShow
     * sets it so later pages follow the current mode.
     */
    int type2=2;


    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.tv_conceal)
    TextView tvConceal;

    private MediaPlayer mediaPlayer;
    String unit_id;
    @Override
    protected int getContentResid() {
        return R.layout.fragment_wrongtitle3;
    }

    @Override
    protected void init(View view) {
        // getArguments() must be non-null and carry "index" and "unit_id"; calling getInt on a
        // null bundle throws.
        super.init(view);
        unbinder = ButterKnife.bind(this, view);
        mediaPlayer=new MediaPlayer();
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        unit_id=bundle.getString("unit_id");
        URL = "http://203.0.113.1/index.php/Api/CourseApi/getUnitWord";
        adapter = new WrongtitleAdapter();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setType(1);




        adapter_gr = new WrongtitleAdapterGr(getActivity());
        mRecyclerViewGR.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mRecyclerViewGR.setAdapter(adapter_gr);
        adapter_gr.bindToRecyclerView(mRecyclerViewGR);

        // When a clip finishes, every list row's play flag is cleared and the list redrawn, so no
        // row keeps showing a playing state.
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

    //切换 显示方式   true   adapter_gr     false  adapter
    public void changeRecyclerView() {
        // The list view being visible is the only test; the bottom bar with the bulk buttons is
        // shown only alongside the list.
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
        adapter_gr.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_play2:
                        // A flipped card does not play its pronunciation; only unflipped cards
                        // respond to the play icon.
                        if (!adapter_gr.getData().get(position).isFlipped()){
                            String playerUrl = adapter_gr.getData().get(position).getPronunciation();
                            adapter_gr.play(playerUrl);
                        }


                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter2, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_play:
                        String playerUrl = adapter.getData().get(position).getPronunciation();
                        WrongtitleFragment3.this.adapter.play(playerUrl, (ImageView) view);


                        break;
                    case R.id.iv_display:
                        // A shown word (1) becomes hidden and is posted with select_state 1; a
                        // hidden word becomes shown and is posted with select_state 2, always for
                        // this single word with is_all "0".
                        if (adapter.getData().get(position).getIsDisplay() == 1) {
                            adapter.getData().get(position).setIsDisplay(0);
                            addWrongTest(adapter.getData().get(position).getWord_id(), 1, "0",index+1+"");
                        } else {
                            adapter.getData().get(position).setIsDisplay(1);
                            addWrongTest(adapter.getData().get(position).getWord_id(), 2, "0",index+1+"");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short page means the end: after page 1 with 15 words the counter is 15, below
                // 20, so loading stops; with 20 words it equals 20, so p becomes 2 and the next
                // page is fetched.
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
                if (mCurrentCounter < p * 20) {
                    adapter_gr.loadMoreEnd();
                } else {
                    p++;
                    getDataFromServer();
                }
            }
        }, mRecyclerView);

        // The first fetch uses p = 1, so its response replaces both adapters' data rather than
        // appending.
        progressDialog.show();
        getDataFromServer();
        // Posts a bulk state for the whole unit when the data loads: empty word_id, select_state
        // 2, is_all "1".
        addWrongTest("", 2, "1",index+1+"");

    }

    //设置排序规则
    public void setOrderType(int type) {
        // 0 selects ascending order; every other value selects descending.
        if (type == 0) {
            order_type = "asc";
        } else {
            order_type = "desc";
        }
        // Resetting to page 1 makes the response replace the current rows in the new order instead
        // of being appended after them.
        p = 1;
        getDataFromServer();
    }


    /**
     * 修改单词显示状态
     */

    public void addWrongTest(String word_id, int select_state, String is_all,String item_id) {
        // select_state and is_all carry the state together: single-word calls use is_all "0" with
        // state 1 or 2, bulk calls from the display button use state 0 with is_all "1" (hide all)
        // or "2" (show all).
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("word_id", word_id);
        params.put("select_state", select_state + "");
        params.put("is_all", is_all);
        params.put("type_id", index + 1);
        params.put("unit_id",unit_id);
        params.put("item_id",item_id);
        OkGo.<LazyResponse<Void>>post("http://203.0.113.1/index.php/Api/LearnApi/addSelfLearn ")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LazyResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        super.onSuccess(response);
                    }
                });
    }


    /**
     * 加载数据
     */
    public void getDataFromServer() {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("p", p);
        params.put("id", unit_id);
        params.put("item_id", index);
        params.put("order_type", order_type);//asc 正序 DESC逆序

        OkGo.<LazyResponse<List<WrongtitleBean>>>post(URL)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<LazyResponse<List<WrongtitleBean>>>() {
                    public void onSuccess(Response<LazyResponse<List<WrongtitleBean>>> response) {
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        adapter.loadMoreComplete();

                        adapter_gr.loadMoreComplete();

                        // An empty first page clears both adapters and shows an empty view in
                        // each; an empty later page falls into the append branch and adds nothing.
                        if (p == 1 && response.body().getData().size() == 0) {
                            adapter.setNewData(new ArrayList<WrongtitleBean>());
                            adapter.setEmptyView(emptyView);

                            adapter_gr.setNewData(new ArrayList<WrongtitleBean>());
                            View emptyView2 = View.inflate(getContext(), R.layout.empty_layout, null);
                            adapter_gr.setEmptyView(emptyView2);
                        } else {
                            //如果p=1 表示 第一次加载数据或者下拉刷新了
                            if (p == 1) {
                                // The list adapter receives the response list itself, and the grid
                                // receives a new list holding the same bean objects, so a flag set
                                // on a bean through one adapter is seen in the other.
                                adapter.setNewData(response.body().getData());
                                //重新获取数据 需要重新设置全部显示 或全部隐藏
                                List<WrongtitleBean> lists = response.body().getData();
                                // Flip state is set after the list adapter got the beans but
                                // before the grid does, using the mode last given to setShow.
                                for (int i = 0; i < lists.size(); i++) {
                                    if (type2==1){
                                        lists.get(i).setFlipped(true);
                                    }else {
                                        lists.get(i).setFlipped(false);
                                    }
                                }
                                adapter_gr.setNewData(new ArrayList<>(lists));

                            } else {
                                adapter.addData(response.body().getData());//添加数据
                                //重新获取数据 需要重新设置全部显示 或全部隐藏
                                List<WrongtitleBean> lists = response.body().getData();
                                for (int i = 0; i < lists.size(); i++) {
                                    if (type2==1){
                                        lists.get(i).setFlipped(true);
                                    }else {
                                        lists.get(i).setFlipped(false);
                                    }
                                }
                                adapter_gr.addData(lists);
                            }

                            // The counter follows the list adapter only; the grid holds the same
                            // words, so one count serves both load-more checks.
                            mCurrentCounter = adapter.getData().size();
                        }
                    }

                    public void onError(Response<LazyResponse<List<WrongtitleBean>>> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        // Undoing the page increment lets the next load-more request retry the
                        // same page instead of skipping it.
                        if (p > 1) p--;
                        adapter.loadMoreFail();
                        adapter_gr.loadMoreFail();
                    }
                });
    }

    //当前是否显示网格列表
    public Boolean isShow() {
        // Returns true when the grid is showing, meaning the list is hidden.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Flips every card already in the grid to match the mode and stores it in type2 for pages
     * loaded later.
     */
    public void setShow(int type) {
        type2 = type;
        if (type==1){
            for (int i = 0; i < adapter_gr.getData().size(); i++) {
                adapter_gr.getData().get(i).setFlipped(true);
            }
        }else {
            for (int i = 0; i < adapter_gr.getData().size(); i++) {
                adapter_gr.getData().get(i).setFlipped(false);
            }
        }
        adapter_gr.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The player cannot be used after release, and init creates a new one when the view is
        // made again.
        mediaPlayer.release();
    }

    /**
     * Tracks the bulk display button: false means the next press shows every word, true means it
     * hides every word.
     */
    private boolean isDisplay = false;

    @OnClick({R.id.tv_display, R.id.tv_conceal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_display:
                // Every word in both adapters gets the same state, then the button label is
                // swapped and the bulk state posted with is_all "1" for hide or "2" for show.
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
                    addWrongTest("", 0, "1",index+1+"");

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
                    addWrongTest("", 0, "2",index+1+"");
                }


                break;
            case R.id.tv_conceal:

                // Only the list adapter is counted; a word counts when its display state is 1.
                int count = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getIsDisplay() == 1) {
                        count++;
                    }
                }

                // With no shown words there is nothing to study, so the user gets a notice and no
                // screen is opened.
                if (count == 0) {
                    ToastUtil.showToast("没有可学习单词");
                    return;
                }

                // The study screen gets the unit id and a type of "1"; this fragment's tab index
                // is not passed on.
                Bundle bundle = new Bundle();
                bundle.putString("unit_id", unit_id);
                bundle.putString("type", "1");
                gotoActivity(SmartReadActivity.class,false, bundle);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
