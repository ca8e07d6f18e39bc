/*
 * Binds words to grid cards that flip between two faces showing the word, its phonetic spelling
 * and its Chinese meaning, and keeps each card's face in the item's flipped flag. convert restores
 * the saved face instantly, because a recycled view may be showing the other one. A tap on a card
 * toggles the flag and animates the flip. play streams a pronunciation URL through the adapter's
 * single MediaPlayer once the fragment's child-click listener picks up a tap on the play icon.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import example.com.wordmemory.R;

import java.io.IOException;

public class WrongtitleAdapterGr extends BaseQuickAdapter<WrongtitleBean, BaseViewHolder> {


    MediaPlayer mediaPlayer;
    int type = 2;

    public WrongtitleAdapterGr(Context mContext) {
        super(R.layout.wrongtitle_item_recyclerview2);
        // Fills the base adapter's context field from the constructor argument.
        this.mContext = mContext;
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Stores the mode, then notifyDataSetChanged rebinds every visible card.
     */
    public void show(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final WrongtitleBean item) {


        helper.setText(R.id.tv_context, item.getPhonetic_alphabet())
                .setText(R.id.tv_title, item.getWords())
                .setText(R.id.tv_title2, item.getChinese())
                .setText(R.id.tv_context2, item.getPhonetic_alphabet())
                .addOnClickListener(R.id.iv_play2);
        final EasyFlipView flipView = helper.getView(R.id.flipView);
        // The face is stored in the item, not the view, so a recycled card whose face differs from
        // item.isFlipped() is turned over with zero duration and the correction does not animate.
        // For example, a view left on its back and bound to an unflipped item gets one instant
        // flip to the front.
        if (flipView.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE && item.isFlipped()) {
            flipView.setFlipDuration(0);
            flipView.flipTheView(true);
        } else if (flipView.getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE && !item.isFlipped()) {
            flipView.setFlipDuration(0);
            flipView.flipTheView(true);
        }
        // The listener captures the item bound at this moment, so a tap toggles that item's flag
        // and then flips the view.
        flipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isFlipped()) {
                    item.setFlipped(false);
                } else {
                    item.setFlipped(true);
                }
                // The 700 ms duration is restored here because convert may have set it to 0 for
                // the silent correction.
                flipView.setFlipDuration(700);
                flipView.flipTheView();
            }
        });


    }

    /**
     * Resets the shared player so it accepts a new URL even mid-playback. Playback starts in
     * onPrepared after asynchronous preparation, and a source that can't be set is only logged.
     */
    public void play(String playerUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playerUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
