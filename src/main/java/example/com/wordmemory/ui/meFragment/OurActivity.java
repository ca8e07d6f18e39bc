/*
 * Shows a static about screen: it sets the title after binding and closes when the back icon is
 * tapped.
 */
package example.com.wordmemory.ui.meFragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;

public class OurActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getContentResid() {
        return R.layout.our_avtivity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("关于我们");
    }

    @Override
    protected void loadDatas() {

    }

    /**
     * Bound only to iv_left, so the handler needs no View argument and always finishes the
     * activity.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
