/*
 * Collects free-text feedback and posts it to the server's feedback endpoint, together with the
 * stored token and a fixed type of 1. The click handler trims and checks the text and stores it in
 * content, and getNetData then builds the request from that field. On success the server's message
 * is shown as a toast and the screen closes; on error it stays open.
 */
package example.com.wordmemory.ui.meFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Set in the click handler just before getNetData runs, which reads it as the comment
     * parameter.
     */
    private String content;

    @Override
    public int getContentResid() {
        return R.layout.feed_back_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("意见反馈");
    }

    @Override
    protected void loadDatas() {

    }

    @OnClick({R.id.iv_left, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                //提交
                content = etContent.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getNetData();
                }

                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void getNetData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        // Sent as the integer 1 on every submission; this screen produces no other type value.
        httpParams.put("type", 1);
        httpParams.put("comment", content);

        // The response is typed as LazyResponse<Void> because only the info message is used, not a
        // data payload.
        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/UserCenterApi/feedBack")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<Void>>(this, true) {
                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        super.onSuccess(response);

                        Toast.makeText(FeedBackActivity.this, response.body().getInfo(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Response<LazyResponse<Void>> response) {
                        super.onError(response);
                    }
                });


    }
}
