/*
 * Runs a timed spelling test over one unit's words, with answers typed on a custom on-screen
 * keyboard. It has a listening mode (type 1), where the word's audio plays, and a dictation mode
 * (type 2), where the Chinese meaning is shown. Each word is fetched through the presenter's
 * getTestWords, which also carries the previous answer, and getTestWordsSucceed shows the word,
 * starts a per-word countdown and limits the input length. A typed answer, a timeout or the
 * give-up key each post a delayed handler message whose what equals type, and the handler then
 * requests the next word. Confirming submission in onBack sends the same request with a final flag
 * of "1", and the score is shown through outCome or outComeTextWord.
 */
package example.com.wordmemory.ui.homefragment.studywrite;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity;
import example.com.wordmemory.utils.StringColorUtils;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;

public class StudyWriteActivity2 extends BaseActivity implements StudyWriteContract2.View, TextWatcher {

    private Bundle bundle;
    private StudyWritePresenter2 mPresenter;
    private KeyboardManager keyboardManagerAbc;
    private ABCKeyboard numberKeyboard;
    private ABCKeyboard abcKeyboard;
    private AnimationDrawable animationDrawable;
    /**
     * Holds the mode from the intent extras, 1 for listening and 2 for dictation. It also picks
     * type_id and serves as the handler message code, so removeMessages(type) drops a pending
     * advance before a new one is posted.
     */
    private int type;
    private CountDownTimer countDownTimer;
    /**
     * Delay in milliseconds before moving on after a wrong answer or a timeout. It starts at 1000
     * and is replaced by the server's true_time whenever that value is non-zero.
     */
    private int true_time = 1000;
    /**
     * Counts the words received so far; getTestWordsSucceed increments it and every request sends
     * it. The first request sends "0", so once the first word arrives the next request sends "1".
     */
    private int count = 0;
    private MediaPlayer mediaPlayer;
    private int isdisplay = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.chart1)
    Chronometer timer;
    @BindView(R.id.et_context)
    EditText etContext;
    @BindView(R.id.iv_index)
    ImageView ivIndex;
    @BindView(R.id.rv_pron)
    ImageView rvPron;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_word_part)
    TextView tvWordPart;
    @BindView(R.id.tv_corrot_word)
    TextView tvCorrotWord;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.tv_soundmark)
    TextView tv_soundmark;

    private int is_wrong = 0;
    private String word;
    private String word_id;
    private String unit_id;
    /**
     * The no-arg constructor binds this handler to the looper of the thread creating the activity.
     * Every message, whatever its what, cancels the countdown, resets the speaker animation, hides
     * the correct-word text and requests the next word with the current count, word id, typed text
     * and chronometer text. It differs from the submit path in onBack only by the final flag "0".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            tvCorrotWord.setVisibility(View.GONE);
            // The field text is sent as it stands, so after the give-up key it goes out empty, and
            // after a timeout it holds whatever was typed so far.
            mPresenter.getTestWords(unit_id, count + "", word_id, etContext.getText().toString() + "", timer.getText().toString(), type_id, "0", "0");
        }
    };
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_error)
    TextView tvError;
    /**
     * Colours for the submit confirmation dialog: green for the positive button, grey for the
     * negative one.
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
     * Audio source for the current word, set from getPronunciation in both modes. It plays
     * automatically only in listening mode, where the speaker button also replays it.
     */
    String PlayerUrl;
    private long baseTimer;
    String tag;

    @Override
    public int getContentResid() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the system keyboard hidden, so only the custom
        // on-screen keyboard bound below is used for input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.activity_study_write;
    }

    /**
     * Sent with every request: "3" for listening (type 1) and "4" for any other type.
     */
    String type_id = "";

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mediaPlayer = new MediaPlayer();
        bundle = getIntent().getExtras();
        // A missing type extra reads as 0, which sets type_id to "4" but matches neither mode in
        // loadDatas or getTestWordsSucceed.
        type = bundle.getInt("type");
        unit_id = bundle.getString("unit_id");
        if (type == 1 ) {
            type_id = "3";
        } else {
            type_id = "4";
        }
        mPresenter = new StudyWritePresenter2(this, this);
        keyboardManagerAbc = new KeyboardManager(this);
        abcKeyboard = new ABCKeyboard(this, ABCKeyboard.DEFAULT_ABC_XML_LAYOUT);
        numberKeyboard = new ABCKeyboard(this, ABCKeyboard.DEFAULT_NUMBER_XML_LAYOUT);
        keyboardManagerAbc.bindToEditor(etContext, abcKeyboard);
        etContext.requestFocus();
        rvPron.setImageResource(R.drawable.lottery_animlist2);
        // The speaker icon is an animation-list drawable. It starts when playback begins, and it
        // is reset to frame 0 and stopped on completion and on each advance.
        animationDrawable = (AnimationDrawable) rvPron.getDrawable();
        // The base is set to now, so the computed hour is always 0 and the format becomes "00:%s".
        // After 65 seconds the display reads 00:01:05.
        timer.setBase(SystemClock.elapsedRealtime());
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        etContext.addTextChangedListener(this);
        // Tv1 is the submit key, labelled in loadDatas, and opens the confirmation in onBack; Tv2
        // gives up on the current word.
        keyboardManagerAbc.setOnListener(new KeyboardManager.onClickListener() {
            @Override
            public void OnListenerTv1() {
                onBack(type);
            }

            // Giving up cancels the countdown, marks the word wrong and shows the correct spelling
            // against an empty attempt. It then clears the field and schedules the advance after a
            // fixed 1000 ms rather than true_time. Clearing does not trigger an answer check,
            // because the empty text is shorter than any non-empty word.
            @Override
            public void OnListenerTv2() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tvCorrotWord.setVisibility(View.VISIBLE);
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                etContext.setText("");
                tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
                if (type == 1 ||  type == 2) {
                    handler.removeMessages(type);
                    handler.sendEmptyMessageDelayed(type, 1000);
                }
            }
        });
        // In both key styles only onShift has behaviour. Shift on the number keyboard switches
        // back to letters, shift on the letter keyboard switches to numbers, and each switch
        // rebinds the field and shows the keyboard again.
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
                keyboardManagerAbc.bindToEditor(etContext, numberKeyboard);
                keyboardManagerAbc.showSoftKeyboard2(etContext);
            }
        });
        // Returns the speaker animation to its first frame once the pronunciation finishes.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is not picked up again from this point; the speaker button restarts it from the
        // beginning through play, because play resets the player.
        mediaPlayer.pause();
    }

    @Override
    protected void loadDatas() {
        // Each mode sets up its widgets, then makes the first request with count "0" and an empty
        // word id, answer and time.
        if (type == 1 ) {
            tvTitle.setText("听力测试");
            keyboardManagerAbc.setTextTv1("我要提交");
            tvSymbol.setVisibility(View.GONE);
            rvPron.setVisibility(View.VISIBLE);
            tvCorrotWord.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            keyboardManagerAbc.setBackgroundTv1(R.drawable.main_rectangle_key3);
            mPresenter.getTestWords(unit_id, "0", "", "", "", type_id, "0", "0");
        } else if (type == 2) {
            tvTitle.setText("默写测试");
            keyboardManagerAbc.setTextTv1("我要提交");
            tvSymbol.setVisibility(View.VISIBLE);
            tvCorrotWord.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            rvPron.setVisibility(View.GONE);
            keyboardManagerAbc.setBackgroundTv1(R.drawable.main_rectangle_key3);
            mPresenter.getTestWords(unit_id, "0", "", "", "", type_id, "0", "0");

        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and the top-left arrow both go through the same finish dialog.
        ViewUtils.showFinishDialog(this);
    }

    @OnClick({R.id.rv_pron, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_pron:
                play();
                break;
            case R.id.iv_left:
                ViewUtils.showFinishDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {
        // A failed request closes the test screen.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getTestWordsSucceed(TestWordsBean.DataBean beans) {
        // Each response carries the next word plus running totals. The two mode branches differ
        // mainly in that listening plays the audio, while dictation also shows the meaning in
        // tvSymbol.
        if (beans.getTrue_time() != 0) {
            true_time = beans.getTrue_time();
        }
        if (type == 1 ) {
            // The field is cleared while word still holds the previous word, whose non-zero length
            // keeps the clearing from counting as an answer.
            etContext.setText("");
            ivIndex.setVisibility(View.GONE);
            count++;
            int word_time = beans.getWord_time() * 1000;
            // The extra 50 ms keeps the first tick at the full count. With a word_time of 10 s the
            // timer runs 10050 ms, and the first onTick, computed from slightly less than that,
            // still shows 10 instead of 9.
            countDownTimer = new CountDownTimer(word_time + 50, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                }

                // Time ran out, so the correct spelling is shown, the word is marked wrong and the
                // advance is posted after true_time.
                @Override
                public void onFinish() {
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));

                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    // Drops any advance already posted by an answer check, so a timeout that lands
                    // just after one still produces a single request.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, true_time);
                }
            };
            countDownTimer.start();

            // word is assigned after the countdown starts; onFinish reads the field only when it
            // fires, so it sees this word.
            word = beans.getWords();
            word_id = beans.getId();
            // The length filter stops typing at the word's length, which is the point where
            // onTextChanged checks the answer. An empty word leaves the previous filter in place.
            if (word.length() > 0) {
                etContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(word.length())});
            }
            tvCorrect.setText(String.valueOf(beans.getRight_num()));
            tvError.setText(String.valueOf(beans.getWrong_num()));
            tvTestAmount.setText(beans.getFinish_num() + "/" + beans.getWord_num());
            // The seek bar's max is the unit's word count and its progress the number finished,
            // matching the "finished/total" text above.
            sbTest.setMax(beans.getWord_num());
            sbTest.setProgress(beans.getFinish_num());
            tvWordPart.setText(beans.getChinese());
            PlayerUrl = beans.getPronunciation();
            play();
        } else if (type == 2) {
            etContext.setText("");
            ivIndex.setVisibility(View.GONE);
            count++;
            int word_time = beans.getWord_time() * 1000;
            tvDownTime.setText(String.valueOf(word_time));
            countDownTimer = new CountDownTimer(word_time + 50, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    try {
                        tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
                    } catch (Exception e) {
                    }
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, true_time);
                }
            };
            countDownTimer.start();
            word = beans.getWords();
            word_id = beans.getId();
            if (word.length() > 0) {
                etContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(word.length())});
            }
            tvSymbol.setText(String.valueOf(beans.getChinese()));
            tvCorrect.setText(String.valueOf(beans.getRight_num()));
            tvError.setText(String.valueOf(beans.getWrong_num()));
            tvTestAmount.setText(beans.getFinish_num() + "/" + beans.getWord_num());
            sbTest.setMax(beans.getWord_num());
            sbTest.setProgress(beans.getFinish_num());
            tvWordPart.setText(beans.getChinese());
            PlayerUrl = beans.getPronunciation();
        }
    }

    /**
     * Plays PlayerUrl from the start. reset drops any previous source, prepareAsync loads without
     * blocking, and the prepared listener starts playback together with the speaker animation.
     * Exceptions thrown during setup are only printed, which leaves the word silent.
     */
    public void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(PlayerUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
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
     * Shows the score in a dialog. The next button opens the test details with the bundle's type
     * rewritten to 6 for listening or 7 for dictation, and the back button closes this screen.
     */
    @Override
    public void outComeTextWord(String score) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_custom3, null);
        TextView tv_back = dialogView.findViewById(R.id.tv_back);
        TextView tv_next = dialogView.findViewById(R.id.tv_next);
        TextView tv_score = dialogView.findViewById(R.id.tv_score);
        tv_score.setText(score);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        dialog.setView(dialogView);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 1) {
                    // The bundle is the one read from the intent, so unit_id and the other extras
                    // go to the details screen along with the new type.
                    bundle.putInt("type", 6);
                } else if (type == 2) {
                    bundle.putInt("type", 7);
                }
                gotoActivity(TestDetailAvtivity.class, true, bundle);
            }
        });
        tv_back.setText("返回主页");
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();


    }

    /**
     * Builds the same dialog as outComeTextWord, but first cancels the countdown so it stops
     * running behind the result dialog.
     */
    @Override
    public void outCome(String score, int status) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_custom3, null);
        TextView tv_back = dialogView.findViewById(R.id.tv_back);
        TextView tv_next = dialogView.findViewById(R.id.tv_next);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_score = dialogView.findViewById(R.id.tv_score);
        tv_score.setText(score);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        dialog.setView(dialogView);
        if (type == 1 || type == 2) {
            tv_back.setText("返回主页");
        }
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 1) {
                    bundle.putInt("type", 6);
                } else if (type == 2) {
                    bundle.putInt("type", 7);
                }
                gotoActivity(TestDetailAvtivity.class, true, bundle);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();

    }

    /**
     * Cancels the countdown and any pending advance before releasing the player, so neither can
     * request another word after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeMessages(type);
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The check runs only once the text reaches the word's length, and with the length filter that
     * means exactly the word's length. Before the first word arrives, word is still null and the
     * exception is swallowed. Clearing the field for the next word changes the length, so it does
     * not count as an answer.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (s.toString().length() == word.length()) {
                // A correct answer always advances after 1000 ms and a wrong one after true_time;
                // both replace any pending advance of the same type.
                if (word.equals(etContext.getText().toString().trim())) {
                    ivIndex.setImageResource(R.mipmap.zntx_cont_icon_right);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setText(word);
                    handler.removeMessages(type);
                    handler.sendEmptyMessageDelayed(type, 1000);
                } else {
                    is_wrong = 1;
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    try {
                        tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                    } catch (Exception e) {
                    }
                    handler.removeMessages(type);
                    handler.sendEmptyMessageDelayed(type, true_time);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Stops the pronunciation and asks for confirmation before submitting. Because the dialog is
     * not cancelable, only its two buttons close it.
     */
    private void onBack(final int type) {
        mediaPlayer.stop();
        new CircleDialog.Builder(this)
                .setText("你确定要交卷吗?")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming sends the current word's answer and the chronometer text with
                        // the final flag "1", then cancels the countdown.
                        mPresenter.getTestWords(unit_id, count + "", word_id, etContext.getText().toString() + "", timer.getText().toString(), type_id, "0", "1");
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }).configPositive(configButton)
                .setNegative("取消", null).configNegative(configButton2)
                .setCancelable(false)
                .show();
    }
}
