/*
 * Shows the result of a test. The launching Intent's "type" extra selects one of two cases: "word"
 * posts the unit id to the sentence-test endpoint, and any other value posts the homework id to
 * the homework endpoint. The stored token is sent with both requests. The reply fills the summary
 * counters, the score and a per-sentence list. initView must run before loadDatas, because it sets
 * the type, the id and the list adapter that the response callback writes into.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.adapter.TestResultAdapter;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.bean.TestResultBean;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;

public class TestResultActivity extends BaseActivity {
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_tl)
    TextView tvTl;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_correct_num)
    TextView tvCorrectNum;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_error_num)
    TextView tvErrorNum;
    @BindView(R.id.tv_dc)
    TextView tvDc;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tx)
    TextView tvTx;
    @BindView(R.id.tv_fraction)
    TextView tvFraction;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.rv)
    RecyclerView rv;
    TestResultAdapter adapter;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_line2)
    RelativeLayout vLine2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Only one of unit_id and homework_id is set, depending on type; the other stays null for the
     * life of the screen.
     */
    String unit_id;
    String type;
    String homework_id;

    @Override
    public int getContentResid() {
        return R.layout.activity_test_result;
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The "type" extra must be present, because equals is called on it in the next line and
        // again when the request is built.
        type = getIntent().getStringExtra("type");
        if (type.equals("word")){
            tvTitle.setText("句子测试结果");
            unit_id = getIntent().getStringExtra("unit_id");
        }else {
            tvTitle.setText("作业测试结果");
            homework_id = getIntent().getStringExtra("homework_id");
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and gets its rows only when the server reply arrives.
        adapter=new TestResultAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void loadDatas() {
        getDataFromServer();
    }

    private void getDataFromServer() {
        String url;
        HttpParams httpParams=new HttpParams();
        // This repeats the branch in initView, so the id sent always matches the one that was read
        // from the Intent.
        if (type.equals("word")){
            url = "http://203.0.113.10/index.php/Api/SentenceApi/getSentenceTestResult";
            httpParams.put("unit_id",unit_id);
        }else {
            url = "http://203.0.113.10/index.php/Api/SentenceApi/getHomeworkSentenceResult ";
            httpParams.put("homework_id",homework_id);
        }
        // The token is read from preferences on every call, so it uses whatever value is stored at
        // request time.
        httpParams.put("token", PreferenceUtils.getString("token"));
        // JsonCallback turns the reply body into a LazyResponse that wraps a TestResultBean. The
        // request is tagged with this activity.
        OkGo.<LazyResponse<TestResultBean>>post(url).tag(this).params(httpParams).execute(new JsonCallback<LazyResponse<TestResultBean>>() {
            @Override
            public void onSuccess(Response<LazyResponse<TestResultBean>> response) {
                super.onSuccess(response);
                TestResultBean bean = response.body().getData();
                tvAll.setText(bean.getAll_num());
                tvCorrectNum.setText(bean.getRight_num());
                tvErrorNum.setText(bean.getWrong_num());
                // use_time is concatenated with a string to turn it into text before it is
                // displayed; the other values are passed straight to setText.
                tvTime.setText(bean.getUse_time()+"");
                tvFraction.setText(bean.getScore());
                // setNewData replaces any rows already shown with the sentence list from this
                // reply.
                adapter.setNewData(bean.getSentence_list());
            }

        });
    }


    /**
     * Tapping the total-count view closes the screen.
     */
    @OnClick(R.id.tv_all)
    public void onViewClicked() {
        finish();
    }
}
