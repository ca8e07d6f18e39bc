/*
 * Binds one completed-homework record to a row, showing its title, score, right and wrong counts
 * and completion time. The type set on the adapter picks the rest of the row. For "word", a pass
 * or fail image is shown and the subtitle is hidden. For any other type, the sentence class name
 * is shown as a subtitle and the image is hidden.
 */
package example.com.wordmemory.ui.classfragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;

public class FinishedAdapter extends BaseQuickAdapter<FinishedBean, BaseViewHolder> {

    /**
     * Must be set before any row is bound, because convert calls type.equals on every row.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public FinishedAdapter() {
        super(R.layout.job_finished_item_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinishedBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_score, item.getScore())
                .setText(R.id.tv_num, String.format("分 | 正确数 %s | 错误数 %s  ", item.getRight_num(), item.getWrong_num()))
                .setText(R.id.tv_up_time, "完成时间  " + item.getTest_time());
        if (type.equals("word")) {
            // Only the exact string "0" counts as not passed; every other value shows the passed
            // image.
            if (item.getIs_pass().equals("0")) {
                helper.setImageResource(R.id.iv_1, R.mipmap.csjl_list_img_wtg);
            } else {
                helper.setImageResource(R.id.iv_1, R.mipmap.csjl_list_img_cstg);
            }
            helper.setVisible(R.id.tv_sub_title, false);

        } else {
            helper.setVisible(R.id.tv_sub_title, true).setText(R.id.tv_sub_title, item.getSentence_class_name());
            helper.setVisible(R.id.iv_1, false);

        }
    }
}
