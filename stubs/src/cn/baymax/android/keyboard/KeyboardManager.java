package cn.baymax.android.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the baymax keyboard library (not served by any registry): written from this app's calls.
 * Puts a panel (two buttons over a KeyboardView) under the activity's content; it types into the bound EditText.
 */
public class KeyboardManager implements KeyboardView.OnKeyboardActionListener, View.OnClickListener, View.OnFocusChangeListener {
    private static final int PANEL_COLOR = 0xFFD5D8DD;
    private final LinearLayout panel;
    private final KeyView keyboardView;
    private final TextView tv1;
    private final TextView tv2;
    private EditText editor;
    private BaseKeyboard keyboard;
    private onClickListener listener;

    public interface onClickListener {
        void OnListenerTv1();

        void OnListenerTv2();
    }

    public KeyboardManager(Context context) {
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(page, new LinearLayout.LayoutParams(-1, 0, 1));
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(PANEL_COLOR);
        panel.setVisibility(View.GONE);
        LinearLayout bar = new LinearLayout(context);
        tv1 = addButton(bar, "我要提交");
        tv2 = addButton(bar, "忘记了");
        panel.addView(bar);
        keyboardView = new KeyView(context);
        keyboardView.setBackgroundColor(PANEL_COLOR);
        keyboardView.setOnKeyboardActionListener(this);
        panel.addView(keyboardView);
        root.addView(panel);
        content.addView(root);
    }

    private TextView addButton(LinearLayout bar, String text) {
        int gap = (int) (6 * bar.getResources().getDisplayMetrics().density);
        TextView tv = new TextView(bar.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, gap, 0, gap);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1);
        lp.setMargins(gap, gap, gap, 0);
        bar.addView(tv, lp);
        return tv;
    }

    public void bindToEditor(EditText editText, BaseKeyboard keyboard) {
        editor = editText;
        this.keyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(this);
        editText.setOnClickListener(this);
    }

    public void showSoftKeyboard2(EditText editText) {
        editText.requestFocus();
        panel.setVisibility(View.VISIBLE);
    }

    public void setOnListener(onClickListener listener) {
        this.listener = listener;
    }

    public void setTextTv1(String text) {
        tv1.setText(text);
    }

    public void setTextTv2(String text) {
        tv2.setText(text);
    }

    public void setBackgroundTv1(int resId) {
        tv1.setBackgroundResource(resId);
    }

    public void setBackgroundTv2(int resId) {
        tv2.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (v == tv1) {
            listener.OnListenerTv1();
        } else if (v == tv2) {
            listener.OnListenerTv2();
        } else {
            panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        panel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = editor.getText();
        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start < end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            panel.setVisibility(View.GONE);
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            keyboard.keyStyle.onShift();
        } else {
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /** Draws each key from the keyboard's KeyStyle, falling back to a plain white key. */
    private static class KeyView extends KeyboardView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density = getResources().getDisplayMetrics().density;

        KeyView(Context context) {
            super(context, null);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void onDraw(Canvas canvas) {
            BaseKeyboard.KeyStyle style = ((BaseKeyboard) getKeyboard()).keyStyle;
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                Drawable background = style == null ? null : style.getKeyBackound(key);
                Float size = style == null ? null : style.getKeyTextSize(key);
                Integer color = style == null ? null : style.getKeyTextColor(key);
                CharSequence label = style == null ? null : style.getKeyLabel(key);
                int left = key.x + getPaddingLeft();
                int top = key.y + getPaddingTop();
                if (background == null) {
                    paint.setColor(key.pressed ? Color.LTGRAY : Color.WHITE);
                    canvas.drawRoundRect(new RectF(left, top, left + key.width, top + key.height), 4 * density, 4 * density, paint);
                } else {
                    background.setState(key.getCurrentDrawableState());
                    background.setBounds(left, top, left + key.width, top + key.height);
                    background.draw(canvas);
                }
                if (label == null) {
                    label = key.label;
                }
                if (label != null) {
                    paint.setColor(color == null ? Color.DKGRAY : color);
                    paint.setTextSize(size == null ? 18 * density : size);
                    canvas.drawText(label.toString(), left + key.width / 2f, top + (key.height - paint.ascent() - paint.descent()) / 2f, paint);
                }
            }
        }
    }
}
