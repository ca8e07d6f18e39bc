/*
 * Shows a class homework test result. It reads "homework_id" from the intent extras, posts it with
 * the saved token to the homework-result endpoint, and fills the summary and per-word list from a
 * TestDetailBean3 reply. The right title text opens RankingClassActivity with the same extras
 * bundle, so the ranking screen receives the same homework_id. The adapter is built in loadDatas,
 * after initView has read the extras, and the request starts right after the adapter is bound.
 */
package example.com.wordmemory.ui.meFragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import example.com.wordmemory.ui.classfragment.TestDetailBean3;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TestDetailAvtivity2 extends BaseActivity {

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
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_correct_num)
    TextView tvCorrectNum;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_error_num)
    TextView tvErrorNum;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.tv_jg)
    TextView tvJg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_fraction)
    TextView tvFraction;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Built in loadDatas just before the request, so it exists by the time onSuccess fills it.
     */
    private TextDetailAdapter2 adapter;
    String homework_id;

    @Override
    public int getContentResid() {
        return R.layout.text_result_activity2;
    }

    @Override
    protected void initView() {

        ButterKnife.bind(this);
        tvTitle.setText("班级作业测试结果");
        // The right title text is made visible and used as the link to the class ranking.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("班级排名");
        // Kept in a field so the click listener below can forward the whole bundle unchanged.
        bundle = getIntent().getExtras();
        // Both branches read homework_id the same way, so the value of type_word does not change
        // what is loaded.
        int num = bundle.getInt("type_word",0);
        if (num == 0){
            homework_id = bundle.getString("homework_id");
        }else {
            homework_id = bundle.getString("homework_id");
        }
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           gotoActivity(RankingClassActivity.class,true,bundle);
            }
        });
    }

    @Override
    protected void loadDatas() {
        adapter = new TextDetailAdapter2();
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // This is the only call here that attaches the adapter to rv; there is no separate
        // setAdapter.
        adapter.bindToRecyclerView(rv);
        getDataFromServer();
    }

    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }

    @BindView(R.id.tv_1)
    TextView tv_1;
    private Bundle bundle;

    /**
     *  homework_id （必填） 作业id
     token
     */
    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("homework_id",homework_id);
        OkGo.<LazyResponse<TestDetailBean3>>post("http://203.0.113.10/index.php/Api/WorkApi/getHomeworkResult")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<TestDetailBean3>>(this,true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<TestDetailBean3>> response) {
                        super.onSuccess(response);
                        TestDetailBean3 testDetailBean = response.body().getData();
                        tvAll.setText(testDetailBean.getWord_all_num());
                        tvFraction.setText(testDetailBean.getScore()+"");
                        tvCorrectNum.setText(testDetailBean.getRight_num()+"");
                        tvErrorNum.setText(testDetailBean.getWrong_num()+"");
                        // Type "1" labels the time and the list as listening. Every other value
                        // labels them as dictation.
                        if (testDetailBean.getType().equals("1")){
                            tvTime.setText(String.format("听力用时 %s ", testDetailBean.getUse_time() ));
                            tv_1.setText("听写结果");
                        }else {
                            tvTime.setText(String.format("默写用时 %s ", testDetailBean.getUse_time() ));
                            tv_1.setText("默写结果");
                        }
                        // An empty word list clears the old rows and shows emptyView instead of
                        // leaving earlier rows on screen.
                        if (testDetailBean.getWord_list().size() == 0){
                            adapter.setNewData(new ArrayList<>());
                            adapter.setEmptyView(emptyView);
                        }else {
                            adapter.setNewData(testDetailBean.getWord_list());
                        }
                    }
                });
    }
    List<YearBean> list = new ArrayList<>();
}
