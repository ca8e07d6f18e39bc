package example.com.wordmemory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.com.wordmemory.ui.homefragment.HomeFragment;
import example.com.wordmemory.ui.homefragment.unitfragment.UnitFragment;
import example.com.wordmemory.utils.PreferenceUtils;
import stubserver.Backend;
import stubserver.PublicApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start: the backend stand-in, the device's media, logging in, waiting. */
public class AppHost {

    /** Starts the backend stand-in with its seed data fresh, and gives MediaPlayer the device's media info. */
    public static void start() {
        // The reset follows the start, so each test sees only seed data.
        Backend.start();
        Store.reset();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every media source reports 500 ms long, prepared with no delay; without a
                // provider, setting an unknown data source fails.
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    /** Logs the account in at the stand-in, storing the token as LoginActivity does. */
    public static void login(String account) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("username", account);
        // All accounts share this password in the seed data.
        p.put("password", "123456");
        JSONObject reply;
        synchronized (Store.class) {
            // Calls the login handler directly, under the Store lock, with no request made.
            reply = (JSONObject) new PublicApi().handle("login", p, null);
        }
        PreferenceUtils.putString("token", reply.getJSONObject("data").getString("token"));
    }

    /** The words of a unit at the stand-in, in their order. */
    public static List<JSONObject> words(String unitId) {
        synchronized (Store.class) {
            return Store.get("unit", unitId).getJSONArray("words").toJavaList(JSONObject.class);
        }
    }

    /** Lets the device's clock run, a step at a time, until the condition holds (timers fire on the way). */
    public static void idleUntil(BooleanSupplier condition, Duration step) {
        // At most 100 steps. It returns quietly if the condition never holds, so callers must
        // check afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) shadowOf(Looper.getMainLooper()).idleFor(step);
    }

    /** Runs the main looper until the condition holds (the app's calls return on background threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A 30 s wall-clock limit, since replies arrive from other threads.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Gives background threads time to post their results to the looper.
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The Activity that the given one started, set up; it must be of the given class. */
    public static Activity next(Activity from, Class<? extends Activity> cls) throws Exception {
        // A one-element array so the lambda can hand out the intent.
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent[0]).setup().get();
        // One idle so the new screen's first posted work runs.
        await(() -> true);
        return a;
    }

    /** Extras from key, value pairs (Integer or String values). */
    public static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        // Pairs must be complete. Any value that is not an Integer is cast to String.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    /** The dashboard of the Home tab's unit, once its page is made. */
    public static View unit(HomeFragment home, String unitId) {
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        // The support library can return null here before any child fragment is added.
        for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
            if (f instanceof UnitFragment && unitId.equals(f.getArguments().getString("unit_id"))) return f.getView();
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the views of the tree that show the text. */
    public static void clickText(View v, String s) {
        // Taps every match in the tree, not only the first.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), s);
    }

    /** Pulls the list down: the layout shows its spinner and tells its listener to refresh. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // A programmatic setRefreshing(true) never calls the listener, so it is fetched from the
        // private field and called by hand.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The texts a person sees in the view tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips invisible and gone views together with everything under them.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Falls back to the hint when the text is empty.
            CharSequence s = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
