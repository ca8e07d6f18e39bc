/*
 * Runs a timed, sentence-by-sentence homework test in which the learner rebuilds a sentence by
 * tapping option words into its blanks. getDataFromServer fetches one sentence and dataForMat
 * loads its fixed words and blanks into rv1, its option words into rv2, and starts a countdown.
 * Tapping options fills blanks in order, and tapping a filled blank returns its word. Once every
 * blank is filled, or the countdown ends, the blanks are marked, the assembled sentence is posted
 * by submitSentenceTest, and ivJudge is shown; its visibility then acts as the "already judged"
 * flag that blocks further edits. count, is_reset and sentence_id carry position between fetches,
 * and current switches blank taps to pronunciation playback after a correct answer.
 */
package example.com.wordmemory.ui.classfragment.sentence;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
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
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.StudySentencew2Adapter;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.StudySentencewAdapter;
import example.com.wordmemory.ui.homefragment.wrongtitle.fragment.TestResultActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

//班级作业测试
public class HomeWordTestActivity extends BaseActivity {
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.chart1)
    Chronometer timer;
    @BindView(R.id.rl_1)
    ConstraintLayout rl1;
    @BindView(R.id.iv_judge)
    ImageView ivJudge;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.rv_1)
    RecyclerView rv1;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.rv_2)
    RecyclerView rv2;
    @BindView(R.id.ll_2)
    RelativeLayout ll2;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    /**
     * Created anew for each sentence in dataForMat and cancelled before the next fetch, on a
     * complete answer, on confirmed exit and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the launching Intent in initView and sent with every sentence fetch and every
     * submission.
     */
    String unit_id, sentence_class_id, homework_id;
    /**
     * Both start at 0; "next" increments count and sets is_reset to 0, while "last" sets is_reset
     * to 1 and leaves count alone, and both values go out with the next fetch.
     */
    int count = 0, is_reset = 0;
    /**
     * Colours the positive buttons of both dialogs green; configButton2 below colours the negative
     * buttons grey.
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
    /**
     * Becomes 1 only after a fully correct answer; it is reset to 0 on each fetch, on a wrong
     * answer and on timeout.
     */
    int current = 0;
    /**
     * adapter lists the sentence's words, where is_default 1 marks a fixed word and 0 a blank
     * whose word_anseer the learner fills; adapter2 lists option words, whose clock flag marks an
     * option already placed in a blank.
     */
    StudySentencewAdapter adapter;
    StudySentencew2Adapter adapter2;

    @Override
    public int getContentResid() {
        // Called when the layout is requested, so the soft keyboard stays hidden for the whole
        // test.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return R.layout.activity_home_word_test;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        unit_id = getIntent().getStringExtra("unit_id");
        sentence_class_id = getIntent().getStringExtra("sentence_class_id");
        homework_id = getIntent().getStringExtra("homework_id");
        mediaPlayer = new MediaPlayer();
        tvTitle.setText("班级作业测试");

        // The chronometer's visible text is later sent as use_time with each fetch.
        timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        // Right after setBase the difference is about 0 ms, so hour is 0 and the displayed text
        // becomes "00:" followed by the chronometer's own minutes and seconds, for example
        // "00:01:23".
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();

        // The animation list starts in play only when mode is 1, and the completion listener below
        // rewinds it to frame 0 when a clip ends.
        ivPlay.setImageResource(R.drawable.lottery_animlist2);
        animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
        // Each RecyclerView gets its own FlexboxLayoutManager because a layout manager can be
        // attached to only one RecyclerView; ROW with FLEX_START wraps the word chips left to
        // right.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexDirection(FlexDirection.ROW);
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
        // The first request goes out with count 0, is_reset 0 and no sentence_id yet.
        getDataFromServer();

    }
    @Override
    protected void loadDatas() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // After a correct answer a tap plays that word's pronunciation instead of editing
                // the blank.
                if (current == 1) {
                    getWordPronu(adapter.getData().get(position).getWord_id() + "");

                } else {
                    // Editing is allowed only before judging, only on a blank, and only if it
                    // already holds a word.
                    if (ivJudge.getVisibility() != View.VISIBLE && adapter.getData().get(position).getIs_default() == 0 && !TextUtils.isEmpty(adapter.getData().get(position).getWord_anseer())) {
                        // Frees the first placed option whose text equals the blank's answer. With
                        // duplicate option words, whichever matching placed chip comes first is
                        // released; for example, a blank holding "tea" is emptied and the first
                        // placed "tea" option becomes tappable again.
                        for (int i = 0; i < adapter2.getData().size(); i++) {
                            if (adapter2.getData().get(i).isClock() && adapter2.getData().get(i).getSentence_word().equals(adapter.getData().get(position).getWord_anseer())) {
                                adapter.getData().get(position).setWord_anseer("");
                                adapter2.getData().get(i).setClock(false);

                                break;
                            }

                        }
                        adapter2.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {

                // Taps are ignored once the answer is judged or when the option is already placed.
                if (ivJudge.getVisibility() != View.VISIBLE && !adapter2.getData().get(position).isClock()) {
                    adapter2.getData().get(position).setClock(true);
                    boolean allFilled = true;
                    // Puts the option's word into the first empty blank in list order, so blanks
                    // always fill left to right.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getIs_default() == 0 && TextUtils.isEmpty(adapter.getData().get(i).getWord_anseer())) {
                            adapter.getData().get(i).setWord_anseer(adapter2.getData().get(position).getSentence_word());
                            break;
                        }

                    }
                    adapter.notifyDataSetChanged();
                    // Scans again after the placement: any blank still empty means the sentence is
                    // not complete yet.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getIs_default() == 0 && TextUtils.isEmpty(adapter.getData().get(i).getWord_anseer())) {
                            allFilled = false;
                        }

                    }
                    if (allFilled) {
                        boolean hasWrong = false;
                        // Blanks whose answer differs from the expected word get colour 1 so the
                        // adapter can show them as wrong.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getIs_default() == 0 && !adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())) {
                                adapter.getData().get(i).setColor(1);
                            }

                        }
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getIs_default() == 0 && !adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())) {
                                hasWrong = true;
                                break;
                            }

                        }
                        // Submits while the answers are still in adapter, because
                        // submitSentenceTest builds input_sentence from them; making ivJudge
                        // visible afterwards locks both lists.
                        submitSentenceTest();
                        ivJudge.setVisibility(View.VISIBLE);


                        // A wrong answer leaves the options visible; a correct one hides them,
                        // reveals ll_3 and the sentence note, and sets current to 1 so word taps
                        // play audio.
                        if (hasWrong) {
                            current = 0;
                            ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                        } else {
                            current = 1;
                            ll_3.setVisibility(View.VISIBLE);
                            tvExplain.setVisibility(View.VISIBLE);
                            rv2.setVisibility(View.GONE);
                            tvSubtitle.setText("句子注释");
                            ivJudge.setImageResource(R.mipmap.zntx_cont_icon_right);

                        }
                        // Stops the countdown so onFinish cannot mark and submit the same sentence
                        // a second time.
                        if (countDownTimer != null)
                            countDownTimer.cancel();

                    }
                    // Refreshes the options on every accepted tap, so the placed chip updates even
                    // when blanks remain.
                    adapter2.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * Id of the sentence shown last; it is sent with the next fetch and with every submission.
     */
    String sentence_id;

    /**
     * Cancels the running countdown and clears current before requesting, so a stale timer cannot
     * judge while the next sentence loads.
     */
    private void getDataFromServer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        current = 0;
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_class_id", sentence_class_id);
        httpParams.put("homework_id", homework_id);
        httpParams.put("count", count);
        httpParams.put("is_reset", is_reset);
        httpParams.put("sentence_id", sentence_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        // The elapsed time goes as the chronometer's text, for example "00:02:05", not as a number
        // of seconds.
        httpParams.put("use_time", timer.getText().toString());

        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/getHomeWorkSentence").tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            // The status is read with org.json first, and the full body is mapped
                            // to TextSentencewBean only when status is 1; a malformed body is only
                            // logged.
                            JSONObject object = new JSONObject(response.body());
                            int status = object.getInt("status");
                            String info = object.getString("info");
                            if (status == 1) {
                                dataForMat(JSON.parseObject(response.body(), TextSentencewBean.class));
                            } else if (status == 2) {
                                // Status 2 means every sentence is done. The dialog cannot be
                                // dismissed by back or by an outside touch, so the learner must
                                // either open TestResultActivity with type "test" and the homework
                                // id, or leave.
                                new CircleDialog.Builder(HomeWordTestActivity.this)
                                        .setText("测试全部完成")
                                        .setTextColor(Color.parseColor("#515151"))
                                        .setPositive("查看测试结果", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("type", "test");
                                                bundle.putString("homework_id", homework_id);
                                                gotoActivity(TestResultActivity.class, true, bundle);
                                                finish();
                                            }
                                        }).configPositive(configButton).setNegative("返回", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).configNegative(configButton2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .show();

                            } else if (status == 10) {
                                // Status 10 shows an expiry toast and closes the test; any other
                                // status just shows the server's info text.
                                ToastUtil.showToast("作业已过期");
                                finish();

                            } else {
                                ToastUtil.showToast(info);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Puts the screen back into answering mode, with the options shown and the judge icon, notes
     * and ll_3 hidden, before filling in the new sentence.
     */
    private void dataForMat(TextSentencewBean bean) {
        ll_3.setVisibility(View.INVISIBLE);
        ivJudge.setVisibility(View.INVISIBLE);
        tvExplain.setVisibility(View.GONE);
        tvSubtitle.setText("备选区");
        rv2.setVisibility(View.VISIBLE);
        TextSentencewBean.DataBean dataBean = bean.getData();
        sentence_id = dataBean.getId();
        // word_time is in seconds; for example, 30 becomes 30000 ms.
        int time = dataBean.getWord_time() * 1000;
        tvDownTime.setText(String.valueOf(time));
        // The extra 50 ms makes the first tick show the full count: 30050 / 1000 truncates to 30
        // instead of 29.
        countDownTimer = new CountDownTimer(time + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvDownTime.setText("0");
                // On timeout, every blank that does not match is marked, including empty ones, and
                // whatever has been entered is submitted.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getIs_default() == 0 && !adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())) {
                        adapter.getData().get(i).setColor(1);
                    }

                }
                adapter.notifyDataSetChanged();
                // Showing the wrong icon afterwards also makes ivJudge visible, which blocks
                // further taps on both lists.
                submitSentenceTest();

                current = 0;
                ivJudge.setVisibility(View.VISIBLE);
                ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
            }
        };
        countDownTimer.start();

        tvTestAmount.setText(dataBean.getFinish_num() + "/" + dataBean.getWord_num());

        // Progress is finish_num / word_num rounded half-up to two decimals, then scaled to a
        // percentage; 3/7 gives 0.43, about 43, and the int cast drops any fraction. A word_num of
        // 0 makes BigDecimal.divide throw ArithmeticException.
        BigDecimal up = new BigDecimal(Double.valueOf(dataBean.getFinish_num()));
        BigDecimal down = new BigDecimal(Double.valueOf(dataBean.getWord_num()));
        double percent = up.divide(down, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        sbTest.setProgress((int) percent);
        tvWord.setText(dataBean.getSentence_meaning());
        tvSentence.setText(dataBean.getSentence());
        // Kept for the play button, which is hidden when the sentence has no pronunciation URL.
        pronunciation = dataBean.getPronunciation();
        if (TextUtils.isEmpty(pronunciation))
            ivPlay.setVisibility(View.GONE);
        else
            ivPlay.setVisibility(View.VISIBLE);
        tvSubtitle.setText("备选区");
        tvExplain.setText(dataBean.getSentence_note());
        // setNewData replaces both lists wholesale, and the clock flags and answers come from the
        // new data.
        adapter.setNewData(dataBean.getWords_list());
        adapter2.setNewData(dataBean.getAnswer_options());
    }


    /**
     * Each tap on these views is routed through this one handler and dispatched by view id.
     */
    @OnClick({R.id.iv_play, R.id.tv_last, R.id.tv_next, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                // Asks the server again with is_reset 1 and the current count and sentence_id.
                is_reset = 1;
                getDataFromServer();

                break;
            case R.id.iv_play:
                play(pronunciation, 1);
                break;
            case R.id.tv_next:

                // A "next" tap before judging first submits the partial answer, empty blanks
                // included, so a skipped sentence is still recorded.
                if (ivJudge.getVisibility() != View.VISIBLE
                ) {
                    submitSentenceTest();

                }
                is_reset = 0;
                // For example, after two "next" taps the fetch is sent with count 2.
                count++;
                getDataFromServer();
                break;
            case R.id.iv_left:
                onBack();
                break;
        }
    }
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_sentence)
    TextView tvSentence;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;

    private AnimationDrawable animationDrawable;

    /**
     * Posts the learner's assembled sentence with the homework and sentence ids; the response is
     * not inspected.
     */
    private void submitSentenceTest() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_id", sentence_id);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (buffer.length() != 0) {
                buffer.append(" ");
            }
            if (adapter.getData().get(i).getIs_default() == 1) {
                buffer.append(adapter.getData().get(i).getWord());
            } else {
                buffer.append(adapter.getData().get(i).getWord_anseer());
            }
        }
        httpParams.put("input_sentence", buffer.toString());
        httpParams.put("is_reset", is_reset);
        httpParams.put("unit_id", unit_id);
        httpParams.put("homework_id", homework_id);

        httpParams.put("sentence_id", sentence_id);
        httpParams.put("token", PreferenceUtils.getString("token"));

        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/submitHomeWorkSentence").tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    // Success is ignored and failures have no handler, so the screen never waits
                    // on this request.
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }







    /**
     * Releases the countdown and the shared player when the activity is destroyed; any exception
     * from stop or release is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String pronunciation;

    private MediaPlayer mediaPlayer;

    /**
     * One MediaPlayer is reused for every clip: reset returns it to idle so a new data source can
     * be set, and playback starts only once asynchronous preparation finishes.
     */
    public void play(String url, int mode) {//mode=1播放和动画，否则只播放无动画
        try {
            mediaPlayer.reset();
            //设置播放的音频源
            mediaPlayer.setDataSource(url);

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    // Only sentence audio (mode 1) animates ivPlay; word pronunciations play with
                    // mode 0 and no animation.
                    if (mode == 1)
                        animationDrawable.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The system back key shows the same leave-confirmation dialog as the left header icon.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /***
     * 获取单词发音
     */
    private void getWordPronu(String word_id) {

        // Sends the word id with the saved token and, on status 1, plays the URL in data.sound;
        // any other status shows the info text.
        HttpParams httpParams = new HttpParams();
        httpParams.put("word_id", word_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/getWordSound ").tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int status = object.getInt("status");
                            String info = object.getString("info");
                            if (status == 1) {
                                play(object.getJSONObject("data").getString("sound"), 0);
                            } else {
                                ToastUtil.showToast(info);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Stops any playing audio before asking; the dialog cannot be cancelled by back, and "取消"
     * simply closes it and leaves the test as it was.
     */
    private void onBack() {
        mediaPlayer.stop();
        String title = "你确定要离开吗?";
        new CircleDialog.Builder(HomeWordTestActivity.this)
                .setText(title)
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The countdown is cancelled before finishing so onFinish cannot submit
                        // after the learner has left.
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        finish();

                    }
                }).configPositive(configButton).setNegative("取消", null).configNegative(configButton2)
                .setCancelable(false).show();

    }
}
