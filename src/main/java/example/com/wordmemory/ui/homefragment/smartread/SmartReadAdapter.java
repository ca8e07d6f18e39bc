/*
 * Binds each example sentence of the current word into a list row, with the word highlighted, a
 * number counted from 1 and the translation. The pronunciation icon is registered as a child click
 * so that SmartReadActivity can play that row's audio. Each row's isPlay flag decides whether its
 * icon animates.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.utils.AppUtils;

public class SmartReadAdapter extends BaseQuickAdapter<SmartReadBean.DataBean.ExampleListBean, BaseViewHolder> {

    /**
     * Must be set before new rows are bound, because convert reads it for highlighting.
     */
    String word;
    public void setWord(String word) {
        this.word = word;
    }


    public SmartReadAdapter() {
        super(R.layout.smartread_item_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartReadBean.DataBean.ExampleListBean item) {
        // Rows are numbered by layout position plus one, so the first row shows "1.".
        helper.setText(R.id.tv_context, AppUtils.richTextGreen(item.getExample_sentence(),word))
                .setText(R.id.tv_num, (helper.getLayoutPosition() + 1) + ".")
                .setText(R.id.tv_tx2, item.getExample_chinese())
                .addOnClickListener(R.id.iv_pronunciation);


        ImageView ivPlay = helper.getView(R.id.iv_pronunciation);
        // A fresh animation list is set on every bind, so a recycled row never keeps the previous
        // row's running animation. Only isPlay 1 starts it; any other value leaves it on frame 0.
        ivPlay.setImageResource(R.drawable.lottery_animlist2);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getDrawable();

        if(item.getIsPlay() == 1){
            animationDrawable.start();
        }else{

            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }



}
