/** Stand-in for CustomPopwindow (not served by any registry): written from this app's calls; a PopupWindow that can dim its activity while shown. */
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private PopupWindow popupWindow;
    private Window window;
    private boolean dark;
    private float alpha;
    private PopupWindow.OnDismissListener onDismissListener;

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        dim(alpha);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        dim(alpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void dim(float value) {
        if (dark) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = value;
            window.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow pop = new CustomPopWindow();
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
            pop.window = ((Activity) context).getWindow();
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            pop.dark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            pop.alpha = alpha;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            pop.onDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            pop.popupWindow = new PopupWindow(view, width, height, true);
            pop.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            pop.popupWindow.setOutsideTouchable(true);
            pop.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pop.dim(1f);
                    if (pop.onDismissListener != null) {
                        pop.onDismissListener.onDismiss();
                    }
                }
            });
            return pop;
        }
    }
}
