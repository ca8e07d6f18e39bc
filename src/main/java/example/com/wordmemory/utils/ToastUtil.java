/*
 * Shows a short toast using the application context, so callers need no activity reference.
 */
package example.com.wordmemory.utils;

import android.widget.Toast;

import example.com.wordmemory.MyApplication;

public class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(MyApplication.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
