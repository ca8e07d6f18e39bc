/*
 * Renders each word slot of a fill-in sentence. Preset words (is_default 1) show in dark bold with
 * no underline. Blank slots show an underline and, once answered, the answer text in bold, green
 * for color 0 and red otherwise. An unanswered blank hides its text view but still gives it text.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.bean.TextSentencewBean;

public class StudySentencewAdapter extends BaseQuickAdapter<TextSentencewBean.DataBean.WordsListBean, BaseViewHolder> {

    private int type = 0;

    public StudySentencewAdapter() {
        super(R.layout.study_sentencew_item_recyclerview);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TextSentencewBean.DataBean.WordsListBean item) {
        TextView tv_1 = helper.getView(R.id.tv_1);

        // Only 1 marks a preset word; any other value is treated as a blank to fill.
        if (item.getIs_default() == 1) {
            tv_1.setVisibility(View.VISIBLE);
            tv_1.setText(item.getWord());
            tv_1.setTextColor(Color.parseColor("#5B5A5A"));
            tv_1.getPaint().setFakeBoldText(true);
            helper.setVisible(R.id.tv_line, false);

        } else {
            helper.setVisible(R.id.tv_line, true);
            if (TextUtils.isEmpty(item.getWord_anseer())) {
                tv_1.setVisibility(View.INVISIBLE);
                // Placeholder text gives the invisible view something to measure, so the blank
                // slot keeps a width instead of shrinking to nothing.
                tv_1.setText("123");

            } else {


                tv_1.setText(item.getWord_anseer());
                tv_1.setVisibility(View.VISIBLE);
                // color 0 draws the answer green; any other value draws it red.
                if (item.getColor() == 0) {
                    tv_1.setTextColor(Color.parseColor("#22CB91"));
                } else {
                    tv_1.setTextColor(Color.parseColor("#FE7D67"));
                }
                tv_1.getPaint().setFakeBoldText(true);

            }

        }

    }

}
