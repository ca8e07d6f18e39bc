package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

/** Stand-in for RxPermissions (not served by any registry): written from this app's calls; reports whether all permissions are already granted. */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Never prompts here, while RxPermissions asks the user first.
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
