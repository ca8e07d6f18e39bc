/*
 * Shows the result of one unit test. It reads the numeric "type" and "unit_id" extras and maps
 * type to a screen title and a server type_id. It then posts unit_id, type_id and the saved token
 * to the test-result endpoint, and fills the summary counts and the per-word list from the reply.
 * initView must run before loadDatas, because it sets unit_id, type_id, URL and the adapter, which
 * getDataFromServer and its callback all read. TestResultActivity opens this screen with the type
 * parsed from a tapped record's type_id.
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
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

public class TestDetailAvtivity extends BaseActivity {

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
    /**
     * Holds the per-word rows. It is created in initView and given new data on each successful
     * response.
     */
    TextDetailAdapter adapter;
    @BindView(R.id.tv_fraction)
    TextView tvFraction;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * Raw "type" extra. It is -1 when the extra is absent, which falls through to the default
     * branch below.
     */
    int type;
    String unit_id;
    /**
     * Test kind sent to the server. It is derived from type in initView and is not the same number
     * as type.
     */
    String type_id;
    String URL;
    @Override
    public int getContentResid() {
        return R.layout.text_detail_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
         type = bundle.getInt("type",-1);
         unit_id = bundle.getString("unit_id");
        // The mapping is 3 to "0", 1 to "1", 2 to "2", 6 to "3" and 7 to "4". Any other value,
        // including the missing-extra -1, gets "0" and the same pre-study title as 3. So type 6
        // shares the listening title with type 1 but asks the server for type "3".
        if (type == 3){
            tvTitle.setText("学前测试结果");
            type_id = "0";
        }else if (type == 1 ){
            tvTitle.setText("听力测试结果");
            type_id = "1";
        }else if(type == 2){
            tvTitle.setText("默写测试结果");
            type_id = "2";
        }else if(type == 6){
            tvTitle.setText("听力测试结果");
            type_id = "3";
        }else if(type == 7){
            tvTitle.setText("默写测试结果");
            type_id = "4";
        }else{
            type_id = "0";
            tvTitle.setText("学前测试结果");
        }
        URL = "http://203.0.113.10/index.php/Api/CourseApi/getTestResult";
        adapter = new TextDetailAdapter();
        rv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.bindToRecyclerView(rv);
    }

    @Override
    protected void loadDatas() {
             getDataFromServer();
    }


    @OnClick(R.id.ll_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Posts unit_id, type_id and the token as form parameters, tagged with this activity. On
     * success, the bean's summary strings go straight into the summary views, and word_list
     * replaces whatever rows the adapter held before.
     */
    private void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id",unit_id);
        httpParams.put("type_id",type_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<TestDetailBean>>post(URL)
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<TestDetailBean>>(this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<TestDetailBean>> response) {
                        super.onSuccess(response);
                        TestDetailBean bean = response.body().getData();
                        tvAll.setText(bean.getWord_all_num());
                        tvCorrectNum.setText(bean.getRight_num());
                        tvErrorNum.setText(bean.getWrong_num());
                        // Prefixes the elapsed time with a "time used:" label. The value is shown
                        // exactly as the server sent it.
                        tvTime.setText("所用时间:"+bean.getUse_time());
                        tvFraction.setText(bean.getScore());
                        adapter.setNewData(bean.getWord_list());
                    }
                });
    }
}
