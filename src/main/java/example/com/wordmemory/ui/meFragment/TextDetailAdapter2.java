/*
 * Binds each word of a class homework result to a row: the word, the entered answer styled by
 * StringColorUtils, and a right or wrong icon. Unlike TextDetailAdapter, correctness comes from
 * the server's test_result rather than from comparing strings.
 */
package example.com.wordmemory.ui.meFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.ui.classfragment.TestDetailBean3;
import example.com.wordmemory.utils.StringColorUtils;

public class TextDetailAdapter2 extends BaseQuickAdapter<TestDetailBean3.WordListBean, BaseViewHolder> {
    public TextDetailAdapter2() {
        super(R.layout.text_detail_item2);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestDetailBean3.WordListBean item) {
        helper.setText(R.id.tv_dc,item.getWords())
        .setText(R.id.tv_tx, StringColorUtils.getSpannableString3(item.getWords(),item.getInput_words()));
        // Only the exact string "1" shows the right icon; any other value shows the wrong icon.
        if (item.getTest_result().equals("1")){
            helper.setImageResource(R.id.tv_jg,R.mipmap.csjg_right_green);
        }else {
            helper.setImageResource(R.id.tv_jg,R.mipmap.csjg_wrong_red);
        }
    }
}
