/*
 * Shows one page of a unit's sentence list, fetched 20 rows per request and filtered by this
 * page's index (sent as type) and an optional course id. init binds views, reads the arguments and
 * sets up the adapter and a MediaPlayer. loadDatas wires the row clicks and load-more, then
 * fetches page 1. Row show/hide toggles and the show-all button change each row's isDisplay
 * locally and report the state to the server through addWrongTest. The tv_conceal button opens
 * StudySentencewActivity with the unit and course, but only when at least one row is displayed.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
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
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleBean;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class StudyWord_2Fragment extends BaseFragment {
    /**
     * 1-based page number; load-more increments it, a failed request rolls it back, and
     * changeRecyclerView resets it to 1.
     */
    int page = 1;
    @BindView(R.id.tv_display)
    TextView tvDisplay;
    @BindView(R.id.tv_conceal)
    TextView tvConceal;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Total rows held by the adapter after the last successful load; load-more compares it with
     * page * 20.
     */
    int mCurrentCounter = 0;
    StudyAdapter adapter;
    List<WrongtitleBean> beans = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Stays empty until the parent forwards a course; it is sent with both the list requests and
     * the learning reports.
     */
    String sentence_class_id = "";
    /**
     * Page index 0–2, supplied by the parent fragment.
     */
    int index;
    String unit_id;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @Override
    protected int getContentResid() {
        return R.layout.fragment_study_word2;
    }
    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);
        mediaPlayer = new MediaPlayer();
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        unit_id= bundle.getString("unit_id");
        adapter = new StudyAdapter();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets the list library attach its load-more
        // footer and empty view to it.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setType(1);
        // When this player finishes, every row's isPlay flag is cleared and the list is redrawn,
        // so no row is left marked as playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
              //播放结束停止动画
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setIsPlay(0);
                }
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_play:
                        //开启动画并播放音乐
                        String playerUrl=StudyWord_2Fragment.this.adapter.getData().get(position).getPronunciation();
                        StudyWord_2Fragment.this.adapter.play(playerUrl, (ImageView) view);
                        break;
                    case R.id.iv_display:
                  // Flips one row's flag: a displayed row (1) becomes hidden and is reported with
                  // select_state 1; a hidden row becomes displayed and is reported with
                  // select_state 2.
                  if (StudyWord_2Fragment.this.adapter.getData().get(position).getIsDisplay()==1){
                      StudyWord_2Fragment.this.adapter.getData().get(position).setIsDisplay(0);
                      addWrongTest(StudyWord_2Fragment.this.adapter.getData().get(position).getId(),1,"0");

                  }else{
                      StudyWord_2Fragment.this.adapter.getData().get(position).setIsDisplay(1);
                      addWrongTest(StudyWord_2Fragment.this.adapter.getData().get(position).getId(),2,"0");

                  }
                   StudyWord_2Fragment.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Full pages hold 20 rows. With 20 rows on page 1, 20 < 20 is false, so page 2 is
                // fetched. If page 2 adds 8 rows, 28 < 40 ends loading.
                if (mCurrentCounter < page * 20) {
                    adapter.loadMoreEnd();
                } else {
                    page++;
                    getDataFromServer();
                }
            }
        }, mRecyclerView);
        // Shown only for the first load; both request callbacks dismiss it.
        progressDialog.show();
        getDataFromServer();
        // On first load, reports is_all "1" with an empty sentence id and select_state 2.
        addWrongTest("",2,"1");

    }

    /**
     *
     * @param sentence_class_id 筛选课程
     */
    public void changeRecyclerView (String sentence_class_id){
        // The new course id is used by both the list request and addWrongTest; resetting page to 1
        // makes the response replace the list instead of appending to it.
        this.sentence_class_id=sentence_class_id;
        page=1;
        getDataFromServer();

    }

    /**
     * Sends the token, unit, current course filter, sentence id, state flags, this page's item_id
     * and type 0. The response body is not used.
     */
    public void addWrongTest(String sentence_id,int select_state ,String is_all){
        HttpParams httpParams=new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id",unit_id);
        httpParams.put("sentence_class_id",sentence_class_id);
        httpParams.put("sentence_id",sentence_id);
        httpParams.put("select_state",select_state+"");//1是全句学习，2是单句学习
        httpParams.put("is_all",is_all);
        // Pages 0, 1 and 2 report item_id 1, 2 and 3.
        httpParams.put("item_id",(index+1));
        httpParams.put("type",0);//学习0，默写1，默写的时候传
        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/SentenceApi/addSentenceLearn").tag(this).params(httpParams).execute(new JsonCallback<LazyResponse<Void>>() {
            @Override
            public void onSuccess(Response<LazyResponse<Void>> response) {
                super.onSuccess(response);

            }
        });

    }


    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("p", page);
        httpParams.put("unit_id",unit_id);
        httpParams.put("type", index);
        httpParams.put("sentence_class_id", sentence_class_id);//课程ID
        OkGo.<LazyResponse<List<StudyWordBean>>>post("http://203.0.113.10/index.php/Api/SentenceApi/getSentenceList").tag(this).params(httpParams).execute(new JsonCallback<LazyResponse<List<StudyWordBean>>>() {
            @Override
            public void onSuccess(Response<LazyResponse<List<StudyWordBean>>> response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                adapter.loadMoreComplete();
                List<StudyWordBean> lists = response.body().getData();
                // Page 1 replaces the adapter's data; later pages append to it.
                if (page == 1) {
                    adapter.setNewData(lists);
                    if (lists.size() == 0) {
                        //没有数据显示的图
                        adapter.setEmptyView(emptyView);
                    }
                } else {
                    adapter.addData(lists);
                }
                // Taken from the adapter's total row count rather than from this response, so the
                // page * 20 check covers every page loaded.
                mCurrentCounter = adapter.getData().size();
            }

            @Override
            public void onError(Response<LazyResponse<List<StudyWordBean>>> response) {
                super.onError(response);
                progressDialog.dismiss();
                // Rolling back means the next load-more retries the same page instead of skipping
                // it.
                if (page > 1) page--;
                adapter.loadMoreFail();
            }
        });

    }
    /**
     * Called from the parent's mode popup; the whole list is redrawn so every row uses the new
     * pattern.
     */
    public void setShow(int type) {
        adapter.setPattern(type);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view, and a new one is created in init if the view is
        // rebuilt.
        unbinder.unbind();
        mediaPlayer.release();
    }
    @OnClick({R.id.tv_display, R.id.tv_conceal})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_display:
                //全部显示
                if (isDisplay) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(0);
                        adapter.notifyDataSetChanged();

                    }
                    isDisplay = false;
                    tvDisplay.setText("全部显示");
                    addWrongTest("",0,"1");

                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDisplay(1);
                        adapter.notifyDataSetChanged();

                    }
                    tvDisplay.setText("全部隐藏");
                    isDisplay = true;
                    addWrongTest("",0,"2");


                }
                break;
            case R.id.tv_conceal:
                // Counts the rows currently displayed; with none, a toast is shown and no activity
                // starts.
                int count = 0;//没有句子学习
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getIsDisplay() == 1) {
                        count++;
                    }
                }
                if (count == 0) {
                    ToastUtil.showToast("没有可学习句子");
                    return;
                } else {
                    Bundle bundle=new Bundle();
                    bundle.putString("unit_id",unit_id);
                    // type is passed as the string "1", not an int.
                    bundle.putString("type","1");
                    bundle.putString("sentence_class_id",sentence_class_id);
                    gotoActivity(StudySentencewActivity.class, false,bundle );
                }
                break;
        }
    }


    private MediaPlayer mediaPlayer;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tracks the show-all toggle state used by onViewClicked.
     */
    private boolean isDisplay = false;
}
