/*
 * Shows one leaderboard page: a header with the current user's avatar, name, grade, word figure
 * and rank, above a list of ranking entries fetched from a server. The page index from the
 * arguments, the area code in state and the ranking kind in state2 together shape the request.
 * getDataFromServer runs on first load, on pull-to-refresh, and when the parent fragment changes
 * state or state2. Each successful response rewrites the header and replaces the whole list.
 */
package example.com.wordmemory.ui.topfragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.XImage;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class TopChildFragment extends BaseFragment {

    /**
     * Page index from the arguments, 0 to 2 as set by TopFragment, sent to the server as index+1.
     */
    int index;

    @BindView(R.id.m_refresh)
    SwipeRefreshLayout mRefresh;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    TopAdapter adapter;

    View headView;

    ImageView iv_head;


    Unbinder unbinder;

    TextView tv_name; TextView tv_qt; TextView tv_top; TextView tv_noun;

    /**
     * state is sent as the area parameter and state2 picks which ranking endpoint is called; both
     * start at "1".
     */
    String state="1";String state2="1";

    @Override
    protected int getContentResid() {
        return R.layout.fragment_finished;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this,view);
        // Requires an arguments bundle; a bundle without an "index" key reads as 0.
        index=getArguments().getInt("index");
        headView= View.inflate(getActivity(),R.layout.top_head_recyclerview,null);
        iv_head=headView.findViewById(R.id.iv_head);
        tv_name=headView.findViewById(R.id.tv_name);
        tv_qt=headView.findViewById(R.id.tv_qt);
        tv_top=headView.findViewById(R.id.tv_top);
        tv_noun=headView.findViewById(R.id.tv_noun);
        adapter=new TopAdapter();
        // The header sits at layout position 0, which TopAdapter's position-based rank numbering
        // relies on.
        adapter.addHeaderView(headView);
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Pull-to-refresh repeats the same request with the current state values; the spinner is
        // stopped in both the success and error callbacks.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer();
            }
        });
        getDataFromServer();
    }

    /**
     * Both setters only store the value; the caller must call getDataFromServer to reload with it.
     */
    public void setState(String state){
        this.state=state;
    }
    public void setState2(String state2){
        this.state2=state2;
    }

    public void getDataFromServer(){
        String   URL;
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // For example, index 1 sends type "2".
        httpParams.put("type",""+(index+1));
        httpParams.put("area",state);
        // Any state2 other than "1" selects the second endpoint.
        if (state2.equals("1")){
            URL= "http://203.0.113.10/index.php/Api/CourseApi/rankingUserFamiliar";
        }else {
            URL="http://203.0.113.10/index.php/Api/SentenceApi/rankingUserSentence";
        }
        // The request is tagged with this fragment, so OkGo can cancel it by that tag.
        OkGo.<LazyResponse<TopBean>>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<TopBean>>(getActivity(),true) {

                    @Override
                    public void onSuccess(Response<LazyResponse<TopBean>> response) {
                        super.onSuccess(response);
                        mRefresh.setRefreshing(false);
                        TopBean topBean = response.body().getData();
                        adapter.loadMoreComplete();
                        String name= PreferenceUtils.getString("user_name");
                        String headImage= PreferenceUtils.getString("headImage");
                        XImage.headImage(iv_head,headImage);
                        tv_name.setText(name);
                        tv_qt.setText(topBean.getGrade_name());
                        tv_top.setText(topBean.getCurrent_word());
                        // A rank equal to the literal "无" is shown with a shorter prefix than a
                        // numeric rank.
                        if (topBean.getCurrent_row_number().equals("无")){
                            tv_noun.setText("排名"+topBean.getCurrent_row_number());
                        }else {
                            tv_noun.setText("排名第"+topBean.getCurrent_row_number());
                        }
                        // An empty ranking sets a fresh empty list and shows the empty view, so
                        // rows from an earlier load do not remain.
                        if (topBean.getRanking().size()==0){
                            adapter.setNewData(new ArrayList<TopBean.RankingBean>());
                            adapter.setEmptyView(emptyView);
                        }else {
                            adapter.setNewData(topBean.getRanking());
                        }

                    }

                    @Override
                    public void onError(Response<LazyResponse<TopBean>> response) {
                        super.onError(response);
                        mRefresh.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
