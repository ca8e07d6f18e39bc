/*
 * Robolectric tests that take the logged-in user through sentence study and sentence tests, word
 * and sentence homework, and the class and yearly leaderboards. Each test reaches its screens the
 * way a user would: by opening a hub, tapping rows and chips, and following each started activity
 * with AppHost.next. The helpers at the end handle the repeated steps: picking the first sentence,
 * building a sentence from its chips, typing a homework's words, reading the score dialog, and
 * finding fragments and list rows. The Store lists and maps that the screens write to are shared
 * data, so every read or write of them holds the Store class lock.
 */
package example.com.wordmemory;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import example.com.wordmemory.bean.TextSentencewBean;
import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.ui.classfragment.FinishedFragment;
import example.com.wordmemory.ui.classfragment.JobFragment;
import example.com.wordmemory.ui.classfragment.UnFinishedBean;
import example.com.wordmemory.ui.classfragment.UnfinishedFragment;
import example.com.wordmemory.ui.classfragment.sentence.HomeWordTestActivity;
import example.com.wordmemory.ui.meFragment.MeFragment;
import example.com.wordmemory.ui.meFragment.RankingClassActivity;
import example.com.wordmemory.ui.meFragment.RankingListActivity;
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity2;
import example.com.wordmemory.ui.topfragment.TopChildFragment;
import example.com.wordmemory.ui.topfragment.WrokActivity;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity2;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity3;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.StudySentencewActivity;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.TestResultActivity;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.TextSentencewActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sentence study and test, homework, leaderboards: jobs 26-31 and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SentenceJobsTest {

    /**
     * Each test starts the host and logs in as zhangsan; finishedHomework then logs in a second
     * time as a different user.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.login("zhangsan");
    }

    @Test
    public void selfStudySentences() throws Exception {
        // Opens the study hub on unit 11, picks sentence 1 and starts the study, which must open
        // StudySentencewActivity.
        Activity study = AppHost.next(pickFirstSentence(WrongtitleActivity3.class, "学习"), StudySentencewActivity.class);
        assertEquals("Good morning!", AppHost.text(study, R.id.tv_sentence));
        build(study, true);
        // Building the sentence correctly must record sentence 1 as known in the store's
        // sentence_known map under key "1".
        AppHost.await(() -> known("1"));
        study.findViewById(R.id.tv_next).performClick();
        // Only one sentence was picked, so tapping next after it shows the closing dialog.
        AppHost.await(() -> "恭喜你已经学完本次句子学习！".equals(dialog()));
    }

    @Test
    public void selfTestSentences() throws Exception {
        Activity test = AppHost.next(pickFirstSentence(WrongtitleActivity2.class, "测试"), TextSentencewActivity.class);
        build(test, true);
        AppHost.await(() -> known("1"));
        test.findViewById(R.id.tv_next).performClick();
        // With the one sentence built right, the score dialog must show 100.
        Activity result = score(test, "100");
        AppHost.await(() -> "100".equals(AppHost.text(result, R.id.tv_fraction)));
        assertEquals("1", AppHost.text(result, R.id.tv_correct_num));
    }

    @Test
    public void wordHomework() throws Exception {
        // Opens the Class tab on word homework.
        MainActivity main = classTab("word");
        Activity detail = spellHomework(main, "Unit 1 单词听写", "11");
        AppHost.await(() -> "100".equals(AppHost.text(detail, R.id.tv_fraction)));
        // Adds a result for user 4 with a score of 40 on homework 1, taken under the lock like
        // every other Store access.
        synchronized (Store.class) {
            Store.list("homework_results").add(new JSONObject().fluentPut("user_id", "4").fluentPut("homework_id", "1").fluentPut("score", 40));
        }
        detail.findViewById(R.id.tv_right).performClick();
        Activity ranking = AppHost.next(detail, RankingClassActivity.class);
        // The logged-in user's 100 keeps the first place, so the user's own rank reads 1.
        AppHost.await(() -> "1".equals(AppHost.text(ranking, R.id.tv_ranking_info)));
        RecyclerView rows = ranking.findViewById(R.id.rv);
        assertTrue(AppHost.texts(rows).containsAll(Arrays.asList("张三", "李四", "王五")));
        // Scrolls to the fourth row, because the RecyclerView only creates holders for rows that
        // are on screen or near it.
        rows.scrollToPosition(3);
        AppHost.await(() -> rows.findViewHolderForAdapterPosition(3) != null);
        // The added result appears on that fourth row, with rank 4.
        assertTrue(AppHost.texts(rows.findViewHolderForAdapterPosition(3).itemView).containsAll(Arrays.asList("4", "赵六")));
    }

    @Test
    public void sentenceHomework() throws Exception {
        MainActivity main = classTab("test");
        row(main, UnfinishedFragment.class, "test", "Unit 1 句子练习").findViewById(R.id.tv_begin).performClick();
        Activity hw = AppHost.next(main, HomeWordTestActivity.class);
        // The homework has three sentences, and each one is built right before next is tapped.
        for (int i = 0; i < 3; i++) {
            build(hw, true);
            hw.findViewById(R.id.tv_next).performClick();
        }
        AppHost.await(() -> "测试全部完成".equals(dialog()));
        // Confirming the completion dialog opens the result screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity result = AppHost.next(hw, TestResultActivity.class);
        AppHost.await(() -> "100".equals(AppHost.text(result, R.id.tv_fraction)));
        assertEquals("3", AppHost.text(result, R.id.tv_correct_num));
    }

    @Test
    public void aGivenUpHomeworkWordIsSentWithoutTheWordBefore() throws Exception {
        MainActivity main = classTab("word");
        row(main, UnfinishedFragment.class, "word", "Unit 2 单词默写").findViewById(R.id.tv_begin).performClick();
        Activity work = AppHost.next(main, WrokActivity.class);
        // Unit 12's words in server order; the homework asks for them in this order.
        List<JSONObject> words = AppHost.words("12");
        AppHost.await(() -> "0/12".equals(AppHost.text(work, R.id.tv_test_amount)));
        ((EditText) work.findViewById(R.id.et_context)).setText(words.get(0).getString("words"));
        // Lets one second pass on the looper so the screen can move on to the next word after its
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.await(() -> "1/12".equals(AppHost.text(work, R.id.tv_test_amount)));
        // Gives up on the second word; the third word's Chinese must then be shown.
        AppHost.clickText(work.getWindow().getDecorView(), "忘记了");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.await(() -> words.get(2).getString("chinese").equals(AppHost.text(work, R.id.tv_symbol)));
        AppHost.clickText(work.getWindow().getDecorView(), "我要提交");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> "测试全部完成".equals(dialog()));
        synchronized (Store.class) {
            List<JSONObject> results = Store.list("homework_results");
            // In the last stored result, the skipped word, at index 1, must carry an empty
            // input_words rather than the first word's text.
            assertEquals("", results.get(results.size() - 1).getJSONArray("words").getJSONObject(1).getString("input_words"));
        }
    }

    @Test
    public void aTimedOutSentenceTakesNoMoreWords() throws Exception {
        MainActivity main = classTab("test");
        row(main, UnfinishedFragment.class, "test", "Unit 1 句子练习").findViewById(R.id.tv_begin).performClick();
        Activity hw = AppHost.next(main, HomeWordTestActivity.class);
        RecyclerView words = hw.findViewById(R.id.rv_1);
        RecyclerView chips = hw.findViewById(R.id.rv_2);
        AppHost.await(() -> chips.getChildCount() > 0);
        // Idles for up to one second until the judge icon shows, which ends the sentence's time
        // without any chip being tapped.
        AppHost.idleUntil(() -> hw.findViewById(R.id.iv_judge).getVisibility() == View.VISIBLE, Duration.ofSeconds(1));
        // A chip tapped after that must fill nothing, so each word is either a default word or has
        // no answer.
        chips.getChildAt(0).performClick();
        for (Object o : ((BaseQuickAdapter) words.getAdapter()).getData()) {
            TextSentencewBean.DataBean.WordsListBean w = (TextSentencewBean.DataBean.WordsListBean) o;
            assertTrue(w.getIs_default() == 1 || TextUtils.isEmpty(w.getWord_anseer()));
        }
    }

    @Test
    public void finishedHomework() throws Exception {
        // Logs in as a user whose homework is already done.
        AppHost.login("lisi");
        MainActivity main = classTab("test");
        View sentences = row(main, FinishedFragment.class, "test", "Unit 1 句子练习");
        // The finished sentence row must show the score 100, and its three right answers appear on
        // the result screen.
        assertTrue(AppHost.texts(sentences).contains("100"));
        sentences.performClick();
        Activity result = AppHost.next(main, TestResultActivity.class);
        AppHost.await(() -> "3".equals(AppHost.text(result, R.id.tv_correct_num)));
        // The word row is found without switching tabs, because frag matches fragments by their
        // "type" argument, not by which tab is visible.
        View words = row(main, FinishedFragment.class, "word", "Unit 1 单词听写");
        assertTrue(AppHost.texts(words).contains("86"));
        words.performClick();
        Activity detail = AppHost.next(main, TestDetailAvtivity2.class);
        AppHost.await(() -> "86".equals(AppHost.text(detail, R.id.tv_fraction)));
    }

    @Test
    public void leaderboards() throws Exception {
        // Studying sentence 1 first gives the leaderboard some data that a refresh will pick up.
        build(AppHost.next(pickFirstSentence(WrongtitleActivity3.class, "学习"), StudySentencewActivity.class), true);
        AppHost.await(() -> known("1"));
        MainActivity main = AppHost.open(MainActivity.class, null);
        main.findViewById(R.id.navigation_me).performClick();
        frag(main.getSupportFragmentManager(), MeFragment.class, null).getView().findViewById(R.id.tv_ranking).performClick();
        FragmentActivity boards = (FragmentActivity) AppHost.next(main, RankingListActivity.class);
        View year = frag(boards.getSupportFragmentManager(), TopChildFragment.class, null).getView();
        // Before the refresh, the yearly board still shows "暂无数据".
        AppHost.await(() -> AppHost.texts(year).contains("暂无数据"));
        boards.findViewById(R.id.iv_right).performClick();
        // The refresh item of the iv_right popup reloads the board, which then places the user
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_flash).performClick();
        AppHost.await(() -> AppHost.texts(year).contains("排名第1"));
        assertTrue(AppHost.texts(year).contains("小张"));
    }

    @Test
    public void sentenceBuiltWrongIsCountedWrong() throws Exception {
        Activity test = AppHost.next(pickFirstSentence(WrongtitleActivity2.class, "测试"), TextSentencewActivity.class);
        // Building the chips in reverse order makes the one sentence wrong, so the score is 0 and
        // the error count is 1.
        build(test, false);
        test.findViewById(R.id.tv_next).performClick();
        Activity result = score(test, "0");
        AppHost.await(() -> "1".equals(AppHost.text(result, R.id.tv_error_num)));
        assertEquals("0", AppHost.text(result, R.id.tv_correct_num));
    }

    @Test
    public void doneHomeworkLeavesToDoListAndEntersRanking() throws Exception {
        // Completes the Unit 2 dictation, whose homework id is checked below, before reopening the
        // hub.
        spellHomework(classTab("word"), "Unit 2 单词默写", "12");
        MainActivity main = classTab("word");
        // The to-do list is reached as the parent RecyclerView of a row that remains on it.
        RecyclerView todo = (RecyclerView) row(main, UnfinishedFragment.class, "word", "Unit 1 单词听写").getParent();
        // No item on the to-do list may still have the id "2" of the homework just done.
        for (Object h : ((BaseQuickAdapter) todo.getAdapter()).getData()) assertNotEquals("2", ((UnFinishedBean) h).getId());
        row(main, FinishedFragment.class, "word", "Unit 2 单词默写").performClick();
        Activity detail = AppHost.next(main, TestDetailAvtivity2.class);
        detail.findViewById(R.id.tv_right).performClick();
        Activity ranking = AppHost.next(detail, RankingClassActivity.class);
        AppHost.await(() -> AppHost.texts(ranking.findViewById(R.id.rv)).contains("张三"));
        main.findViewById(R.id.navigation_shopping).performClick();
        View year = frag(main.getSupportFragmentManager(), TopChildFragment.class, null).getView();
        // The yearly board on the shopping tab must show the user first, together with a 12.
        AppHost.await(() -> AppHost.texts(year).contains("排名第1") && AppHost.texts(year).contains("12"));
    }

    @Test
    public void expiredHomeworkIsRefused() throws Exception {
        MainActivity main = classTab("test");
        // Both expired homeworks, one sentence and one word, must close their screens at once and
        // show the same toast.
        row(main, UnfinishedFragment.class, "test", "Unit 2 句子练习").findViewById(R.id.tv_begin).performClick();
        Activity hw = AppHost.next(main, HomeWordTestActivity.class);
        AppHost.await(hw::isFinishing);
        assertEquals("作业已过期", ShadowToast.getTextOfLatestToast());
        main = classTab("word");
        row(main, UnfinishedFragment.class, "word", "下册 Unit 1 单词听写").findViewById(R.id.tv_begin).performClick();
        Activity work = AppHost.next(main, WrokActivity.class);
        AppHost.await(work::isFinishing);
        assertEquals("作业已过期", ShadowToast.getTextOfLatestToast());
    }

    /** Does the word homework so titled, typing each word of its unit. */
    private static Activity spellHomework(MainActivity main, String title, String unit) throws Exception {
        // Starts the titled word homework from the to-do list.
        row(main, UnfinishedFragment.class, "word", title).findViewById(R.id.tv_begin).performClick();
        Activity work = AppHost.next(main, WrokActivity.class);
        List<JSONObject> words = AppHost.words(unit);
        for (int i = 0; i < words.size(); i++) {
            // The counter text is built fresh on each pass, as i/size, so the lambda can capture
            // it.
            String amount = i + "/" + words.size();
            // Waits for the counter before typing each word; for 12 words it waits for 0/12, types
            // word 0, then waits for 1/12, and so on.
            AppHost.await(() -> amount.equals(AppHost.text(work, R.id.tv_test_amount)));
            ((EditText) work.findViewById(R.id.et_context)).setText(words.get(i).getString("words"));
            // Lets the one-second delay pass so the screen takes the typed word and moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppHost.await(() -> "测试全部完成".equals(dialog()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the completion dialog opens the homework detail, which is returned.
        return AppHost.next(work, TestDetailAvtivity2.class);
    }

    /** Checks the score dialog, then opens the result. */
    private static Activity score(Activity test, String score) throws Exception {
        // Waits until the latest dialog contains tv_score, so an earlier dialog without that view
        // is not read as the score dialog.
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_score) != null);
        assertEquals(score, ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_score)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_next).performClick();
        return AppHost.next(test, TestResultActivity.class);
    }

    /** The hub on the Class tab, at word or sentence ("test") homework. */
    private static MainActivity classTab(String type) throws Exception {
        MainActivity main = AppHost.open(MainActivity.class, null);
        main.findViewById(R.id.navigation_class).performClick();
        JobFragment job = frag(main.getSupportFragmentManager(), JobFragment.class, null);
        // tv_1 chooses word homework, and any other type chooses sentence homework through tv_2.
        job.getView().findViewById("word".equals(type) ? R.id.tv_1 : R.id.tv_2).performClick();
        return main;
    }

    /** Waits (scrolling down) for the titled row of that fragment's list. */
    private static View row(FragmentActivity a, Class<? extends Fragment> cls, String type, String title) throws Exception {
        // A one-element array lets the waiting lambda hand the row back.
        View[] found = new View[1];
        AppHost.await(() -> {
            Fragment f = frag(a.getSupportFragmentManager(), cls, type);
            // The fragment or its view may not exist yet; in that case this pass finds nothing and
            // the wait tries again.
            RecyclerView rv = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler);
            for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
                // If more than one child holds the title, the last one wins.
                if (AppHost.texts(rv.getChildAt(i)).contains(title)) found[0] = rv.getChildAt(i);
            }
            // Scrolls 100 pixels on each pass until the row is shown, since rows off the screen
            // have no child view to search.
            if (rv != null && found[0] == null) rv.scrollBy(0, 100);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Searches depth-first, through each fragment and then its child fragment manager, and returns
     * the first instance of cls whose "type" argument equals type, or any instance when type is
     * null.
     */
    private static <T extends Fragment> T frag(FragmentManager fm, Class<T> cls, String type) {
        // A null fragment list is treated as an empty one.
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (f == null) continue;
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) return cls.cast(f);
            T t = frag(f.getChildFragmentManager(), cls, type);
            if (t != null) return t;
        }
        return null;
    }

    /** Opens the study or test hub as UnitFragment does; on the sentence tab picks the first sentence. */
    private static FragmentActivity pickFirstSentence(Class<? extends FragmentActivity> hub, String name) throws Exception {
        FragmentActivity a = AppHost.open(hub, AppHost.extras("unit_id", "11", "class_id", "1", "name", name));
        // Taps the sentence tab again on each pass until its indicator iv_2 shows; performClick is
        // true only when the tab has a click listener.
        AppHost.await(() -> a.findViewById(R.id.tv_2).performClick() && a.findViewById(R.id.iv_2).getVisibility() == View.VISIBLE);
        // The hub's second fragment holds the sentence tab, and its first child is the list of all
        // sentences.
        AppHost.await(() -> a.getSupportFragmentManager().getFragments().get(1).isVisible());
        View all = a.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView rv = all.findViewById(R.id.mRecyclerView);
        // Waits for all six sentences of the unit, and for at least one row to be laid out.
        AppHost.await(() -> rv.getAdapter().getItemCount() == 6 && rv.getChildCount() > 0);
        ImageView speaker = rv.getChildAt(0).findViewById(R.id.iv_play);
        speaker.performClick();
        // A running speaker animation shows that playback of the first sentence has started.
        AppHost.await(() -> ((AnimationDrawable) speaker.getDrawable()).isRunning());
        rv.getChildAt(0).findViewById(R.id.iv_display).performClick();
        // The pick of sentence 1 must reach the store's sentence_picks map under key "1" before
        // the study starts.
        AppHost.await(() -> picked("1"));
        all.findViewById(R.id.tv_conceal).performClick();
        return a;
    }

    /** Builds the sentence from its word chips, in order or (wrong) reversed. */
    private static void build(Activity a, boolean right) throws Exception {
        RecyclerView words = a.findViewById(R.id.rv_1);
        RecyclerView chips = a.findViewById(R.id.rv_2);
        // Waits until the previous sentence's verdict icon has gone and the chips are laid out.
        AppHost.await(() -> a.findViewById(R.id.iv_judge).getVisibility() != View.VISIBLE && chips.getChildCount() > 0);
        List<String> blanks = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) words.getAdapter()).getData()) {
            TextSentencewBean.DataBean.WordsListBean w = (TextSentencewBean.DataBean.WordsListBean) o;
            // Only words with is_default 0 are blanks; default words are already in place.
            if (w.getIs_default() == 0) blanks.add(w.getWord());
        }
        // Reversing gives a wrong order when the sentence has two or more blanks; for example,
        // [Good, morning] becomes [morning, Good].
        if (!right) Collections.reverse(blanks);
        for (String b : blanks) {
            for (int i = 0; i < chips.getChildCount(); i++) {
                TextView chip = (TextView) chips.getChildAt(i);
                // Taps the first visible chip with the blank's text, and the break makes a
                // repeated word cost only one chip.
                if (chip.getVisibility() == View.VISIBLE && chip.getText().toString().equals(b)) {
                    chip.performClick();
                    break;
                }
            }
            // Lets the tap take effect before the next chip is looked for.
            AppHost.await(() -> true);
        }
    }

    private static String dialog() {
        // Returns "" when no dialog has been shown, so callers can compare it without a null
        // check.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    private static boolean known(String sentenceId) {
        synchronized (Store.class) {
            // Looks up the sentence id in the sentence_known map under key "1"; the caller must
            // hold no other expectation about user keys.
            return Store.map("sentence_known").getJSONObject("1").containsKey(sentenceId);
        }
    }

    private static boolean picked(String sentenceId) {
        synchronized (Store.class) {
            return Store.map("sentence_picks").getJSONObject("1").containsKey(sentenceId);
        }
    }
}
