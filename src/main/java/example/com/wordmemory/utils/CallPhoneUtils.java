/*
 * Opens the dialer prefilled with the given number via ACTION_DIAL, which leaves placing the call
 * to the user.
 */
package example.com.wordmemory.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CallPhoneUtils {
    public static void dialPhone(String phone, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
