/*
 * Robolectric tests of the logged-in user's word work on unit 11: the vocabulary list, the
 * wrong-word book, the self-study chain of screens, error reports and self-tests. The tests reach
 * screens from the home menu or by opening hubs with the extras that UnitFragment passes, then
 * drive them with helpers. spell types each asked word right or wrong, done and through follow a
 * study group through its chain of screens, and other maps a word between its English and Chinese
 * using the store's copy of unit 11. Store data is read under the Store class lock through store,
 * and click and aSecond let delayed work on the main looper run between steps.
 */
package example.com.wordmemory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.ui.homefragment.smartread.ErrorActivity;
import example.com.wordmemory.ui.homefragment.smartread.ErrorRecoveryActivity;
import example.com.wordmemory.ui.homefragment.smartread.SmartReadActivity;
import example.com.wordmemory.ui.homefragment.studyhear.StudyHear2Activity;
import example.com.wordmemory.ui.homefragment.studyhear.StudyHearActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity2;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongTestActivity;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity2;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity3;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleBean;
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity;
import example.com.wordmemory.utils.PreferenceUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unit vocabulary, wrong-word book, self-study chain, error report, self-test: jobs 21-25 and their rules. */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
    /** Self-study after the read-along: memorise, recall, smart listening, smart dictation. */
    private static final List<Class<? extends Activity>> SELF = Arrays.asList(StudyHear2Activity.class, StudyHear2Activity.class, StudyWriteActivity.class, StudyWriteActivity.class);

    /**
     * Every test starts the host and logs in first.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.login("zhangsan");
    }

    @Test
    public void unitVocabulary() throws Exception {
        FragmentActivity a = fromMenu(R.id.tv_word);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The "all" tab's title carries the unit total, 22, and the familiar-word tab starts at 0.
        AppHost.await(() -> "全部(22)".equals("" + pager.getAdapter().getPageTitle(0)));
        assertEquals("熟词(0)", pager.getAdapter().getPageTitle(3).toString());
        View all = a.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = all.findViewById(R.id.mRecyclerView);
        // The first load brings 20 words; scrolling to row 19 loads the last 2, which makes 22,
        // ending with zero.
        AppHost.await(() -> words(rv).size() == 20);
        assertEquals("good", words(rv).get(0));
        rv.scrollToPosition(19);
        AppHost.await(() -> words(rv).size() == 22);
        assertEquals("zero", words(rv).get(21));
        // A refresh through the iv_right popup reloads one page of 20, now led by zero.
        popup(a.findViewById(R.id.iv_right), R.id.tv_flash);
        AppHost.await(() -> words(rv).size() == 20 && "zero".equals(words(rv).get(0)));
        // iv_item switches to the card grid, which pages up to the same 22 words.
        click(a.findViewById(R.id.iv_item));
        RecyclerView cards = all.findViewById(R.id.mRecyclerView_Gr);
        AppHost.await(() -> cards.getChildCount() > 0);
        cards.scrollToPosition(19);
        AppHost.await(() -> cards.getAdapter().getItemCount() == 22);
        cards.scrollToPosition(0);
        // The tv_tos menu item makes the cards show the Chinese and hide the English.
        popup(a.findViewById(R.id.iv_right), R.id.tv_tos);
        AppHost.await(() -> AppHost.texts(cards.getChildAt(0)).contains("num. 零"));
        assertFalse(AppHost.texts(cards.getChildAt(0)).contains("zero"));
    }

    @Test
    public void wrongWordBook() throws Exception {
        Activity test = AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 1, "unit_id", "11"));
        // Two wrong spellings in listening mode (type 1) put the first two words into the
        // listening book.
        spell(test, false);
        spell(test, false);
        FragmentActivity book = fromMenu(R.id.tv_error);
        ViewPager pager = book.findViewById(R.id.viewpager);
        AppHost.await(() -> "听写(2)".equals("" + pager.getAdapter().getPageTitle(0)));
        assertEquals("默写(0)", pager.getAdapter().getPageTitle(1).toString());
        View hear = book.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = hear.findViewById(R.id.mRecyclerView);
        AppHost.await(() -> words(rv).equals(Arrays.asList("good", "morning")) && rv.getChildCount() == 2);
        // tv_display toggles every entry: the first tap sets each selected flag in the store to
        // false and the second sets them all to true.
        for (boolean shown : new boolean[]{false, true}) {
            click(hear.findViewById(R.id.tv_display));
            AppHost.await(() -> store(() -> Store.list("wrong_words").stream().allMatch(e -> e.getBooleanValue("selected") == shown)));
        }
        // Deselects morning, so the retest asks only for good.
        click(rv.getChildAt(1).findViewById(R.id.iv_display));
        click(hear.findViewById(R.id.tv_conceal));
        Activity retest = AppHost.next(book, WrongTestActivity.class);
        spell(retest, true);
        tap("你已经测试完本次全部错题", AlertDialog.BUTTON_POSITIVE);
        assertTrue(retest.isFinishing());
        // Spelling good right takes word 1 out of the book, leaving word 2, and removes the walks
        // entry "1:wrong:1" from the store.
        AppHost.await(() -> book("1").equals(Arrays.asList("2")) && !store(() -> Store.map("walks").containsKey("1:wrong:1")));
    }

    @Test
    public void selfStudyChain() throws Exception {
        // A group size of 1 in user 1's settings makes every picked word its own group.
        store(() -> Store.settings("1").put("intelligent_number", "1"));
        // Rows 1 and 2 are morning and hello, so the first group is morning alone.
        FragmentActivity hub = pick(WrongtitleActivity3.class, "学习", 1, 2);
        click(all(hub).findViewById(R.id.tv_conceal));
        Activity read = AppHost.next(hub, SmartReadActivity.class);
        AppHost.await(() -> "morning".equals(AppHost.text(read, R.id.tv_word)));
        // Goes through read-along, two StudyHear2 screens and two StudyWrite screens; finishing
        // the last one shows the group-finished dialog.
        Activity write = through(read, SELF);
        tap("本组单词已经学完！", AlertDialog.BUTTON_POSITIVE);
        // Continuing starts the next group at SmartReadActivity, and this time the chain holds
        // StudyHearActivity steps between the StudyHear2 ones.
        through(AppHost.next(write, SmartReadActivity.class), Arrays.asList(StudyHear2Activity.class, StudyHearActivity.class,
                StudyHear2Activity.class, StudyHearActivity.class, StudyWriteActivity.class, StudyWriteActivity.class));
        // The end of this second, last group shows the group-finished message again.
        assertEquals("本组单词已经学完！", message());
    }

    @Test
    public void reportAnError() throws Exception {
        // Opens read-along in type "2" on unit 11, which starts at good.
        Activity read = AppHost.open(SmartReadActivity.class, AppHost.extras("unit_id", "11", "type", "2"));
        AppHost.await(() -> "good".equals(AppHost.text(read, R.id.tv_word)));
        click(read.findViewById(R.id.tv_error));
        Activity error = AppHost.next(read, ErrorActivity.class);
        assertEquals("adj. 好的", AppHost.text(error, R.id.tv_explain));
        click(error.findViewById(R.id.tv_error_explain));
        Activity fix = AppHost.next(error, ErrorRecoveryActivity.class);
        ((TextView) fix.findViewById(R.id.et_context)).setText("adj. 好的；优秀的");
        click(fix.findViewById(R.id.tv_submit));
        AppHost.await(fix::isFinishing);
        assertEquals("感谢您的纠错", ShadowToast.getTextOfLatestToast());
        JSONObject c = store(() -> Store.list("corrections").get(0));
        // The stored correction holds word 1, type 4 and the typed text, compared as one joined
        // string.
        assertEquals("1 4 adj. 好的；优秀的", c.get("word_id") + " " + c.get("type_id") + " " + c.get("correct_writing"));
    }

    @Test
    public void selfTest() throws Exception {
        // Picks good and morning, and refreshes through the iv_more popup before starting.
        FragmentActivity hub = pick(WrongtitleActivity2.class, "测试", 0, 1);
        popup(hub.findViewById(R.id.iv_more), R.id.tv_flash);
        click(all(hub).findViewById(R.id.tv_conceal));
        Activity test = AppHost.next(hub, StudyWriteActivity2.class);
        spell(test, true);
        spell(test, false);
        // One right answer and one wrong one give 1 / 2, so the score is 50.
        assertEquals("50", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_score)).getText().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_next));
        Activity result = AppHost.next(test, TestDetailAvtivity.class);
        AppHost.await(() -> "50".equals(AppHost.text(result, R.id.tv_fraction)));
        assertEquals("默写测试结果 1 1", AppHost.text(result, R.id.tv_title) + " " + AppHost.text(result, R.id.tv_correct_num) + " " + AppHost.text(result, R.id.tv_error_num));
    }

    @Test
    public void misspeltWordsJoinTheBookAndRightOnesLeaveIt() throws Exception {
        // Two wrong dictation spellings (type 2) fill tv_error with 2 and the dictation book with
        // words 1 and 2.
        Activity test = AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 2, "unit_id", "11"));
        spell(test, false);
        spell(test, false);
        assertEquals("2", AppHost.text(test, R.id.tv_error));
        assertEquals(Arrays.asList("1", "2"), book("2"));
        Activity retest = AppHost.open(WrongTestActivity.class, AppHost.extras("type", 2, "type_err", "type_err"));
        // A wrong spelling in the retest keeps its word in the book; the right one afterwards
        // takes its word out, leaving only "1".
        spell(retest, false);
        assertEquals("1", AppHost.text(retest, R.id.tv_error));
        spell(retest, true);
        tap("你已经测试完本次全部错题", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("1"), book("2"));
    }

    @Test
    public void pickedWordsDecideWhatTheTestWalks() throws Exception {
        FragmentActivity hub = pick(WrongtitleActivity2.class, "测试");
        View all = all(hub);
        // Selecting all makes the test walk every word of the unit, which is 22.
        click(all.findViewById(R.id.tv_display));
        click(all.findViewById(R.id.tv_conceal));
        Activity everything = AppHost.next(hub, StudyWriteActivity2.class);
        AppHost.await(() -> "0/22".equals(AppHost.text(everything, R.id.tv_test_amount)));
        // Toggling again deselects all, so starting only shows the toast and opens nothing.
        click(all.findViewById(R.id.tv_display));
        click(all.findViewById(R.id.tv_conceal));
        assertEquals("没有可测试单词", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = all.findViewById(R.id.mRecyclerView);
        // Row 1 is tapped twice and ends up unpicked, so only good and hello remain.
        for (int row : new int[]{0, 1, 2, 1}) click(rv.getChildAt(row).findViewById(R.id.iv_display));
        rv.scrollToPosition(19);
        // Loads all 22 rows before starting; the test must then walk just the 2 picked words, good
        // first and then hello.
        AppHost.await(() -> words(rv).size() == 22);
        click(all.findViewById(R.id.tv_conceal));
        Activity test = AppHost.next(hub, StudyWriteActivity2.class);
        AppHost.await(() -> "0/2".equals(AppHost.text(test, R.id.tv_test_amount)) && "good".equals(english(test)));
        spell(test, true);
        assertEquals("hello", english(test));
    }

    @Test
    public void groupsEndAtTheSettingsSizeAndTheLastEndsTheChain() throws Exception {
        store(() -> Store.settings("1").put("intelligent_number", "2"));
        // With a group size of 2, three picked words give a first group of 2, shown as 1/2, and a
        // last group of 1 (hello), shown as 1/1.
        FragmentActivity hub = pick(WrongtitleActivity3.class, "学习", 0, 1, 2);
        click(all(hub).findViewById(R.id.tv_conceal));
        Activity first = AppHost.next(hub, SmartReadActivity.class);
        AppHost.await(() -> "1/2".equals(AppHost.text(first, R.id.tv_test_amount)));
        through(first, SELF);
        assertEquals("本组单词已经学完！", message());
        click(all(hub).findViewById(R.id.tv_conceal));
        Activity last = AppHost.next(hub, SmartReadActivity.class);
        AppHost.await(() -> "1/1".equals(AppHost.text(last, R.id.tv_test_amount)));
        assertEquals("hello", AppHost.text(last, R.id.tv_word));
        Activity end = through(last, SELF);
        // The last group ends with the whole-course message, and its negative button closes the
        // screen.
        tap("恭喜你已经学完本次单词学习！", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(end.isFinishing());
    }

    @Test
    public void failedLoadsStopSpinningAndCanLoadAgain() throws Exception {
        View all = all(pick(WrongtitleActivity2.class, "测试"));
        RecyclerView rv = all.findViewById(R.id.mRecyclerView);
        AppHost.await(() -> words(rv).size() == 20);
        // With no item view cache, rows that scroll away are recycled at once, so scrolling back
        // binds them again.
        rv.setItemViewCacheSize(0);
        // A lapsed token makes the load-more started by the scroll fail with the re-login toast.
        PreferenceUtils.putString("token", "lapsed");
        rv.scrollToPosition(19);
        AppHost.await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        refreshFails(all);
        AppHost.login("zhangsan");
        // After logging in again, scrolling away and back must start the load-more a second time
        // and reach all 22 words.
        rv.scrollToPosition(0);
        AppHost.await(() -> true);
        rv.scrollToPosition(19);
        AppHost.await(() -> words(rv).size() == 22);
        FragmentActivity book = fromMenu(R.id.tv_error);
        AppHost.await(() -> book.getSupportFragmentManager().getFragments().get(0).getView() != null);
        PreferenceUtils.putString("token", "lapsed");
        // The wrong-word book's pull-to-refresh must also stop spinning when its load fails.
        refreshFails(book.getSupportFragmentManager().getFragments().get(0).getView());
        AppHost.login("zhangsan");
        FragmentActivity hub = AppHost.open(WrongtitleActivity3.class, AppHost.extras("unit_id", "11", "class_id", "1", "name", "学习"));
        // Waits for the lock icon to go, so that only the sentence load below runs on the lapsed
        // token.
        AppHost.await(() -> hub.findViewById(R.id.iv_lock).getVisibility() == View.GONE);
        PreferenceUtils.putString("token", "lapsed");
        click(hub.findViewById(R.id.tv_2));
        // The sentence fragment's progressDialog is read by reflection, because the test has no
        // other handle on it.
        Field dialog = BaseFragment.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        AppHost.await(() -> hub.getSupportFragmentManager().getFragments().size() == 2
                && !hub.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().isEmpty());
        Fragment sentences = hub.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().get(0);
        // The load started by the sentence tab fails, and its progress dialog must close.
        AppHost.await(() -> {
            try {
                return !((Dialog) dialog.get(sentences)).isShowing();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aRetestLeftAsItsTimeRunsOutAnswersNothing() throws Exception {
        // One wrong dictation spelling gives the retest a word to ask.
        spell(AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 2, "unit_id", "11")), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongTestActivity.class).putExtra("type", 2).putExtra("type_err", "type_err");
        // Builds the retest through a controller so the test can end its lifecycle by hand.
        ActivityController<WrongTestActivity> retest = Robolectric.buildActivity(WrongTestActivity.class, intent).setup();
        AppHost.await(() -> english(retest.get()) != null);
        int answers = store(() -> Store.list("study_log").size());
        // Idles for up to 200 ms of looper time until iv_index shows, then destroys the screen.
        AppHost.idleUntil(() -> retest.get().findViewById(R.id.iv_index).getVisibility() == View.VISIBLE, Duration.ofMillis(200));
        retest.pause().stop().destroy();
        // Two seconds of looper time, half a second of real time and a further idle give any late
        // timer or thread time to post an answer; the study_log count must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        AppHost.await(() -> true);
        assertEquals(answers, (int) store(() -> Store.list("study_log").size()));
    }

    @Test
    public void aSmartSpellingMissedThenTypedRightStaysMissed() throws Exception {
        Activity smart = AppHost.open(StudyWriteActivity.class, AppHost.extras("type", 5, "unit_id", "11"));
        spell(smart, false);
        spell(smart, true);
        // Keeps only the study_log entries of kind "2"; the word missed first must log a single
        // false, even though it was then typed right.
        List<Object> spelt = store(() -> Store.list("study_log").stream().filter(e -> "2".equals(e.get("kind"))).map(e -> e.get("right")).collect(Collectors.toList()));
        assertEquals(Arrays.asList(false), spelt);
    }

    /** Pulls the list of the view down while the token has lapsed: the spinner must stop. */
    private static void refreshFails(View list) throws Exception {
        SwipeRefreshLayout pull = list.findViewById(R.id.swiperefreshlayout);
        // Pulls the list down and waits for the spinner to stop after the failed load.
        AppHost.pull(pull);
        AppHost.await(() -> !pull.isRefreshing());
    }

    /** Opens the Home tab's menu and taps an item; returns the screen it starts. */
    private static FragmentActivity fromMenu(int item) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        ViewPager units = home.findViewById(R.id.viewpager);
        // Waits until the home pager has units before opening the menu.
        AppHost.await(() -> units.getAdapter().getCount() > 0);
        popup(home.findViewById(R.id.iv_menu), item);
        return (FragmentActivity) AppHost.next(main, WrongtitleActivity.class);
    }

    /** Opens the self-study or self-test hub as UnitFragment does; picks rows of its "all" tab. */
    private static FragmentActivity pick(Class<? extends FragmentActivity> hub, String name, int... rows) throws Exception {
        FragmentActivity a = AppHost.open(hub, AppHost.extras("unit_id", "11", "class_id", "1", "name", name));
        AppHost.await(() -> !a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().isEmpty());
        RecyclerView rv = all(a).findViewById(R.id.mRecyclerView);
        // More than two rows must be laid out before rows 0 to 2 are tapped.
        AppHost.await(() -> rv.getChildCount() > 2);
        for (int row : rows) click(rv.getChildAt(row).findViewById(R.id.iv_display));
        return a;
    }

    /** The hub's "all" tab; its tv_conceal starts the study or test of the picked words. */
    private static View all(FragmentActivity hub) {
        // The first fragment of the hub, and its first child fragment, make up the "all" tab.
        return hub.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0).getView();
    }

    /** Follows the learning chain through the given screens, then through the last one's group. */
    private static Activity through(Activity a, List<Class<? extends Activity>> screens) throws Exception {
        // Finishes each screen's group and expects the next screen to be the listed class; the
        // final screen's group is finished too, and that screen is returned.
        for (Class<? extends Activity> c : screens) a = AppHost.next(done(a), c);
        return done(a);
    }

    /** Goes through a learning step's group (next, right meaning, right spelling) until the screen moves on. */
    private static Activity done(Activity a) throws Exception {
        // The loop ends when this screen starts an activity or a new dialog appears, such as a
        // group-finished message.
        Dialog before = ShadowDialog.getLatestDialog();
        while (shadowOf(a).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog() == before) {
            if (a instanceof StudyWriteActivity) {
                spell(a, true);
                continue;
            }
            AppHost.await(() -> AppHost.text(a, R.id.tv_test_amount).length() > 0);
            String amount = AppHost.text(a, R.id.tv_test_amount);
            // On a StudyHearActivity, taps each option that contains the Chinese of the shown
            // word, then lets the one-second delay pass.
            if (a instanceof StudyHearActivity) {
                String right = other(AppHost.text(a, R.id.tv_word));
                for (int id : new int[]{R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d}) if (AppHost.texts(a.findViewById(id)).contains(right)) click(a.findViewById(id));
                aSecond();
            } else {
                click(a.findViewById(R.id.tv_next));
            }
            // Waits until the counter changes, for example from 1/2 to 2/2, or until the next
            // screen starts.
            AppHost.await(() -> !amount.equals(AppHost.text(a, R.id.tv_test_amount)) || shadowOf(a).peekNextStartedActivity() != null);
        }
        return a;
    }

    /** Spells the word the screen asks for, rightly or not, and waits until the screen has moved on. */
    private static void spell(Activity a, boolean right) throws Exception {
        TextView input = a.findViewById(R.id.et_context);
        AppHost.await(() -> english(a) != null);
        String word = english(a);
        Dialog before = ShadowDialog.getLatestDialog();
        // A wrong spelling only capitalises the first letter, so "good" becomes "Good".
        input.setText(right ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        aSecond();
        // The screen has moved on when the input is cleared, the screen is finishing or a new
        // dialog has appeared.
        AppHost.await(() -> input.length() == 0 || a.isFinishing() || ShadowDialog.getLatestDialog() != before);
    }

    /** The English of the word whose Chinese the screen holds (shown, or hidden as a hint). */
    private static String english(Activity a) {
        String s = other(AppHost.text(a, R.id.tv_symbol));
        // When tv_symbol holds no unit word and the screen has a tv_word_part view, that view is
        // read instead; otherwise the result is null.
        return s != null || a.findViewById(R.id.tv_word_part) == null ? s : other(AppHost.text(a, R.id.tv_word_part));
    }

    /** The other side of a unit word: its Chinese for the English, its English for the Chinese. */
    private static String other(String s) {
        // Searches unit 11's words in order, checking each word's Chinese before its English; it
        // returns null when nothing matches.
        for (Object o : store(() -> Store.get("unit", "11").getJSONArray("words"))) {
            JSONObject w = (JSONObject) o;
            if (s.equals(w.getString("chinese"))) return w.getString("words");
            if (s.equals(w.getString("words"))) return w.getString("chinese");
        }
        return null;
    }

    /** The word ids in the user's wrong-word book of a type (1 listening, 2 dictation). */
    private static List<String> book(String type) {
        List<String> l = new ArrayList<>();
        // Copies the list under the lock, then filters it outside the lock by the type_id string.
        for (JSONObject e : store(() -> new ArrayList<>(Store.list("wrong_words")))) if (e.get("type_id").equals(type)) l.add(e.getString("word_id"));
        return l;
    }

    /**
     * Runs s while holding the Store class lock, the same lock the tests hold to keep data back,
     * so every read sees a consistent store.
     */
    private static <T> T store(Supplier<T> s) {
        synchronized (Store.class) {
            return s.get();
        }
    }

    private static List<String> words(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        // Returns the English of each row in the adapter's data, which includes rows that are not
        // on the screen.
        for (Object o : ((BaseQuickAdapter) rv.getAdapter()).getData()) l.add(((WrongtitleBean) o).getWords());
        return l;
    }

    private static String message() {
        // Throws when no alert dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Checks the message of the dialog shown last and taps one of its buttons. */
    private static void tap(String message, int button) throws Exception {
        assertEquals(message, message());
        // Taps the button only after the message has been checked.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    /** Taps the anchor, then an item of the pop-up menu it shows. */
    private static void popup(View anchor, int item) throws Exception {
        click(anchor);
        // The popup is looked up as the last one the application showed.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** Taps the view; idles the looper after, as ButterKnife ignores a second tap until then. */
    private static void click(View v) throws Exception {
        v.performClick();
        // The always-true wait only lets the looper run.
        AppHost.await(() -> true);
    }

    /** Lets a second pass on the main looper (the screens move on after a delay). */
    private static void aSecond() {
        // One second of looper time lets a screen's delayed move to the next word run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
