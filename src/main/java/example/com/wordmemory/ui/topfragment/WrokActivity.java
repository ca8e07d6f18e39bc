/*
 * Runs a timed spelling test in which words come one at a time from WorkPresenter.getTestWords and
 * the learner types each on a custom on-screen keyboard. getTestWordsSucceed stores the word, caps
 * the input length and starts a per-word countdown. A full-length entry, the countdown ending or
 * the give-up key each mark the answer and post a one-second delayed message. The handler then
 * sends the kept answer and asks for the next word. The same request with flag "1" submits the
 * whole test; outCome3 and next2 show the end dialog. count, word, word_id and write_word carry
 * state between these steps, and the chronometer's text goes with every request as the elapsed
 * time.
 */
package example.com.wordmemory.ui.topfragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.baymax.android.keyboard.ABCKeyboard;
import cn.baymax.android.keyboard.BaseKeyboard;
import cn.baymax.android.keyboard.KeyboardManager;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWordsBean;
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity2;
import example.com.wordmemory.utils.StringColorUtils;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;

/**
 * Serves as the WorkContract view and as the TextWatcher of its own answer field, so onTextChanged
 * is where typed answers get judged.
 */
public class WrokActivity extends BaseActivity implements WorkContract.View, TextWatcher {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.rv_pron)
    ImageView rvPron;
    @BindView(R.id.et_context)
    EditText etContext;
    @BindView(R.id.iv_index)
    ImageView ivIndex;
    @BindView(R.id.tv_corrot_word)
    TextView tvCorrotWord;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.chart1)
    Chronometer timer;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_word_part)
    TextView tvWordPart;
    private WorkPresenter mPresenter;
    /**
     * One manager drives both keyboards; each keyboard's onShift rebinds the editor to the other,
     * toggling between the letter and number layouts.
     */
    private KeyboardManager keyboardManagerAbc;
    private ABCKeyboard abcKeyboard;
    private ABCKeyboard numberKeyboard;

    private Bundle bundle;
    String homework_id;
    /**
     * Comes from the extras and must be present, since initView calls equals on it; "1" selects
     * dictation (spoken word), any other value selects writing from the shown meaning.
     */
    private String type;
    String PlayerUrl;
    /**
     * Answer sent with the next-word request; cleared to "" for each new word and set only by
     * onTextChanged on a full-length entry.
     */
    String write_word;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Expected spelling; null until the first load, which the null-tolerant try blocks rely on.
     */
    private String word;
    private String word_id;
    private long baseTimer;
    private CountDownTimer countDownTimer;
    /**
     * Incremented on each loaded word and sent as a string, so the first request sends "0" and the
     * request after the first word sends "1".
     */
    private int count = 0;
    private int isdisplay = 0;
    /**
     * Shared by both delayed paths: what 1 and 3 signal is set by the callers, but both end the
     * round the same way, stopping the timer and the speaker animation and asking for the next
     * word with submit flag "0". The other path's pending message is dropped, so a word advances once.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            removeMessages(1);
            removeMessages(3);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Returns the speaker icon to its first frame so a word cut off mid-playback does not
            // leave the animation frozen mid-cycle.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            tvCorrotWord.setVisibility(View.GONE);
            // Sends write_word, not the field text, so a timed-out or abandoned word with no
            // full-length entry is reported as "".
            mPresenter.getTestWords(homework_id, "" + count, word_id, write_word, timer.getText().toString(), type, "0");
        }
    };
    /**
     * Green text for the positive button of each dialog; configButton2 gives the grey negative
     * button.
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

    @Override
    public int getContentResid() {
        return R.layout.activity_wrok;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The extras bundle is kept because the end-of-test dialogs pass it on to the result
        // screen.
        bundle = getIntent().getExtras();
        homework_id = bundle.getString("homework_id");
        type = bundle.getString("type");
        mediaPlayer = new MediaPlayer();
        if (type.equals("1")) {
            tvTitle.setText("听写测试");
            rvPron.setImageResource(R.drawable.lottery_animlist2);
            rvPron.setVisibility(View.VISIBLE);
            tvSymbol.setVisibility(View.GONE);
            tvWordPart.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText("默写测试");
            rvPron.setVisibility(View.GONE);
            tvSymbol.setVisibility(View.VISIBLE);
            tvWordPart.setVisibility(View.VISIBLE);
        }
        mPresenter = new WorkPresenter(this, this);
        keyboardManagerAbc = new KeyboardManager(this);
        abcKeyboard = new ABCKeyboard(this, ABCKeyboard.DEFAULT_ABC_XML_LAYOUT);
        numberKeyboard = new ABCKeyboard(this, ABCKeyboard.DEFAULT_NUMBER_XML_LAYOUT);
        keyboardManagerAbc.bindToEditor(etContext, abcKeyboard);
        // Set in both modes, because the cast below needs an animation-list drawable and the
        // handler and completion listener use animationDrawable even when the speaker is hidden.
        rvPron.setImageResource(R.drawable.lottery_animlist2);
        animationDrawable = (AnimationDrawable) rvPron.getDrawable();
        timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        // Read right after setBase, so the difference is about 0 and the format becomes "00:%s"; a
        // chronometer text of "01:05" then displays as "00:01:05".
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        etContext.addTextChangedListener(this);
        keyboardManagerAbc.setOnListener(new KeyboardManager.onClickListener() {
            @Override
            public void OnListenerTv1() {
                onBack();
            }

            @Override
            public void OnListenerTv2() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    // Colours the learner's text against the expected word; any exception, such as
                    // a null word before the first load, just leaves the previous text.
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                } catch (Exception e) {
                }
                tvCorrotWord.setVisibility(View.VISIBLE);
                // Giving up always marks the word wrong, whatever was typed.
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                handler.removeMessages(3);
                // Any pending give-up message is dropped first; handleMessage drops a pending 1, so
                // one word cannot advance twice.
                handler.sendEmptyMessageDelayed(3, 1000);

            }
        });
        numberKeyboard.setKeyStyle(new BaseKeyboard.KeyStyle() {

            @Override
            public Drawable getKeyBackound(Keyboard.Key key) {
                return null;
            }

            @Override
            public Float getKeyTextSize(Keyboard.Key key) {
                return null;
            }

            @Override
            public Integer getKeyTextColor(Keyboard.Key key) {
                return null;
            }

            @Override
            public CharSequence getKeyLabel(Keyboard.Key key) {
                return null;
            }

            @Override
            public void onShift() {

                // The shift key on the number layout switches back to letters and reopens the
                // keyboard on the same field.
                keyboardManagerAbc.bindToEditor(etContext, abcKeyboard);
                keyboardManagerAbc.showSoftKeyboard2(etContext);

            }
        });
        abcKeyboard.setKeyStyle(new BaseKeyboard.KeyStyle() {


            @Override
            public Drawable getKeyBackound(Keyboard.Key key) {
                return null;
            }

            @Override
            public Float getKeyTextSize(Keyboard.Key key) {
                return null;
            }

            @Override
            public Integer getKeyTextColor(Keyboard.Key key) {
                return null;
            }

            @Override
            public CharSequence getKeyLabel(Keyboard.Key key) {
                return null;
            }

            @Override
            public void onShift() {
                // The shift key on the letter layout switches to numbers.
                keyboardManagerAbc.bindToEditor(etContext, numberKeyboard);
                keyboardManagerAbc.showSoftKeyboard2(etContext);

            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {


                // Playback ending resets the speaker to its still frame; play() starts the
                // animation.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses audio when the screen leaves the foreground.
        mediaPlayer.pause();
    }

    @Override
    protected void loadDatas() {
        // Labels the keyboard's first extra key as the submit key handled by onBack.
        keyboardManagerAbc.setTextTv1("我要提交");
        // First request: count is 0 and word_id is still null, so no earlier answer goes with it.
        mPresenter.getTestWords(homework_id, "" + count, word_id, "" + etContext.getText().toString(), timer.getText().toString(), type, "0");

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the shared finish dialog instead of closing at once.
        ViewUtils.showFinishDialog(this);
    }

    @OnClick({R.id.iv_left,R.id.rv_pron})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_pron:
                play();
                break;
            case R.id.iv_left:
                ViewUtils.showFinishDialog(this);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Checks only once the input reaches the word's length, which the LengthFilter also
            // caps, so partial typing is never judged; a null word before the first load is
            // swallowed by the outer catch.
            if (s.toString().length() == word.length()) {
                // For a word "apple", the fifth letter triggers this check; the trimmed text is
                // compared exactly, including case.
                if (word.equals(etContext.getText().toString().trim())) {
                    // Once a correction is showing, a later correct retype does not overwrite the
                    // wrong answer already kept.
                    if (tvCorrotWord.getVisibility() != View.VISIBLE) {
                        write_word = s.toString();
                    }
                    ivIndex.setImageResource(R.mipmap.zntx_cont_icon_right);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setText(word);
                    // Removing before posting restarts the one-second delay, so only the last
                    // qualifying keystroke advances the word.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // A full-length mismatch is kept as the answer and shown against the correct
                    // spelling.
                    write_word = s.toString();
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    try {
                        tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                    } catch (Exception e) {

                    }
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {
        // A network failure closes the screen instead of retrying.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void getTestWordsSucceed(StudyWordsBean.DataBean beans) {
        // Clearing the field fires onTextChanged with length 0, which never equals a non-empty
        // word's length, so no check runs.
        etContext.setText("");
        ivIndex.setVisibility(View.GONE);
        tvWordPart.setVisibility(View.INVISIBLE);
        isdisplay = 0;
        write_word = "";
        count++;
        // word_time is in seconds; 10 becomes 10000 ms, and the first tick replaces the
        // millisecond text with seconds.
        int wordtime = beans.getWord_time() * 1000;
        tvDownTime.setText(String.valueOf(wordtime));
        // The 50 ms margin keeps integer division from losing a second: with word_time 10, ticks
        // near 10050, 9050 and so on show 10, 9, …, while a tick landing at 8998 ms without it
        // would show 8.
        countDownTimer = new CountDownTimer(wordtime + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {

                tvDownTime.setText("0");
                // Time running out always shows the wrong mark, even if a correct entry is already
                // waiting on message 1.
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                try {
                    // A null word throws, and the catch then shows the correction.
                    if (!word.equals(etContext.getText().toString())) {
                        tvCorrotWord.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    tvCorrotWord.setVisibility(View.VISIBLE);
                }

                // Outside the try, so the highlight is built even on a correct entry, where it
                // just shows the word.
                tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                handler.removeMessages(1);
                // Shares message 1 with typed answers, so a timeout and a typed answer still
                // advance the word only once.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        };
        countDownTimer.start();
        // The countdown starts before the word is stored, so onFinish and onTextChanged read word
        // only after this point; the word is fixed long before a tick can finish.
        word = beans.getWords();
        word_id = beans.getId();//单元词语ID
        // An empty word would give LengthFilter(0) and block all typing, so the filter is set only
        // for non-empty words and the previous one stays in place.
        if (word.length() > 0) {
            etContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(word.length())});
        }
        tvSymbol.setText(beans.getChinese());
        // Shows correct answers over total words; the seek bar below uses the same pair.
        tvTestAmount.setText(beans.getRight_num() + "/" + beans.getWord_num());
        tvCorrect.setText("" + beans.getRight_num());
        tvError.setText("" + beans.getWrong_num());
        // word_num is a string and must parse as an integer.
        sbTest.setMax(Integer.parseInt(beans.getWord_num()));
        sbTest.setProgress(beans.getRight_num());
        tvWordPart.setText(beans.getPhonetic_alphabet());
        PlayerUrl = beans.getPronunciation();//音频地址
        // In dictation mode each new word is spoken automatically.
        if (type.equals("1")) {
            play();
        }
    }

    @Override
    public void outCome3(String message) {
        new CircleDialog.Builder(this)
                .setText("测试全部完成")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("查看测试结果", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds type_word 1 to the shared bundle before opening the result screen;
                        // next2 opens it with the bundle unchanged.
                        bundle.putInt("type_word", 1);
                        gotoActivity(TestDetailAvtivity2.class, true, bundle);
                    }
                })//按钮
                .configPositive(configButton)
                .setNegative("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })//按钮
                .configNegative(configButton2)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    @Override
    public void next2(String message) {
        new CircleDialog.Builder(this)
                .setText("测试全部完成")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("查看测试结果", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivity(TestDetailAvtivity2.class, true, bundle);

                    }
                })//按钮
                .configPositive(configButton)
                .setNegative("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })//按钮
                .configNegative(configButton2)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /**
     * Plays PlayerUrl on the reused player: reset returns it to the idle state so a new source can
     * be set, and playback starts only once asynchronous preparation completes.
     */
    public void play(){
        try {
            animationDrawable.start();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(PlayerUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            // Load failures are only printed; the animation started above then runs until the word
            // ends.
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void onBack() {
        // Before the first getTestWordsSucceed countDownTimer is still null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Audio and the countdown are halted while the learner decides on the submit dialog.
        mediaPlayer.stop();
        String title = "你确定要提交测试吗?";
        new CircleDialog.Builder(this)
                .setText(title)
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Flag "1" submits the whole test, sending the field's current text rather
                        // than write_word.
                        mPresenter.getTestWords(homework_id, "" + count, word_id, "" + etContext.getText().toString(), timer.getText().toString(), type, "1");
                    }
                })//按钮
                .configPositive(configButton)
                .setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null) {
                            // CountDownTimer.start restarts from the full word time, so cancelling
                            // the submit dialog gives the learner the whole time again.
                            countDownTimer.start();
                        }
                        mediaPlayer.start();
                    }
                })
                .configNegative(configButton2)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears pending advances and the countdown so no word is submitted or timed out while the
        // screen is hidden.
        handler.removeMessages(1);
        handler.removeMessages(3);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same cleanup on destroy stops delayed messages from reaching an activity that has
        // gone.
        handler.removeMessages(1);
        handler.removeMessages(3);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
