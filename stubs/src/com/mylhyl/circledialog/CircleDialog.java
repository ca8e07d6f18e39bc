/** Stand-in for CircleDialog (not served by any registry): written from this app's calls; a message dialog with up to two buttons. */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

/**
 * Built on the platform AlertDialog, so it has the system look, not CircleDialog's own layout.
 */
public class CircleDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        private int textColor;
        private ButtonParams positive;
        private ButtonParams negative;
        private Boolean canceledOnTouchOutside;

        public Builder(FragmentActivity activity) {
            builder = new AlertDialog.Builder(activity);
        }

        public Builder setText(String text) {
            builder.setMessage(text);
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            builder.setPositiveButton(text, click(listener));
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            positive = new ButtonParams();
            config.onConfig(positive);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            builder.setNegativeButton(text, click(listener));
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            negative = new ButtonParams();
            config.onConfig(negative);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public void show() {
            AlertDialog dialog = builder.create();
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            dialog.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(textColor);
            if (positive != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positive.textColor);
            }
            if (negative != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negative.textColor);
            }
        }

        private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}
