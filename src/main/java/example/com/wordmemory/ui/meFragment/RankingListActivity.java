/*
 * Hosts a TopFragment inside fl_context with a type argument of 1, hides the title, and turns the
 * right-hand icon into a "more" button. The argument bundle is attached before the fragment is
 * added. Taps on the icon call the fragment's showPopWindow, so the popup itself lives in the
 * fragment, and this activity only supplies the trigger and the back action.
 */
package example.com.wordmemory.ui.meFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.ui.topfragment.TopFragment;

/**
 * 排行榜
 */

public class RankingListActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.fl_context)
    FrameLayout flContext;


    @Override
    public int getContentResid() {
        return R.layout.ranking_list_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.GONE);
        // Declared final so the anonymous click listener captures the same instance that is added
        // in the transaction.
        final TopFragment topFragment = new TopFragment();
        //传递数据
        Bundle bundle = new Bundle();
        // Arguments are set before the fragment is added, and type 1 is the value this screen
        // passes to TopFragment.
        bundle.putInt("type", 1);
        topFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_context, topFragment).commit();


        // The icon is hidden by default in the shared title layout, so it gets its image and is
        // made visible here before the listener is attached.
        iv_right.setImageResource(R.mipmap.xxzx_nav_btn_more_dot);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            //显示更多
            @Override
            public void onClick(View view) {
                topFragment.showPopWindow();
            }
        });
    }


    @Override
    protected void loadDatas() {

    }


    /**
     * iv_left has no field here, but this annotation still binds its click, so the back icon
     * closes the activity.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
