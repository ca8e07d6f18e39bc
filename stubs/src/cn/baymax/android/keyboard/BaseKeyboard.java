package cn.baymax.android.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;

/** Stand-in for the baymax keyboard library (not served by any registry): written from this app's calls; a framework Keyboard with a key style. */
public class BaseKeyboard extends Keyboard {
    KeyStyle keyStyle;

    public BaseKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public void setKeyStyle(KeyStyle keyStyle) {
        this.keyStyle = keyStyle;
    }

    /** Per-key drawing overrides (null = default); onShift is called by the switch key. */
    public interface KeyStyle {
        Drawable getKeyBackound(Key key);

        Float getKeyTextSize(Key key);

        Integer getKeyTextColor(Key key);

        CharSequence getKeyLabel(Key key);

        void onShift();
    }
}
