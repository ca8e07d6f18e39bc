/*
 * Shows study sentences in rows with alternating shades and plays their pronunciation with an
 * animated speaker icon. convert fills each row from a StudyWordBean. Pattern 1 puts the sentence
 * on top and its meaning below, and any other pattern swaps them. The lower text is shown or
 * hidden by the item's isDisplay flag. Clicks on the display and play icons go to the adapter's
 * item-child click listener. The caller then invokes play with a URL and that row's icon; play
 * reuses one shared MediaPlayer and keeps the icon's AnimationDrawable so playback completion can
 * rewind it.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;
import example.com.wordmemory.bean.StudyWordBean;

import java.io.IOException;

public class StudyAdapter extends BaseQuickAdapter<StudyWordBean, BaseViewHolder> {

    /**
     * Drawable of the icon most recently passed to play; only this one is reset when playback
     * completes.
     */
    private AnimationDrawable animationDrawable;

    /**
     * 1 shows the sentence first; any other value shows the meaning first.
     */
    private int pattern = 1;

    private int type;

    /**
     * One player shared by all rows, so starting audio for one row cuts off whatever another row
     * was playing.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    public StudyAdapter() {
        super(R.layout.wrongtitle_item_recyclerview);
    }

    public void setPattern(int pattern){
        this.pattern=pattern;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyWordBean item) {

        // Even layout positions get the eefbf6 shade and odd ones white, e.g. positions 0 and 2
        // are shaded and 1 is white. Both cases are set because a recycled view keeps its last
        // background.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundRes(R.id.ll_parent, R.color.eefbf6);
        } else {
            helper.setBackgroundRes(R.id.ll_parent, R.color.color_white);
        }
        ImageView ivPlay = helper.getView(R.id.iv_play);
        // The animation list is reset on every bind, because a recycled view may still hold
        // another row's drawable; play later casts this drawable to AnimationDrawable.
        ivPlay.setImageResource(R.drawable.lottery_animlist2);
        if(pattern==1){
            helper.setText(R.id.tv_word, item.getSentence()).setVisible(R.id.tv_sysbol, false)
                    .setText(R.id.tv_chense, item.getSentence_meaning())
                    .addOnClickListener(R.id.iv_display)
                    .addOnClickListener(R.id.iv_play);
        }else {
            helper.setText(R.id.tv_word, item.getSentence_meaning()).setVisible(R.id.tv_sysbol, false)
                    .setText(R.id.tv_chense, item.getSentence())
                    .addOnClickListener(R.id.iv_display)
                    .addOnClickListener(R.id.iv_play);
        }


        // Rows without a pronunciation URL hide the play icon, so play can only be triggered for
        // rows that have audio.
        if(TextUtils.isEmpty(item.getPronunciation())){
            ivPlay.setVisibility(View.GONE);
        }else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        if (type==1){
            // isDisplay 1 shows the lower text with the open icon; any other value hides it and
            // shows the close icon.
            if (item.getIsDisplay() == 1) {
                helper.setVisible(R.id.tv_chense, true)
                        .setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_open);
            } else {
                helper.setVisible(R.id.tv_chense, false)
                        .setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_close);
            }
        }else {
            if (item.getIsDisplay() == 1) {
                helper.setVisible(R.id.tv_chense, true)
                        .setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_open);
            } else {
                helper.setVisible(R.id.tv_chense, false)
                        .setImageResource(R.id.iv_display, R.mipmap.dych_cont_btn_close);
            }
        }

        // Each bind replaces the listener on the shared player. Frame 0 is selected before
        // stopping so the icon rests on its first frame instead of freezing mid-animation.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
    }

    /**
     * Prepares asynchronously so the UI thread is not blocked; the audio and the icon animation
     * start together once the player is ready. An IOException from setDataSource is only printed,
     * and nothing plays.
     */
    public void play(String playerUrl, ImageView ivPlay) {
        animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
        try {
            // reset returns the player to its idle state, which setDataSource requires after a
            // previous playback or preparation.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playerUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 装载完毕回调
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    animationDrawable.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
