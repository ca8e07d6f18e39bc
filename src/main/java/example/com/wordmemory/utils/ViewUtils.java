/*
 * Shows a dialog asking 确定要退出吗? (are you sure you want to exit); the 确定 button finishes the given
 * activity and 取消 only dismisses the dialog.
 */
package example.com.wordmemory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ViewUtils {
    public static void showFinishDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
