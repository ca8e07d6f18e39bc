/*
 * Static helpers over the private SharedPreferences file named config, fetched anew through the
 * application context on each call; missing String keys read as an empty string, and writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package example.com.wordmemory.utils;

import android.content.Context;
import android.content.SharedPreferences;

import example.com.wordmemory.MyApplication;

public class PreferenceUtils {
    private static SharedPreferences sp() {
        return MyApplication.applicationContext.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
