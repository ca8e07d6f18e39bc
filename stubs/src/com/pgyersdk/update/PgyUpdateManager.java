package com.pgyersdk.update;

import android.app.Activity;

/** Stand-in for the Pgyer SDK (not served by any registry): written from this app's calls; there is no update server, so no update is ever found. */
public class PgyUpdateManager {

    /**
     * Ignored here, while Pgyer's SDK uses it to force the update.
     */
    public static void setIsForced(boolean isForced) {
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }
}
