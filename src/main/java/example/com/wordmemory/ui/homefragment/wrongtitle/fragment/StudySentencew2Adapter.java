/*
 * Lists the answer-option words of a sentence exercise. An option whose isClock flag is set is
 * made invisible but keeps its place.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.bean.TextSentencewBean;

public class StudySentencew2Adapter extends BaseQuickAdapter<TextSentencewBean.DataBean.AnswerOptionsBean, BaseViewHolder> {
    public StudySentencew2Adapter() {
        super(R.layout.study_sentencew2_item_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextSentencewBean.DataBean.AnswerOptionsBean item) {
        TextView tv_1 = helper.getView(R.id.tv_1);
        if (item.isClock()) {
            // INVISIBLE rather than GONE keeps the cell's space, so the remaining options do not
            // shift.
            tv_1.setVisibility(View.INVISIBLE);
        } else {
            tv_1.setVisibility(View.VISIBLE);
        }
        // Text is set even when hidden, so the invisible view is still measured by its word.
        helper.setText(R.id.tv_1, item.getSentence_word());
    }
}
