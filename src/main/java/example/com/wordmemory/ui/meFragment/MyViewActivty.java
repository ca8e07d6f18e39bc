/*
 * Builds a DrawView line chart from fixed sample labels and values and adds it to the screen's
 * ConstraintLayout after binding.
 */
package example.com.wordmemory.ui.meFragment;

import android.support.constraint.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.view.DrawView;

public class MyViewActivty extends BaseActivity {


    @BindView(R.id.ll)
    ConstraintLayout ll;


    @Override
    public int getContentResid() {
        return R.layout.view_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The chart is created in code, not declared in the layout, so it appears only once
        // addView runs at the end.
        DrawView view = new DrawView(this);
        String[] ss = {"223", "245", "210", "236", "225", "232"};

        String[] DataStr1 = {"0", "110", "300", "145", "200", "110"};

        // datas wraps a single series of six values, one for each x label. The y labels go from 0
        // to 400 in steps of 100, which covers the largest value, 300.
        String[][] datas = {DataStr1};
        String[] YLabel = {"0", "100", "200", "300", "400"};//y轴下标 示例数据
        String[] XLabel = {"8/1", "8/2", "8/3", "8/4", "8/5", "8/6"};//x轴下标 示例数据

        view.setData(YLabel, XLabel, datas);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        ll.addView(view);

    }

    @Override
    protected void loadDatas() {

    }
}
