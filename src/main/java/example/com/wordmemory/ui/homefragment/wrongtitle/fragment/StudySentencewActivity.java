/*
 * Runs a timed sentence-building exercise: it fetches one sentence from the server, shows its
 * words in rv1 (blanks are entries with is_default 0) and candidate words in rv2, and fills blanks
 * in list order as candidates are tapped. Once every blank is filled it compares each blank with
 * its expected word, submits the assembled sentence and shows a right or wrong mark. A
 * CountDownTimer limits each attempt, and a wrong answer schedules a handler message that reloads
 * the same sentence with is_reset 1 after 10 seconds. The flags current, handlee, count and
 * is_reset are shared by the click handlers, the timer and the fetch, and decide what taps do and
 * what the next request sends.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.bean.TextSentencewBean;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySentencewActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_sentence)
    TextView tvSentence;
    @BindView(R.id.rv_1)
    RecyclerView rv1;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_1)
    ConstraintLayout rl1;
    @BindView(R.id.rv_2)
    RecyclerView rv2;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.iv_judge)
    ImageView ivJudge;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.ll_2)
    RelativeLayout ll2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    /**
     * Read from the launching intent and sent with every sentence request; unit_id is also sent
     * with each submission.
     */
    String unit_id;
    String sentence_class_id;
    StudySentencewAdapter adapter;
    StudySentencew2Adapter adapter2;
    /**
     * Sent as "count" with each fetch; only the next button raises it, and only after a correct
     * answer.
     */
    int count = 0;
    /**
     * 1 asks the server for the same sentence again (previous button or the delayed retry); the
     * next button sets it back to 0.
     */
    int is_reset = 0;
    /**
     * When 1, or once the judge mark is visible, a candidate is accepted only if it equals the
     * expected word of the first empty blank, so a retry must be entered in order. The
     * wrong-answer path, the timeout and the retry message set it to 1; the previous and next
     * buttons set it to 0.
     */
    int handlee = 0;
    private String pronunciation;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Id of the sentence on screen, taken from each response; it is sent back with the next fetch
     * and with submissions, and is null on the first fetch.
     */
    String sentence_id;
    private CountDownTimer countDownTimer;
    /**
     * Fires 10 seconds after a wrong answer. It stops the timer and reloads the sentence with
     * is_reset 1, keeping handlee at 1 so the retry must be entered in order. Every message
     * reaching it triggers the reload, whatever its what value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countDownTimer != null)
                countDownTimer.cancel();
            handlee = 1;
            is_reset = 1;
            getDataFromServer();
        }
    };
    /**
     * 1 only after a fully correct answer. It unlocks the next button and turns taps on rv1 words
     * into pronunciation lookups; each fetch resets it to 0.
     */
    int current = 0;

    @Override
    public int getContentResid() {
        return R.layout.activity_study_sentencew;
    }

    @Override
    protected void initView() {
        // Views must be bound before any field below is touched.
        ButterKnife.bind(this);
        unit_id = getIntent().getStringExtra("unit_id");
        sentence_class_id = getIntent().getStringExtra("sentence_class_id");
        mediaPlayer = new MediaPlayer();
        tvTitle.setText("句子学习");
        ivPlay.setImageResource(R.drawable.lottery_animlist2);
        // The list drawable is cast so play() can animate the speaker icon; the completion
        // listener below rewinds it to frame 0.
        animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
        // Each RecyclerView gets its own FlexboxLayoutManager, because a LayoutManager can be
        // attached to only one RecyclerView.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START);

        rv1.setLayoutManager(layoutManager);
        rv2.setLayoutManager(layoutManager2);
        adapter = new StudySentencewAdapter();
        adapter2 = new StudySentencew2Adapter();
        rv1.setAdapter(adapter);
        rv2.setAdapter(adapter2);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
        // The first request goes out with count 0, is_reset 0 and a null sentence_id.
        getDataFromServer();
    }

    /**
     * Asks the server for one word's audio URL and plays it through the shared player without the
     * speaker animation; a non-1 status shows the server's info, and a parse failure is only
     * logged.
     */
    private void getWordPronu(String word_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("word_id", word_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/getWordSound ").tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String info = jsonObject.getString("info");
                    if (status == 1) {
                        String sound = jsonObject.getJSONObject("data").getString("sound");
                        play(sound, 0);
                    } else
                        ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void loadDatas() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (current == 1) {
                    // After a correct answer, tapping a sentence word plays its pronunciation
                    // instead of editing the answer.
                    getWordPronu(((TextSentencewBean.DataBean.WordsListBean) adapter.getData().get(position)).getWord_id() + " ");
                } else {
                    // Before judging, tapping a filled blank takes its word back: the first locked
                    // candidate with the same text is unlocked and the blank is cleared. With
                    // duplicate candidates only the first match is released. If no locked
                    // candidate matches, the blank keeps its word.
                    if (ivJudge.getVisibility() != View.VISIBLE && ((TextSentencewBean.DataBean.WordsListBean) adapter.getData().get(position)).getIs_default() == 0) {
                        if (!TextUtils.isEmpty(((TextSentencewBean.DataBean.WordsListBean) adapter.getData().get(position)).getWord_anseer())) {
                            for (int j = 0; j < adapter2.getData().size(); j++) {
                                if (adapter2.getData().get(j).isClock() && adapter2.getData().get(j).getSentence_word().equals(((TextSentencewBean.DataBean.WordsListBean) adapter.getData().get(position)).getWord_anseer())) {
                                    ((TextSentencewBean.DataBean.WordsListBean) adapter.getData().get(position)).setWord_anseer("");
                                    adapter2.getData().get(j).setClock(false);
                                    break;
                                }
                            }
                            adapter2.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter2, View view, int position) {
                // Candidates that are already locked ignore taps.
                if (!((TextSentencewBean.DataBean.AnswerOptionsBean) adapter2.getData().get(position)).isClock()) {
                    // In order-enforcing mode only the expected word of the first empty blank is
                    // accepted. For example, if that blank expects "apple" and "banana" is tapped,
                    // the error sound plays and nothing changes. The one-off player releases
                    // itself when playback ends.
                    if (ivJudge.getVisibility() == View.VISIBLE || handlee == 1) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getIs_default() == 0 && TextUtils.isEmpty(adapter.getData().get(i).getWord_anseer())) {
                                if (!adapter.getData().get(i).getWord().equals(((TextSentencewBean.DataBean.AnswerOptionsBean) adapter2.getData().get(position)).getSentence_word())) {
                                    MediaPlayer mp = MediaPlayer.create(StudySentencewActivity.this, R.raw.error);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                    return;
                                }
                                break;
                            }
                        }
                    }
                    ((TextSentencewBean.DataBean.AnswerOptionsBean) adapter2.getData().get(position)).setClock(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getIs_default() == 0 && TextUtils.isEmpty(adapter.getData().get(i).getWord_anseer())) {
                            adapter.getData().get(i).setWord_anseer(((TextSentencewBean.DataBean.AnswerOptionsBean) adapter2.getData().get(position)).getSentence_word());
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Judging starts only when no blank is left empty.
                    boolean allFilled = true;
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        if (adapter.getData().get(j).getIs_default() == 0 && TextUtils.isEmpty(adapter.getData().get(j).getWord_anseer())) {
                            allFilled = false;
                            break;
                        }
                    }
                    if (allFilled) {
                        // Each mismatched blank gets color 1 so the adapter can paint it as wrong.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getIs_default() == 0) {
                                if (!adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())) {
                                    //标错
                                    adapter.getData().get(i).setColor(1);
                                }
                            }
                        }
                        boolean hasWrong = false;
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getIs_default() == 0 && !adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())) {
                                hasWrong = true;
                                break;
                            }
                        }
                        // The assembled answer is submitted before the result is shown, whether it
                        // is right or wrong.
                        submitSentenceTest(0);
                        ivJudge.setVisibility(View.VISIBLE);
                        // Wrong: the retry is scheduled and ordered entry is switched on. Right:
                        // current becomes 1, the sentence note replaces the candidate area, and
                        // the next button is unlocked.
                        if (hasWrong) {
                            ll_3.setVisibility(View.VISIBLE);
                            current = 0;
                            ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                            handler.sendEmptyMessageDelayed(1, 10000);
                            handlee = 1;
                        } else {
                            current = 1;
                            ivJudge.setImageResource(R.mipmap.zntx_cont_icon_right);
                            ll_3.setVisibility(View.VISIBLE);
                            tvExplain.setVisibility(View.VISIBLE);
                            rv2.setVisibility(View.GONE);
                            tvSubtitle.setText("句子注释");
                        }
                        // Either way the attempt is over, so the countdown must not fire onFinish
                        // afterwards.
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                    }
                    adapter2.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Cancels the running countdown and any pending retry message so neither can act on the new
     * sentence, and clears current so the next button stays blocked until the new sentence is
     * solved.
     */
    private void getDataFromServer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        handler.removeMessages(1);
        current = 0;
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_class_id", sentence_class_id);
        httpParams.put("count", count);
        httpParams.put("is_reset", is_reset);
        httpParams.put("sentence_id", sentence_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/getSentenceLearn").tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is read twice: org.json reads status and info, and fastjson maps
                    // the full body into the bean only when status is 1.
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.getInt("status");
                    String info = jsonObject.getString("info");
                    if (status == 1) {
                        TextSentencewBean textbean = JSON.parseObject(response.body(), TextSentencewBean.class);
                        dataForMat(textbean);
                    } else if (status == 2) {
                        CircleDialog.Builder builder = new CircleDialog.Builder(StudySentencewActivity.this);
                        builder.setText("恭喜你已经学完本次句子学习！").setTextColor(Color.parseColor("#515151"))
                                .setNegative("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).setCancelable(false)
                                .configNegative(configButton2).show();
                    } else
                        ToastUtil.showToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Green text for confirm buttons; configButton2 gives grey for cancel buttons.
     */
    ConfigButton configButton = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = Color.parseColor("#22CB91");
        }
    };
    ConfigButton configButton2 = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = Color.parseColor("#ACACAC");
        }
    };

    private void dataForMat(TextSentencewBean textbean) {
        // Every new sentence starts from the unjudged state: mark and note hidden, candidate area
        // visible.
        ll_3.setVisibility(View.INVISIBLE);
        ivJudge.setVisibility(View.INVISIBLE);
        tvExplain.setVisibility(View.GONE);
        tvSubtitle.setText("备选区");
        rv2.setVisibility(View.VISIBLE);
        TextSentencewBean.DataBean data = textbean.getData();
        sentence_id = data.getId();
        // The server sends whole seconds, converted here to milliseconds; for example 30 becomes
        // 30000.
        int word_time = data.getWord_time() * 1000;
        tvDownTime.setText(String.valueOf(word_time));
        // The extra 50 ms keeps millisUntilFinished / 1000 at the full count on the first tick:
        // 30050 shows 30 rather than 29.
        countDownTimer = new CountDownTimer(word_time + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Timeout counts as a wrong answer. Whatever was filled is submitted first, then
                // all blanks are cleared and every candidate is unlocked. handlee becomes 1, but
                // no retry message is scheduled here.
                tvDownTime.setText("0");
                submitSentenceTest(0);
                ll_3.setVisibility(View.VISIBLE);
                ivJudge.setVisibility(View.VISIBLE);
                current = 0;
                //标记
                handlee = 1;
                ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getIs_default() == 0) {
                        adapter.getData().get(i).setWord_anseer("");
                        adapter.getData().get(i).setColor(0);
                    }
                }
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter2.getData().size(); i++) {
                    adapter2.getData().get(i).setClock(false);
                }
                adapter2.notifyDataSetChanged();
            }
        };
        countDownTimer.start();
        tvTestAmount.setText(data.getFinish_num() + "/" + data.getWord_num());
        // Progress is finish_num / word_num rounded half-up to two decimals, times 100; for
        // example 3 of 7 gives 0.43, so about 43. word_num must be nonzero, because
        // BigDecimal.divide throws ArithmeticException on a zero divisor.
        BigDecimal b1 = new BigDecimal(Double.valueOf(data.getFinish_num()));
        BigDecimal b2 = new BigDecimal(Double.valueOf(data.getWord_num()));
        double percent = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        sbTest.setProgress((int) percent);

        tvWord.setText(data.getSentence_meaning());
        tvSentence.setText(data.getSentence());
        pronunciation = data.getPronunciation();
        // The play button is shown only when the sentence has an audio URL.
        if (TextUtils.isEmpty(pronunciation)) {
            ivPlay.setVisibility(View.GONE);
        } else ivPlay.setVisibility(View.VISIBLE);
        tvSubtitle.setText("备选区");
        tvExplain.setText(data.getSentence_note());
        // setNewData replaces both lists, discarding the previous attempt's fills and locks.
        adapter.setNewData(data.getWords_list());
        adapter2.setNewData(data.getAnswer_options());
    }

    @OnClick({R.id.tv_last, R.id.tv_next, R.id.iv_left, R.id.tv_forget, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // Plays the whole sentence with the speaker animation.
                play(pronunciation, 1);
                break;
            case R.id.tv_forget:
                // Giving up works only before judging: it shows the wrong mark, stops the timer,
                // clears the blanks and unlocks the candidates. Unlike a wrong answer it submits
                // nothing and schedules no retry.
                if (ivJudge.getVisibility() != View.VISIBLE) {
                    ll_3.setVisibility(View.VISIBLE);
                    ivJudge.setVisibility(View.VISIBLE);
                    ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getIs_default() == 0) {
                            adapter.getData().get(i).setWord_anseer("");
                            adapter.getData().get(i).setColor(0);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter2.getData().size(); i++) {
                        adapter2.getData().get(i).setClock(false);
                    }
                    adapter2.notifyDataSetChanged();
                }
                break;
            case R.id.tv_last:
                // Reloads the current sentence (is_reset 1, same sentence_id) and switches ordered
                // entry off.
                is_reset = 1;
                handlee = 0;
                handler.removeMessages(1);
                getDataFromServer();
                break;
            case R.id.tv_next:
                // Advancing is allowed only after a correct answer; count goes up so the server
                // can move on.
                if (current == 1) {
                    is_reset = 0;
                    count++;
                    handlee = 0;
                    getDataFromServer();
                } else {
                    ToastUtil.showToast("请先完成句子");
                }
                break;
            case R.id.iv_left:
                onBack();
                break;
        }
    }

    private void submitSentenceTest(int isReset) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_id", sentence_id);
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < adapter.getData().size(); j++) {
            if (sb.length() != 0)
                sb.append(" ");
            if (adapter.getData().get(j).getIs_default() == 1) {//预置的单词
                sb.append(adapter.getData().get(j).getWord());
            } else {
                //选择的单词
                sb.append(adapter.getData().get(j).getWord_anseer());
            }
        }
        httpParams.put("input_sentence", sb.toString());
        httpParams.put("is_reset", isReset);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/submitSentenceLearn").tag(this).params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The timer and any pending retry are stopped so neither runs after the activity is gone;
        // errors from the player are only logged.
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        handler.removeMessages(1);
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the single player: reset() returns it to idle so a new source can be set. Preparation
     * is asynchronous and playback starts in onPrepared; when animate is 1 the speaker animation
     * runs until the completion listener stops it. Any failure, including a bad or null URL, is
     * only logged.
     */
    public void play(String pronunciation, final int animate) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(pronunciation);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (animate == 1)
                        animationDrawable.start();
                    //异步加载完成，可以播放了
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Stops playback and asks for confirmation. Only the confirm button cancels the countdown and
     * closes the activity; the cancel button just dismisses the dialog.
     */
    private void onBack() {
        mediaPlayer.stop();
        String title = "你确定要离开吗?";
        CircleDialog.Builder builder = new CircleDialog.Builder(this);
        builder.setText(title).setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        finish();
                    }
                }).configPositive(configButton).setNegative("取消", null).configNegative(configButton2).setCancelable(false).show();
    }
}
