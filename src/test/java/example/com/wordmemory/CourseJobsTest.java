/*
 * Exercises the course screens: switching course, the unit dashboard, the pre-study and dictation
 * spelling tests, the unit challenge, smart review and test records. setUp restarts the stubserver
 * and logs in through AppHost. Several tests then store earlier results by calling CourseApi
 * directly through answerFirst and call, under the Store lock, before building any screen. The
 * spell and choose helpers wait on a word counter, answer, then advance the looper clock so the
 * screen moves to the next word. dialog() finds the result dialog by its tv_next view, and
 * outcomes are read from views, dialogs, queued intents and Store's lists.
 */
package example.com.wordmemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.ui.homefragment.HomeFragment;
import example.com.wordmemory.ui.homefragment.mycourse.MyCourseActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity;
import example.com.wordmemory.ui.homefragment.unitfragment.HearBean;
import example.com.wordmemory.ui.homefragment.unitfragment.HearingChallengeActivity;
import example.com.wordmemory.ui.homefragment.unitfragment.UnitChallengeActivity;
import example.com.wordmemory.ui.meFragment.MeFragment;
import example.com.wordmemory.ui.meFragment.StudyActivity;
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity;
import example.com.wordmemory.ui.meFragment.TestResultActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import stubserver.CourseApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses, unit dashboard, unit tests, challenge, smart review, test records: jobs 14-20 and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * Each test starts from fresh Store data with a stored token, so screens opened directly are
     * already logged in.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.login("zhangsan");
    }

    @Test
    public void switchCourse() throws Exception {
        // Records an earlier test on unit 12; the Home pager must then open on its second unit,
        // item 1.
        answerFirst("getTestWords", "12", "0", "this");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The course has two units; the pager has both once this count is 2.
        AppHost.await(() -> pager.getAdapter().getCount() == 2);
        assertEquals("七年级英语上册", AppHost.text(home, R.id.tv_title));
        assertEquals(1, pager.getCurrentItem());
        // Exactly these two title colours, in tab order, with the second one on the current page.
        assertEquals(Arrays.asList(0xFF666666, 0xFF22CB91), titleColors(home.findViewById(R.id.tabLayout)));
        home.findViewById(R.id.tv_title).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Keeps only the low 16 bits, where the support library keeps a fragment's own request
        // code.
        assertEquals(20, pick.requestCode & 0xffff);
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class, pick.intent).setup().get();
        RecyclerView list = courses.findViewById(R.id.pullLoadMoreRecyclerView);
        AppHost.await(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // Tapping the second course must set result code 30 on the course list.
        assertEquals(30, shadowOf(courses).getResultCode());
        // Robolectric does not pass results back by itself, so the course list's result is handed
        // to Main here.
        shadowOf(main).receiveResult(pick.intent, 30, shadowOf(courses).getResultIntent());
        // The new course's unit titles show up in the tabs once the reload finishes.
        AppHost.await(() -> AppHost.texts(home.findViewById(R.id.tabLayout)).contains("Unit 1 Can you play the guitar"));
        assertEquals("七年级英语下册", AppHost.text(home, R.id.tv_title));
    }

    @Test
    public void unitDashboard() throws Exception {
        answerFirst("getTestWords", "11", "0", "good");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        // tv_count becomes 1 once the earlier test stored by answerFirst is reflected on unit 11's
        // page.
        AppHost.await(() -> AppHost.unit(home, "11") != null && "1".equals(AppHost.text(AppHost.unit(home, "11"), R.id.tv_count)));
        View unit = AppHost.unit(home, "11");
        assertEquals("22", AppHost.text(unit, R.id.tv_word_count));
        assertEquals("22/22", AppHost.text(unit, R.id.tv_test_amount));
        assertEquals("0/22", AppHost.text(unit, R.id.tv_study_amount));
        assertTrue(AppHost.texts(unit).containsAll(Arrays.asList("自主学习", "自主测试")));
        assertEquals("1", AppHost.text(unit, R.id.tv_day));
        assertEquals("1", AppHost.text(unit, R.id.tv_time));
        unit.findViewById(R.id.tv_test_class).performClick();
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你的学习账号已到期，请联系本地课程服务商", shadowOf(expired).getMessage().toString());
        // The dialog's positive button must lead to StudyActivity.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still read it.
        AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(StudyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preStudyTest() throws Exception {
        StudyWriteActivity test = AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 3, "unit_id", "12"));
        List<JSONObject> words = AppHost.words("12");
        // Word 1 is misspelled, word 2 is skipped with 忘记了, and the rest are spelled right, in
        // Store's word order.
        for (int i = 0; i < words.size(); i++) spell(test, i, i == 1 ? "thet" : i == 2 ? null : words.get(i).getString("words"));
        AppHost.await(() -> dialog() != null);
        // 10 right of 12 is 83.3, shown as 83.
        assertEquals("83", AppHost.text(dialog(), R.id.tv_score));
        dialog().findViewById(R.id.tv_next).performClick();
        Activity detail = AppHost.next(test, TestDetailAvtivity.class);
        RecyclerView rows = detail.findViewById(R.id.rv);
        AppHost.await(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("学前测试结果", AppHost.text(detail, R.id.tv_title));
        assertEquals("10", AppHost.text(detail, R.id.tv_correct_num));
        assertEquals("2", AppHost.text(detail, R.id.tv_error_num));
        // A row's ViewHolder exists only once it is bound, so row 2 is scrolled into view first.
        rows.scrollToPosition(2);
        AppHost.await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // The skipped word's row shows a dash in place of an answer.
        assertEquals("—", AppHost.text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.tv_context));
        synchronized (Store.class) {
            // The first wrong word in Store must be "that", the word misspelled as "thet".
            assertEquals("that", Store.get("word", Store.list("wrong_words").get(0).getString("word_id")).getString("words"));
        }
    }

    @Test
    public void dictationTest() throws Exception {
        StudyWriteActivity test = AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 2, "unit_id", "12"));
        spell(test, 0, "this");
        AppHost.await(() -> AppHost.text(test, R.id.tv_test_amount).startsWith("1/"));
        AppHost.clickText(test.getWindow().getDecorView(), "我要提交");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only word 0 is answered before handing in: 1 of 12 is 8.3, shown as 8.
        AppHost.await(() -> dialog() != null && "8".equals(AppHost.text(dialog(), R.id.tv_score)));
        dialog().findViewById(R.id.tv_next).performClick();
        Activity detail = AppHost.next(test, TestDetailAvtivity.class);
        AppHost.await(() -> "8".equals(AppHost.text(detail, R.id.tv_fraction)));
        assertEquals("默写测试结果", AppHost.text(detail, R.id.tv_title));
        assertEquals("1", AppHost.text(detail, R.id.tv_correct_num));
        StudyWriteActivity listening = AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 1, "unit_id", "12"));
        // A listening test on the same unit starts at 0/12, so dictation progress does not carry
        // over.
        AppHost.await(() -> "0/12".equals(AppHost.text(listening, R.id.tv_test_amount)));
        AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 2, "unit_id", "12"));
        // Reopening dictation shows the last score in a dialog instead of starting a new test.
        AppHost.await(() -> dialog() != null && "你上次默写测试成绩".equals(AppHost.text(dialog(), R.id.tv_title)));
        assertEquals("8", AppHost.text(dialog(), R.id.tv_score));
    }

    @Test
    public void unitChallenge() throws Exception {
        UnitChallengeActivity levels = AppHost.open(UnitChallengeActivity.class, AppHost.extras("unit_id", "12"));
        levels.findViewById(R.id.tv_logn).performClick();
        Activity challenge = AppHost.next(levels, HearingChallengeActivity.class);
        // All 12 words are answered right.
        for (int i = 0; i < 12; i++) choose(challenge, i, true);
        AppHost.await(() -> dialog() != null);
        assertEquals("闯关成功", AppHost.text(dialog(), R.id.tv_sb));
        UnitChallengeActivity after = AppHost.open(UnitChallengeActivity.class, AppHost.extras("unit_id", "12"));
        // After a passed level, iv_state must show and iv_state2 stay hidden.
        AppHost.await(() -> after.findViewById(R.id.iv_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, after.findViewById(R.id.iv_state2).getVisibility());
    }

    @Test
    public void smartReview() throws Exception {
        // Stores "gold" as the answer for unit 11's first word, which unitDashboard spells "good",
        // giving review a wrong word.
        answerFirst("getTestWords", "11", "0", "gold");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        AppHost.await(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount() == 2);
        home.findViewById(R.id.iv_menu).performClick();
        // The menu opens a popup window, and its tv_voer entry starts the review.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_voer).performClick();
        Activity review = AppHost.next(main, HearingChallengeActivity.class);
        choose(review, 0, true);
        assertEquals("good", AppHost.text(review, R.id.tv_content));
        // Review must end after this one word with this message.
        AppHost.await(() -> "本组单词已复习完了".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void testRecords() throws Exception {
        answerFirst("getTestWords", "11", "0", "gold");
        answerFirst("getTestWords", "11", "1", "good");
        // Besides the seeded tests, calls addTestWord with is_all 2, and the list is expected to
        // show two records.
        call("addTestWord", "unit_id", "11", "is_all", "2");
        answerFirst("getFreeTestWords", "11", "3", "good");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_me).performClick();
        AppHost.await(() -> true);
        fragment(main, MeFragment.class).getView().findViewById(R.id.textView7).performClick();
        Activity records = AppHost.next(main, TestResultActivity.class);
        RecyclerView list = records.findViewById(R.id.rv);
        AppHost.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Activity detail = AppHost.next(records, TestDetailAvtivity.class);
        AppHost.await(() -> AppHost.text(detail, R.id.tv_fraction).length() > 0);
        assertEquals("听力测试结果", AppHost.text(detail, R.id.tv_title));
        assertEquals("5", AppHost.text(detail, R.id.tv_fraction));
        // Replaces the token with one the server won't accept; the pull below must still end with
        // the spinner stopped.
        PreferenceUtils.putString("token", "lapsed");
        SwipeRefreshLayout pull = records.findViewById(R.id.swiperefreshlayout);
        AppHost.pull(pull);
        AppHost.await(() -> !pull.isRefreshing());
    }

    @Test
    public void takenTestsAndFailedLevels() throws Exception {
        answerFirst("getTestWords", "12", "0", "this");
        AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 3, "unit_id", "12"));
        AppHost.await(() -> dialog() != null);
        // The pre-study test opens straight on its score dialog: the stored submission has 1 of 12
        // right, shown as 8.
        assertEquals("8", AppHost.text(dialog(), R.id.tv_score));
        dialog().findViewById(R.id.tv_back).performClick();
        Activity challenge = AppHost.open(HearingChallengeActivity.class, AppHost.extras("type", 1, "unit_id", "12"));
        // 9 right and 3 wrong is not enough to pass the level.
        for (int i = 0; i < 12; i++) choose(challenge, i, i < 9);
        AppHost.await(() -> dialog() != null);
        assertEquals("闯关失败", AppHost.text(dialog(), R.id.tv_sb));
        UnitChallengeActivity levels = AppHost.open(UnitChallengeActivity.class, AppHost.extras("unit_id", "12"));
        // The latest dialog right after opening is the loading one, so it is captured before
        // waiting for it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.await(() -> !loading.isShowing());
        // After a failed level, iv_state2 stays hidden.
        assertEquals(View.GONE, levels.findViewById(R.id.iv_state2).getVisibility());
    }

    /** Starts a unit test at the stand-in, answers its first word and hands it in (a test done before). */
    private static void answerFirst(String action, String unitId, String type, String spelling) throws Exception {
        // count 0 starts the test at the server.
        call(action, "unit_id", unitId, "type_id", type, "count", "0");
        // count 1 sends the first word's id and spelling with is_submit 1, which hands the test
        // in.
        call(action, "unit_id", unitId, "type_id", type, "count", "1", "word_id", AppHost.words(unitId).get(0).getString("id"), "write_word", spelling, "is_submit", "1");
    }

    /**
     * Builds a map from key, value pairs and runs the action as Store's user "1", ignoring the
     * reply; an odd number of strings throws.
     */
    private static void call(String action, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        synchronized (Store.class) {
            new CourseApi().handle(action, p, Store.get("user", "1"));
        }
    }

    /** Waits for word i of a spelling test, types the spelling (null: taps 忘记了) and lets the screen move on. */
    private static void spell(Activity a, int i, String spelling) throws Exception {
        // Waits until the counter starts with "i/"; for example "11/" does not start with "1/", so
        // words are never confused.
        AppHost.await(() -> AppHost.text(a, R.id.tv_test_amount).startsWith(i + "/"));
        if (spelling == null) AppHost.clickText(a.getWindow().getDecorView(), "忘记了");
        else ((EditText) a.findViewById(R.id.et_context)).setText(spelling);
        // Moves the looper clock on 1100 ms so the tasks the screen delays within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Waits for word i of a challenge or review and picks its right meaning or a wrong one. */
    private static void choose(Activity a, int i, boolean right) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Waits for word i and until the adapter item at position 4 has been bound.
        AppHost.await(() -> AppHost.text(a, R.id.tv_num).startsWith(i + "/") && rv.findViewHolderForAdapterPosition(4) != null);
        List<?> options = ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData();
        for (int k = 0; k < 4; k++) {
            // answer_results of 1 marks the right option; the first option whose flag matches the
            // wanted one is tapped, and if none matches, nothing is tapped.
            if ((((HearBean.DataBean.ChineseListBean) options.get(k)).getAnswer_results() == 1) == right) {
                rv.findViewHolderForAdapterPosition(k).itemView.findViewById(R.id.rl_1).performClick();
                break;
            }
        }
        // A 50 ms clock step lets the tap's delayed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) throws Exception {
        // One idle commits pending fragment transactions before the search; the result is null if
        // no fragment of that class is attached.
        AppHost.await(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** The colours of the unit tabs' titles, in order. */
    private static List<Integer> titleColors(View v) {
        List<Integer> l = new ArrayList<>();
        // Walks depth-first, so the colours come out in tab order.
        if (v.getId() == R.id.tv_title) l.add(((TextView) v).getCurrentTextColor());
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(titleColors(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog's root only while it is showing and has tv_next, so loading
        // dialogs and alert dialogs give null.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_next) != null ? d.findViewById(R.id.tv_next).getRootView() : null;
    }
}
