/*
 * Binds one ranking entry to a row. The top three positions get medal icons, and the rest get a
 * number equal to their position plus one. Every row shows the score, name and head picture, and
 * rows alternate between two background colours by position.
 */
package example.com.wordmemory.ui.classfragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.utils.XImage;

public class RankingAdapter extends BaseQuickAdapter<RanKingBean.RankingBean, BaseViewHolder> {

    public RankingAdapter() {
        super(R.layout.top_item_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, RanKingBean.RankingBean item) {
        // Position 0 uses the first icon and hides the number text; positions 1 and 2 do the same
        // with the second and third icons.
        if (helper.getLayoutPosition() == 0) {
            helper.setImageResource(R.id.iv_top, R.mipmap.phb_cont_icon_one)
                    .setVisible(R.id.iv_top, true)
                    .setVisible(R.id.tv_top, false);

        } else if (helper.getLayoutPosition() == 1) {
            helper.setImageResource(R.id.iv_top, R.mipmap.phb_cont_icon_two)
                    .setVisible(R.id.iv_top, true)
                    .setVisible(R.id.tv_top, false);

        } else if (helper.getLayoutPosition() == 2) {
            helper.setImageResource(R.id.iv_top, R.mipmap.phb_cont_icon_three)
                    .setVisible(R.id.iv_top, true)
                    .setVisible(R.id.tv_top, false);
        } else {
            // Example: position 3 shows "4" and hides the medal image.
            helper.setText(R.id.tv_top, (helper.getLayoutPosition() + 1) + "")
                    .setVisible(R.id.iv_top, false)
                    .setVisible(R.id.tv_top, true);
        }
        helper.setText(R.id.tv_num, item.getScore())
                .setText(R.id.tv_name, item.getTruename());
        XImage.headImage(helper.getView(R.id.iv_head), item.getHead_pic());
        // Even positions, including position 0, get the eefbf6 background; odd positions get
        // white.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundRes(R.id.ll_parent, R.color.eefbf6);
        } else {
            helper.setBackgroundRes(R.id.ll_parent, R.color.color_white);
        }


    }


}
