/*
 * Stores the running Application in a static field at process start, so code without its own
 * Context can still reach one.
 */
package example.com.wordmemory;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
