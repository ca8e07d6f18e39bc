/*
 * Robolectric tests, drawn with native graphics, that open screens from intents and taps and then
 * check what they show. They cover the launcher reaching the login captcha, the hub's tab order
 * and its two-press back exit, and the chart screen's pixels. The last test holds the Store class
 * lock while it taps, then checks that the screens fill in once the lock is released. Every test
 * runs after AppHost.start, and the hub tests log in before they build MainActivity.
 */
package example.com.wordmemory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.ui.homefragment.studyhear.StudyHearActivity;
import example.com.wordmemory.ui.homefragment.unitfragment.UnitFragment;
import example.com.wordmemory.ui.login.LoginActivity;
import example.com.wordmemory.ui.meFragment.MyViewActivty;
import example.com.wordmemory.ui.topfragment.WrokActivity;
import example.com.wordmemory.view.DrawView;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens open from their intents: the launcher, the hub with its tabs, the chart screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Runs before each test, so every test here drives a started host.
     */
    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void launcherShowsLoginWithCaptcha() throws Exception {
        // Takes the launch intent from the package manager, so the test follows the manifest's
        // launcher entry rather than naming the activity itself.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ImageView captcha = login.findViewById(R.id.iv_code2);
        // The captcha image is set asynchronously, so the check is to wait for the ImageView to
        // receive a drawable.
        AppHost.await(() -> captcha.getDrawable() != null);
    }

    @Test
    public void hub() throws Exception {
        AppHost.login("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true condition only lets queued work on the looper run before the pager is
        // read.
        AppHost.await(() -> true);
        ViewPager pager = main.findViewById(R.id.mViewPager);
        // The tabs are tapped in this order: class, shopping, me, home.
        int[] tabs = {R.id.navigation_class, R.id.navigation_shopping, R.id.navigation_me, R.id.navigation_home};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppHost.await(() -> true);
            // Each tap moves the pager to the next page: class gives 1, shopping 2, me 3, and home
            // wraps to (3 + 1) % 4 = 0, so the pages run home, class, shopping, me.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        // The first back press only shows the toast and leaves the activity open.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press, with no time passing in between, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void chartScreen() {
        MyViewActivty activity = AppHost.open(MyViewActivty.class, null);
        // The chart is expected as the first child of the ll container.
        View chart = ((ViewGroup) activity.findViewById(R.id.ll)).getChildAt(0);
        assertTrue(chart instanceof DrawView);
        View screen = activity.getWindow().getDecorView();
        // The whole decor view is drawn into a bitmap of the same size; the NATIVE graphics mode
        // set on the class is what makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int bars = 0;
        // Only pixels exactly equal to this ARGB value are counted, so one pixel of that fill is
        // enough to pass.
        for (int p : pixels) if (p == 0xFF22CB91) bars++;
        assertTrue("bars drawn", bars > 0);
    }

    @Test
    public void tapsBeforeTheDataArriveStartNothing() throws Exception {
        AppHost.login("zhangsan");
        UnitFragment unit = new UnitFragment();
        Activity hear;
        Activity work;
        // Holding the class lock keeps every answer back until the block ends.
        synchronized (Store.class) {
            // The stand-in answers no request until the block ends; then the answers are let in.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Opens the home menu and taps its word item while no unit data has arrived.
            main.findViewById(R.id.iv_menu).performClick();
            shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_word).performClick();
            unit.setArguments(AppHost.extras("unit_id", "11", "class_id", "1"));
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, unit).commitNow();
            unit.getView().findViewById(R.id.tv_test_class).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // No activity may have been started by these taps, because the screens still lack
            // their data.
            assertNull(shadowOf(main).getNextStartedActivity());
            hear = AppHost.open(StudyHearActivity.class, AppHost.extras("unit_id", "11", "type", 4));
            hear.findViewById(R.id.ll_a).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            work = AppHost.open(WrokActivity.class, AppHost.extras("homework_id", "2", "type", "2"));
            AppHost.clickText(work.getWindow().getDecorView(), "我要提交");
            // The submit confirmation still appears, even though the test data has not arrived.
            assertEquals("你确定要提交测试吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // After the lock is released, all three screens must fill in: the unit's word count, the
        // listening screen's amount and the dictation counter at its start, 0/12.
        AppHost.await(() -> AppHost.text(unit.getView(), R.id.tv_word_count).length() > 0
                && AppHost.text(hear, R.id.tv_test_amount).length() > 0 && "0/12".equals(AppHost.text(work, R.id.tv_test_amount)));
    }
}
