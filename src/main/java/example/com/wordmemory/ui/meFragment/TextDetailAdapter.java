/*
 * Binds each tested word of a unit test result to a row. The right or wrong icon comes from
 * comparing the word with the entered answer. The row also shows the word, the answer styled by
 * StringColorUtils, and alternating background colours.
 */
package example.com.wordmemory.ui.meFragment;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.utils.StringColorUtils;

public class TextDetailAdapter extends BaseQuickAdapter<TestDetailBean.WordListBean,BaseViewHolder> {

    public TextDetailAdapter() {
        super(R.layout.text_detail_item);
    }


    @Override
    protected void convert(BaseViewHolder helper,  TestDetailBean.WordListBean item) {
        TextView tvContext = helper.getView(R.id.tv_context);
       // This is an exact, case-sensitive String.equals between words and input_words
       // (getHearing_words returns input_words). For example, "Apple" against "apple" shows the
       // wrong icon.
       if (item.getWords().equals(item.getHearing_words())){
           helper.setImageResource(R.id.tv_jg,R.mipmap.csjg_right_green);
       }else {
           helper.setImageResource(R.id.tv_jg,R.mipmap.csjg_wrong_red);
       }
        helper.setText(R.id.tv_1,item.getWords());
        // A null or empty answer shows a dash instead of styled text.
        if (TextUtils.isEmpty(item.getInput_words())){
            helper.setText(R.id.tv_context,"—");
        }else {
            SpannableString spannableString = StringColorUtils.getSpannableString3(item.getWords(), item.getHearing_words());
            helper.setText(R.id.tv_context,spannableString);
        }
        // Even layout positions get white and odd positions get a light green, which gives striped
        // rows.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.ll_parent, Color.parseColor("#ffffff"));
        } else {
            helper.setBackgroundColor(R.id.ll_parent, Color.parseColor("#eefbf6"));
        }
    }
}
