/*
 * Drives the account and Me-tab screens under Robolectric. Each test opens an Activity, types into
 * its fields and taps its buttons, then checks toasts, started intents, stored preferences or the
 * stubserver Store. Before each test the backend and its data are restarted, so nothing written to
 * Store carries over between tests. App replies arrive on background threads, so each step that
 * waits for a reply polls with AppHost.await, which idles the main looper. Native graphics mode is
 * what lets studyRecord read real pixels from a drawn chart.
 */
package example.com.wordmemory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.ui.homefragment.HomeFragment;
import example.com.wordmemory.ui.login.BindingPhoneActivity;
import example.com.wordmemory.ui.login.FindPwdActivity;
import example.com.wordmemory.ui.login.LoginActivity;
import example.com.wordmemory.ui.login.RegisterActivity;
import example.com.wordmemory.ui.me.MyInfoActivity;
import example.com.wordmemory.ui.meFragment.ActivationCurriculumActivity;
import example.com.wordmemory.ui.meFragment.FeedBackActivity;
import example.com.wordmemory.ui.meFragment.MeFragment;
import example.com.wordmemory.ui.meFragment.OurActivity;
import example.com.wordmemory.ui.meFragment.StudyActivity;
import example.com.wordmemory.ui.meFragment.StudyRecordActivity;
import example.com.wordmemory.ui.meFragment.StudySettingActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import stubserver.Backend;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and Me jobs, each from the screen that starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * AppHost.start restarts Backend and resets Store before every test, so SMS codes, feedback
     * and test records from one test never reach another.
     */
    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * A successful login must start MainActivity, leave a non-empty token in preferences and keep
     * the password preference empty.
     */
    @Test
    public void logIn() throws Exception {
        LoginActivity login = logIn("zhangsan", "123456");
        assertEquals(MainActivity.class.getName(), started(login));
        assertFalse(PreferenceUtils.getString("token").isEmpty());
        assertTrue(PreferenceUtils.getString("password").isEmpty());
    }

    /**
     * Logs in through AppHost rather than the screen, because the screen sends this account to
     * binding instead of Main (see loginRoutesAndWrongPassword).
     */
    @Test
    public void bindPhone() throws Exception {
        AppHost.login("lisi");
        BindingPhoneActivity bind = AppHost.open(BindingPhoneActivity.class, null);
        type(bind, R.id.et_phone, "13900139000");
        click(bind, R.id.btn_send);
        // The code is created when the send request reaches the backend, so sms() stays null until
        // then and is polled.
        AppHost.await(() -> sms("13900139000") != null);
        type(bind, R.id.et_code, sms("13900139000"));
        click(bind, R.id.tv_logn);
        // Finishing is the sign that the bind request succeeded; the asserts that follow depend on
        // it.
        AppHost.await(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), started(bind));
        // The default of false means this passes only if true was actually written.
        assertTrue(PreferenceUtils.getBoolean("is_binding", false));

        // A fresh screen is opened because the first one is finishing; tv_logn2 skips binding and
        // must still lead to Main.
        BindingPhoneActivity skip = AppHost.open(BindingPhoneActivity.class, null);
        click(skip, R.id.tv_logn2);
        assertEquals(MainActivity.class.getName(), started(skip));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        click(login, R.id.tv_forget);
        // Robolectric records but never launches started activities, so the FindPwd screen is
        // built from the intent the login screen queued.
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, next(login)).setup().get();
        type(find, R.id.et_phone, "13800138001");
        click(find, R.id.tv_get_code);
        AppHost.await(() -> sms("13800138001") != null);
        type(find, R.id.et_code, sms("13800138001"));
        type(find, R.id.editText, "654321");
        click(find, R.id.tv_logn);
        AppHost.await(find::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password must log in, and the old one must start nothing, so next() returns
        // null.
        assertEquals(MainActivity.class.getName(), started(logIn("zhangsan", "654321")));
        assertNull(next(logIn("zhangsan", "123456")));
    }

    @Test
    public void register() throws Exception {
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        // Built from the queued intent so that RegisterActivity gets exactly what the login screen
        // sent.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        type(reg, R.id.edit_account, "13900139001");
        click(reg, R.id.btn_send);
        AppHost.await(() -> sms("13900139001") != null);
        type(reg, R.id.edit_code, sms("13900139001"));
        type(reg, R.id.password, "abc123");
        click(reg, R.id.btn_login);
        AppHost.await(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Intent started = next(logIn("13900139001", "abc123"));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Takes the first fragment of MainActivity as the Home tab; the cast fails if another
        // fragment comes first.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // unit() is null until the pager has made unit 11's page, and tv_day is empty until the
        // dashboard reply is bound, so both are polled.
        AppHost.await(() -> AppHost.unit(home, "11") != null && AppHost.text(AppHost.unit(home, "11"), R.id.tv_day).length() > 0);
        click(AppHost.unit(home, "11"), R.id.tv_zizhu);
        // For the newly registered account, tapping self-study must show the expired-account
        // dialog.
        assertEquals("你的学习账号已到期，请联系本地课程服务商", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void profile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(logIn("zhangsan", "123456"))).setup().get();
        View me = meTab(main);
        ImageView head = me.findViewById(R.id.iv_head);
        // A GlideDrawable in the avatar shows the image request has finished, which also means the
        // profile reply has arrived.
        AppHost.await(() -> head.getDrawable() instanceof GlideDrawable);
        List<String> shown = Arrays.asList("姓名: 小张", "账号: zhangsan", "到期时间: 2024-08-31");
        // The same three labels must appear on the Me tab and, after tapping textView4, on
        // MyInfoActivity.
        assertTrue(AppHost.texts(me).containsAll(shown));
        click(me, R.id.textView4);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, next(main)).setup().get();
        ImageView infoHead = info.findViewById(R.id.iv_head);
        AppHost.await(() -> infoHead.getDrawable() instanceof GlideDrawable);
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).containsAll(shown));
    }

    @Test
    public void activateCourse() throws Exception {
        AppHost.login("zhangsan");
        ActivationCurriculumActivity act = AppHost.open(ActivationCurriculumActivity.class, null);
        type(act, R.id.et_code, "ABCD1234");
        click(act, R.id.tv_commit);
        // An unknown code must give this toast and keep the screen open.
        AppHost.await(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }

    /**
     * Puts a test record straight into Store's tests list, holding the same Store.class lock used
     * around backend calls, and reads it back through the record screen.
     */
    @Test
    public void studyRecord() throws Exception {
        AppHost.login("zhangsan");
        JSONObject test = new JSONObject();
        test.put("user_id", "1");
        test.put("right_num", 300);
        test.put("wrong_num", 100);
        test.put("words", JSONArray.parseArray("[{\"word_id\":\"1\"},{\"word_id\":\"2\"}]"));
        test.put("test_time", Backend.now());
        synchronized (Store.class) {
            Store.list("tests").add(test);
        }
        StudyRecordActivity rec = AppHost.open(StudyRecordActivity.class, null);
        TextView count = rec.findViewById(R.id.textView13a);
        // 400 is 300 right plus 100 wrong; waiting for this field signals that the reply has been
        // bound.
        AppHost.await(() -> "400".equals(count.getText().toString()));
        assertEquals("300", AppHost.text(rec, R.id.textView14a));
        assertEquals("100", AppHost.text(rec, R.id.textView15a));
        // 2 is the number of entries in the record's words array.
        assertEquals("2", AppHost.text(rec, R.id.textView16a));
        View chart = rec.findViewById(R.id.chart1);
        // The bitmap takes the chart's laid-out size; createBitmap throws if the chart has no
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int total = 0;
        int learnt = 0;
        for (int p : px) {
            // Counts exact matches of two ARGB values only, so anti-aliased edge pixels in other
            // shades are left out.
            total += p == 0xFFFE7D67 ? 1 : 0;
            learnt += p == 0xFF22CB91 ? 1 : 0;
        }
        // The first colour must cover more pixels than the second, and the second must appear at
        // all.
        assertTrue("bars: total above learnt", total > learnt && learnt > 0);
    }

    @Test
    public void studySettings() throws Exception {
        AppHost.login("zhangsan");
        StudySettingActivity set = AppHost.open(StudySettingActivity.class, null);
        // The initial choice has arrived once textView102 is shown as selected.
        AppHost.await(() -> selected(set, R.id.textView102));
        click(set, R.id.textView122);
        click(set, R.id.tv_sen_time_1);
        click(set, R.id.tv_logn);
        AppHost.await(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Reopening reads the settings back from the server, so the new choices must come back
        // selected and the old one cleared.
        StudySettingActivity again = AppHost.open(StudySettingActivity.class, null);
        AppHost.await(() -> selected(again, R.id.textView122) && selected(again, R.id.tv_sen_time_1));
        assertFalse(selected(again, R.id.textView102));
    }

    @Test
    public void studyServiceCentre() throws Exception {
        AppHost.login("zhangsan");
        StudyActivity study = AppHost.open(StudyActivity.class, null);
        ImageView qr = study.findViewById(R.id.imageView2);
        // The phone text and the QR image load separately, so the test waits for both before
        // checking the other fields.
        AppHost.await(() -> "0571-88886666".equals(AppHost.text(study, R.id.tv_phone)) && qr.getDrawable() instanceof GlideDrawable);
        assertEquals("西湖区学习服务中心", AppHost.text(study, R.id.tv_zx));
        assertEquals("浙江省杭州市西湖区文三路100号", AppHost.text(study, R.id.tv_adr));
        click(study, R.id.iv_call);
        // Tapping call must start a dial intent with a tel: URI built from the shown number.
        Intent dial = next(study);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88886666", dial.getDataString());
    }

    @Test
    public void feedback() throws Exception {
        AppHost.login("zhangsan");
        FeedBackActivity fb = AppHost.open(FeedBackActivity.class, null);
        type(fb, R.id.et_content, "发音太快了");
        click(fb, R.id.tv_commit);
        AppHost.await(fb::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        synchronized (Store.class) {
            // Store was reset in setUp, so entry 0 is this submission.
            assertEquals("发音太快了", Store.list("feedback").get(0).getString("comment"));
        }
    }

    @Test
    public void updateCheck() throws Exception {
        AppHost.login("zhangsan");
        View me = meTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(me, R.id.tv_update);
        // The toast must be present after the single idle inside click, with no further wait.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUs() throws Exception {
        AppHost.login("zhangsan");
        // Built without an intent; Main opens with the token that AppHost.login stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(meTab(main), R.id.tv_our);
        OurActivity our = Robolectric.buildActivity(OurActivity.class, next(main)).setup().get();
        assertEquals("关于我们", AppHost.text(our, R.id.tv_title));
        // The version text is matched together with the app_name string resource.
        assertTrue(AppHost.texts(our.getWindow().getDecorView()).containsAll(Arrays.asList(our.getString(R.string.app_name), "版本 1.0")));
    }

    @Test
    public void loginRoutesAndWrongPassword() throws Exception {
        // A wrong password must show this toast, keep the screen open and start nothing.
        LoginActivity wrong = logIn("zhangsan", "000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertNull(next(wrong));
        assertEquals(BindingPhoneActivity.class.getName(), started(logIn("lisi", "123456")));
        // The default of true means this passes only if false was actually written for an account
        // routed to binding.
        assertFalse(PreferenceUtils.getBoolean("is_binding", true));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        AppHost.login("lisi");
        BindingPhoneActivity bind = AppHost.open(BindingPhoneActivity.class, null);
        type(bind, R.id.et_phone, "13900139000");
        // No code was ever requested for this number, so any typed code must be refused.
        type(bind, R.id.et_code, "123456");
        click(bind, R.id.tv_logn);
        AppHost.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // Default false; the refused bind must write nothing.
        assertFalse(PreferenceUtils.getBoolean("is_binding", false));
    }

    /**
     * Each step fills the field whose error came up before, so the next check in the register
     * form's order comes to the surface.
     */
    @Test
    public void emptyOrBadFieldsShowErrors() throws Exception {
        AppHost.login("zhangsan");
        RegisterActivity reg = AppHost.open(RegisterActivity.class, null);
        type(reg, R.id.edit_account, "13900139001");
        click(reg, R.id.btn_login);
        assertEquals("验证码不能为空", ((TextView) reg.findViewById(R.id.edit_code)).getError().toString());
        type(reg, R.id.edit_code, "123456");
        click(reg, R.id.btn_login);
        assertEquals("密码不能为空", ((TextView) reg.findViewById(R.id.password)).getError().toString());
        // Three digits fail the phone check as soon as send is tapped, before any request.
        type(reg, R.id.edit_account, "123");
        click(reg, R.id.btn_send);
        assertEquals("请输入正确的手机号", ((TextView) reg.findViewById(R.id.edit_account)).getError().toString());
        click(AppHost.open(FindPwdActivity.class, null), R.id.tv_get_code);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        click(AppHost.open(ActivationCurriculumActivity.class, null), R.id.tv_commit);
        assertEquals("激活码不能为空", ShadowToast.getTextOfLatestToast());
        click(AppHost.open(FeedBackActivity.class, null), R.id.tv_commit);
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        synchronized (Store.class) {
            // No SMS codes and no feedback in Store show that every rejected form stopped before
            // calling the backend.
            assertTrue(Store.map("sms").isEmpty() && Store.list("feedback").isEmpty());
        }
    }

    /** Types the account and password into the login screen and taps log in; returns once the reply is shown. */
    private static LoginActivity logIn(String account, String password) throws Exception {
        // v_line2 and v_line3 are the account and password fields of the login screen.
        LoginActivity login = AppHost.open(LoginActivity.class, null);
        type(login, R.id.v_line2, account);
        type(login, R.id.v_line3, password);
        // Records the toast count first, so the wait ends on a new toast and not on one left over
        // from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.tv_logn);
        // Success finishes the screen, and failure shows a toast; either one ends the wait.
        AppHost.await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /**
     * Opens the Me tab and returns the view of the MeFragment found after the tab switch; fails
     * the test if there is none.
     */
    private static View meTab(MainActivity main) throws Exception {
        main.findViewById(R.id.navigation_me).performClick();
        // A condition that is always true makes await run exactly one idle, so the fragment
        // transaction from the tab click is committed.
        AppHost.await(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Settings screens mark a chosen option with white text, so the current text colour is
     * compared with Color.WHITE.
     */
    private static boolean selected(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor() == Color.WHITE;
    }

    /** Taps the view; idles the looper after, as ButterKnife ignores a second tap until then. */
    private static void click(Activity a, int id) throws Exception {
        // Searches from the decor view so ids anywhere in the window are found.
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        // The single idle after the tap runs whatever the click posted to the main looper.
        AppHost.await(() -> true);
    }

    /**
     * Throws a NullPointerException if nothing was started, because next() then returns null.
     */
    private static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once by started() or next().
        return shadowOf(a).getNextStartedActivity();
    }

    private static String sms(String mobile) {
        // Takes the Store lock because backend requests write codes from other threads; the result
        // is null until a code exists for the number.
        synchronized (Store.class) {
            return Backend.lastSmsCode(mobile);
        }
    }
}
