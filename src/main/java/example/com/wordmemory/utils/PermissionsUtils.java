/*
 * Asks for runtime permissions through RxPermissions and reports, through one static flag shared
 * by all calls, whether the callback saw every permission granted.
 */
package example.com.wordmemory.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionsUtils {
    private static boolean state;
    public static boolean getPermissions(Activity context, String[] permission) {
        RxPermissions rxPermissions = new RxPermissions(context);

        rxPermissions.request(permission)
                .subscribe(granted -> {
                    if (granted) {
                        state=true;
                    } else {
                        state=false;
                    }
                });
        // Returns the flag as it stands at this point; only the callback above sets it.
        return state;
    }

}
