package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for EasyFlipView (not served by any registry): written from this app's calls.
 * Child 0 is the back face, child 1 the front face (shown at start); a flip swaps them.
 */
public class EasyFlipView extends FrameLayout {
    private FlipState flipState = FlipState.FRONT_SIDE;
    private int flipDuration;

    public enum FlipState {
        FRONT_SIDE, BACK_SIDE
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        // XML attributes are ignored here, unlike EasyFlipView, which reads flip settings from
        // them.
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(GONE);
    }

    public FlipState getCurrentFlipState() {
        return flipState;
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void flipTheView() {
        flipTheView(true);
    }

    public void flipTheView(boolean withAnimation) {
        boolean toBack = flipState == FlipState.FRONT_SIDE;
        flipState = toBack ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        getChildAt(0).setVisibility(toBack ? VISIBLE : GONE);
        getChildAt(1).setVisibility(toBack ? GONE : VISIBLE);
        if (withAnimation && flipDuration > 0) {
            setRotationY(90);
            animate().rotationY(0).setDuration(flipDuration / 2);
        }
    }
}
