/*
 * Renders the answer grid for a listening round, where each cell shows one Chinese meaning except
 * the cell at layout position 4, which becomes a speaker button with a frame animation. Two flags
 * held by the adapter drive every rebind: isClick switches cells from plain orange to
 * answer-revealing colours, and isPlay starts or stops the speaker animation. Both setters call
 * notifyDataSetChanged, so the host sets a flag and the whole grid redraws. Taps on a cell body
 * and on the speaker are reported as child clicks for the hosting screen.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;

/**
 * 关卡适配器
 */

public class HearingAdapter extends BaseQuickAdapter<HearBean.DataBean.ChineseListBean,BaseViewHolder> {
    /**
     * 0 means no answer is revealed yet; 1 makes convert colour each cell from its isclck and
     * answer_results values.
     */
    private int isClick=0;//控制点击事件
    /**
     * Replaced on every bind of position 4, so it refers to the speaker drawable bound most
     * recently.
     */
    private AnimationDrawable animationDrawable;//喇叭动画
    private int isPlay=0;//0未播放1播放状态
    public HearingAdapter() {
        super(R.layout.hearing_item);
    }


    /**
     *
     * @param type 1按钮状态
     */
    public void setIsClick(int type){
        isClick=type;
        // Every cell is redrawn because this flag changes how all of them are coloured.
        notifyDataSetChanged();
    }
    public int getIsClick(){
        return isClick;
    }

    /**
     *
     * @param type 1开始0关闭
     */
    public void setIsPlay(int type){
        isPlay=type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HearBean.DataBean.ChineseListBean item) {
        helper.addOnClickListener(R.id.rl_1)
                .addOnClickListener(R.id.rv_play);
        // The host inserts a blank bean at index 4, so this cell holds the speaker instead of a
        // meaning; in a 3-column grid, index 4 is the middle of the second row.
        if (helper.getLayoutPosition()==4){
            ImageView ivPlay= helper.getView(R.id.rv_play);
            ivPlay.setImageResource(R.drawable.lottery_animlist2);
            animationDrawable = (AnimationDrawable)ivPlay.getDrawable();
            if (isPlay==1){
                animationDrawable.start();//执行动画
            }else {
                // Going back to frame 0 before stopping leaves the speaker on its first frame
                // rather than the frame where it paused.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();//停止动画
            }

            helper.setVisible(R.id.rl_1,false);
            helper.setVisible(R.id.rv_play,true);
        }else {
            helper.setVisible(R.id.rl_1,true);
            helper.setVisible(R.id.rv_play,false);
            helper.setText(R.id.tv_1,item.getChinese());
            // Before a reveal every meaning cell looks the same and the tick/cross icon is hidden.
            if (isClick==0){
                //未点击
                helper.setBackgroundRes(R.id.rl_1,R.mipmap.tlcg_cont_xx_bg_orange);
                helper.setVisible(R.id.iv_1,false);
            }else {
                // A cell marked as picked (by a tap, or by the timeout for correct ones) gets
                // green with a tick if right, or red with a cross if wrong.
                if (item.getIsclck()==1){
                    helper.setVisible(R.id.iv_1,true);

                    if (item.getAnswer_results()==1){
                        //正确
                        helper.setImageResource(R.id.iv_1,R.mipmap.tlcg_cont_icon_right);
                        helper.setBackgroundRes(R.id.rl_1,R.mipmap.tlcg_cont_xx_bg_green);
                    }else {
                        //错误
                        helper.setBackgroundRes(R.id.rl_1,R.mipmap.tlcg_cont_xx_bg_red);
                        helper.setImageResource(R.id.iv_1,R.mipmap.tlcg_cont_icon_wrong);
                    }
                }else {
                    // Unpicked cells reveal only the correct answer in green, and wrong ones stay
                    // orange, so a wrong pick shows red beside the green correct cell.
                    if (item.getAnswer_results()==1){
                        //正确
                        helper.setVisible(R.id.iv_1,true);
                        helper.setImageResource(R.id.iv_1,R.mipmap.tlcg_cont_icon_right);
                        helper.setBackgroundRes(R.id.rl_1,R.mipmap.tlcg_cont_xx_bg_green);
                    }else {
                        //错误
                        helper.setVisible(R.id.iv_1,false);
                        helper.setBackgroundRes(R.id.rl_1,R.mipmap.tlcg_cont_xx_bg_orange);
                    }

                }
            }
        }
    }
}
