/*
 * Binds each tested sentence into one item_test_result row, showing the sentence, the typed answer
 * and a right or wrong label.
 */
package example.com.wordmemory.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.bean.TestResultBean;

public class TestResultAdapter extends BaseQuickAdapter<TestResultBean.SentenceListBean, BaseViewHolder> {
    public TestResultAdapter() {
        super(R.layout.item_test_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestResultBean.SentenceListBean item) {
        // Only the exact string "1" in is_right counts as correct; any other value, null included,
        // shows the wrong label.
        helper.setText(R.id.tv_sentence, item.getSentence())
                .setText(R.id.tv_answer, item.getInput_sentence())
                .setText(R.id.tv_result, "1".equals(item.getIs_right()) ? "正确" : "错误");
    }
}
