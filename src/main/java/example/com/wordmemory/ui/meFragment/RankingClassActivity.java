/*
 * Shows the class ranking for one homework. The launching screen passes homework_id and grade_id
 * in the intent extras, and initView reads them. loadDatas then attaches a RankingAdapter to the
 * RecyclerView before requesting data. The response gives the user's own entry, shown in the
 * header when present, and a list of classmates that goes to the adapter, which shows its empty
 * view when the list has no entries.
 */
package example.com.wordmemory.ui.meFragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.classfragment.RanKingBean;
import example.com.wordmemory.ui.classfragment.RankingAdapter;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.XImage;

import java.util.ArrayList;

public class RankingClassActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_ranking_info)
    TextView tvRankingInfo;
    @BindView(R.id.tv_ranking_info_num)
    TextView tvRankingInfoNum;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.rv)
    RecyclerView rv;
    RankingAdapter adapter;

    /**
     * Both ids are read in initView, before loadDatas calls getDataFromServer, which sends them as
     * request parameters.
     */
    String homework_id;
    String grade_id;

    @Override
    public int getContentResid() {
        return R.layout.rank_class_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Expects the launching intent to carry extras with both keys; the values are used
        // unchanged as request parameters.
        Bundle bundle = getIntent().getExtras();
        homework_id = bundle.getString("homework_id");
        grade_id = bundle.getString("grade_id");
    }

    @Override
    protected void loadDatas() {
        // The adapter is created and attached before the request, so the callback can call
        // setNewData on it.
        adapter = new RankingAdapter();
        //设置布局管理器
        rv.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        rv.setAdapter(adapter);
        // emptyView is not declared in this class and is inherited from a superclass.
        adapter.setEmptyView(emptyView);
        //获取数据
        getDataFromServer();

    }

    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("homework_id", homework_id);     //作业id
        httpParams.put("grade_id", grade_id);   //班级id

        OkGo.<LazyResponse<RanKingBean>>post("http://203.0.113.10/index.php/Api/WorkApi/rankingUser")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<RanKingBean>>(RankingClassActivity.this, true) {
                    @Override
                    public void onSuccess(final Response<LazyResponse<RanKingBean>> response) {
                        super.onSuccess(response);

                        // getInfo holds the user's own rank and score. Number is turned into text
                        // by appending an empty string before it is displayed.
                        RanKingBean ranKingBean = response.body().getData();
                        //自己的排名信息
                        RanKingBean.InfoBean infoBean = ranKingBean.getInfo();
                        // Without an info entry, the header views keep the content they already
                        // have.
                        if (infoBean != null) {
                            XImage.headImage(ivHead, infoBean.getHead_pic());
                            tvName.setText(infoBean.getTruename());
                            tvRankingInfo.setText(infoBean.getNumber() + "");
                            tvRankingInfoNum.setText(infoBean.getScore());

                        }
                        //班级同学排名信息
                        if (ranKingBean.getRanking().size() == 0) {
                            adapter.setNewData(new ArrayList<>());
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.setNewData(ranKingBean.getRanking());
                        }
                    }
                });

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
