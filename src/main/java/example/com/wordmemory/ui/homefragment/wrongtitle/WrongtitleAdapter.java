/*
 * Binds each word to a list row showing the word, its phonetic spelling and its Chinese meaning,
 * and plays the word's audio through one MediaPlayer shared by all rows. convert stripes rows by
 * position, shows the play icon only when is_pro is 1, and shows or hides the meaning from the
 * item's isDisplay flag, with the eye icon set to match. Clicks on the eye and play icons go to
 * the adapter's child-click listener. The caller then calls play with the word's URL and the
 * clicked ImageView, whose frame animation runs from preparation until playback completes.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;

import java.io.IOException;

public class WrongtitleAdapter extends BaseQuickAdapter<WrongtitleBean, BaseViewHolder> {
    /**
     * A single player serves every row, so starting a new word resets whatever is playing.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Animation of the icon passed to the latest play call; the completion listener stops only
     * this one.
     */
    private AnimationDrawable animationDrawable;
    private int type;

    public WrongtitleAdapter() {
        super(R.layout.wrongtitle_item_recyclerview);

    }

    public void setType(int type){
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WrongtitleBean item) {


        // Even layout positions (0, 2, 4...) get the tinted colour and odd ones white; both
        // branches are needed because recycled rows keep their last background.
        if (helper.getLayoutPosition()%2==0){
            helper.setBackgroundRes(R.id.ll_parent,R.color.eefbf6);
        }else{
            helper.setBackgroundRes(R.id.ll_parent,R.color.color_white);
        }

        // Set both ways because a recycled row that hid the icon for an earlier item would
        // otherwise stay hidden.
        if (item.getIs_pro()==1){
            helper.setVisible(R.id.iv_play,true);
        }else{
            helper.setVisible(R.id.iv_play,false);
        }

        ImageView imageView = helper.getView(R.id.iv_play);
        // Resetting the icon to the frame-animation drawable on each bind lets play cast
        // getDrawable() to AnimationDrawable.
        imageView.setImageResource(R.drawable.lottery_animlist2);
        helper.setText(R.id.tv_word, item.getWords())
                .setText(R.id.tv_sysbol, item.getPhonetic_alphabet())
                .setText(R.id.tv_chense, item.getChinese())
                .addOnClickListener(R.id.iv_display)
                .addOnClickListener(R.id.iv_play);

        if (type==1){
            // isDisplay 1 shows the meaning with the open-eye icon; any other value hides it with
            // the closed-eye icon.
            if (item.getIsDisplay() == 1) {
                helper.setVisible(R.id.tv_chense, true).setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_open);
            } else {
                helper.setVisible(R.id.tv_chense, false).setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_close);
            }
        }else{
            if (item.getIsDisplay() == 1) {
                helper.setVisible(R.id.tv_chense, true).setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_open);
            } else {
                helper.setVisible(R.id.tv_chense, false).setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_close);

            }

        }




        // On completion the animation returns to its first frame before stopping, so the icon
        // rests on its idle image rather than mid-sequence.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });

    }

    /**
     * reset lets the shared player take a new source whatever state it is in, even mid-playback.
     */
    public void play(String playerUrl, ImageView imageView) {
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        try {

            mediaPlayer.reset();
            mediaPlayer.setDataSource(playerUrl);
            // Preparation runs in the background, and audio and icon animation start together only
            // in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    animationDrawable.start();
                }
            });
        } catch (IOException e) {
            // A source that can't be set is only logged, so nothing plays and the icon stays
            // still.
            e.printStackTrace();
        }
    }
}
