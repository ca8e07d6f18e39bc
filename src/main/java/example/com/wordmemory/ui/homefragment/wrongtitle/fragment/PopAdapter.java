/*
 * Binds each CourseBean into a pop_item_recyclerview row, showing its rate as a percentage and its
 * sentence class followed by its count in parentheses.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.bean.CourseBean;

public class PopAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public PopAdapter() {
        super(R.layout.pop_item_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        // For example, rate 75, sentence class "A" and num 3 show as "75%" and "A(3)".
        helper.setText(R.id.tv_1, item.getRate() + "%")
                .setText(R.id.tv_2, item.getSentence_class() + "(" + item.getNum() + ")");
    }
}
