/*
 * Runs a timed spelling screen where the learner types a word on an in-app keyboard. It has five
 * modes held in type: listening test, dictation test, pre-study test, smart listening and smart
 * writing. initView wires the keyboards, the audio player and the elapsed-time chronometer, and
 * loadDatas asks the presenter for the first word. The presenter answers through
 * getTestWordsSucceed or getcapacitySucceed, which store word and word_id and start a per-word
 * countdown. onTextChanged, the countdown and the give-up button post a Handler message whose what
 * equals type; that message reports the answer and asks for the next word, and final results come
 * back as dialogs or screen changes.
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
import android.text.TextUtils;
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
import example.com.wordmemory.ui.homefragment.smartread.SmartReadActivity;
import example.com.wordmemory.ui.meFragment.TestDetailAvtivity;
import example.com.wordmemory.utils.StringColorUtils;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;

/**
 * 学习页面
 */
public class StudyWriteActivity extends BaseActivity implements StudyWriteContract.View, TextWatcher {
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Right/wrong mark. While it is still GONE, a correct full-length answer counts as a first
     * try, and onTextChanged then records the word itself in wrong_word.
     */
    @BindView(R.id.iv_index)
    ImageView ivIndex;
    @BindView(R.id.rv_pron)
    ImageView rvPron;
    @BindView(R.id.et_context)
    EditText etContext;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    /**
     * Hint text that the first keyboard button shows and hides. It holds the Chinese meaning in
     * the test modes and the phonetic alphabet in the smart modes.
     */
    @BindView(R.id.tv_word_part)
    TextView tvWordPart;
    /**
     * Shows the correct spelling. Its visibility doubles as state: onTextChanged treats a visible
     * answer as already revealed and then lets the learner only copy it letter by letter.
     */
    @BindView(R.id.tv_corrot_word)
    TextView tvCorrotWord;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_soundmark)
    TextView tv_soundmark;
    /**
     * Elapsed study time. Its displayed text is sent with every reported test answer.
     */
    @BindView(R.id.chart1)
    Chronometer timer;

    /**
     * Screen mode from the intent: 1 listening test, 2 dictation test, 3 pre-study test, 4 smart
     * listening, 5 smart writing. It also serves as the what code of every Handler message this
     * screen posts.
     */
    private int type;
    private String unit_id;
    private StudyWritePresenter mPresenter;
    private KeyboardManager keyboardManagerAbc;
    private MediaPlayer mediaPlayer;
    /**
     * Pronunciation source of the current word, set by both success callbacks and read by play().
     */
    String PlayerUrl;
    /**
     * Intent extras. They are kept and modified to hand the same unit on to the next screens.
     */
    private Bundle bundle;
    private AnimationDrawable animationDrawable;
    private CountDownTimer countDownTimer;
    /**
     * Letter and number layouts, swapped by the shift key through the KeyStyle callbacks set in
     * initView.
     */
    private ABCKeyboard abcKeyboard, numberKeyboard;
    private String word;//单词
    private String word_id;//单词id
    /**
     * Number of words received on this screen; both success callbacks increment it. It is sent
     * with each request, and in outCome a zero means no word has loaded yet.
     */
    private int count = 0;
    /**
     * Hint toggle: 0 while tvWordPart is hidden, 1 while it is shown.
     */
    private int isdisplay = 0;
    /**
     * Sent with every smart-mode request. A wrong full-length attempt sets it to 1, and so does a
     * correct entry that follows a reveal.
     */
    private int is_wrong = 0;//是否错过
    private String type_self;
    /**
     * Delay in milliseconds before moving on after a wrong answer, a timeout or a give-up. It
     * starts at 1000 and takes the server's value whenever that value is non-zero.
     */
    private int true_time = 1000;
    /**
     * Answer reported for a test word. It is the word itself when spelled right before any wrong
     * mark, otherwise the wrong attempt, and empty when time runs out untouched.
     * getTestWordsSucceed clears it for each word.
     */
    private String wrong_word = "";
    String tag;


    @Override
    public int getContentResid() {
        //隐藏系统软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.activity_study_write;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mediaPlayer = new MediaPlayer();
        // The screen needs extras. Without them getExtras returns null and the reads below throw.
        bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        unit_id = bundle.getString("unit_id");
        type_self = bundle.getString("type_self");
        mPresenter = new StudyWritePresenter(this, this);
        // When type_self equals "1" the presenter uses the other endpoint for every request. Any
        // other value, null included, uses the default one.
        if (!TextUtils.isEmpty(type_self) && type_self.equals("1")) {
            mPresenter.setUrl("http://203.0.113.10/index.php/Api/LearnApi/selfWriteWord  ");
        } else {
            mPresenter.setUrl("http://203.0.113.10/index.php/Api/LearnApi/writeWord ");
        }
        /**
         * 英文键盘
         */
        keyboardManagerAbc = new KeyboardManager(this);
        abcKeyboard = new ABCKeyboard(this,
                ABCKeyboard.DEFAULT_ABC_XML_LAYOUT);
        numberKeyboard = new ABCKeyboard(this,
                ABCKeyboard.DEFAULT_NUMBER_XML_LAYOUT);
        // The editor starts on the letter layout; onShift in each KeyStyle below swaps to the
        // other layout.
        keyboardManagerAbc.bindToEditor(etContext, abcKeyboard);
        etContext.requestFocus();
        //声音的播放
        rvPron.setImageResource(R.drawable.lottery_animlist2);
        // The frame animation runs while a pronunciation plays. It is reset to its first frame
        // when playback ends or when a Handler message moves on.
        animationDrawable = (AnimationDrawable) rvPron.getDrawable();
        //学习计时
        timer.setBase(SystemClock.elapsedRealtime());
        // This is computed right after setBase, so the difference is about zero and hour is 0. The
        // format becomes "00:" followed by the chronometer's own time, for example 00:05:12 after
        // five minutes and twelve seconds.
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        etContext.addTextChangedListener(this);

        // First button: in modes 1 and 2 it asks to hand in the test; in modes 3 to 5 it toggles
        // the hint in tvWordPart.
        keyboardManagerAbc.setOnListener(new KeyboardManager.onClickListener() {

            @Override
            public void OnListenerTv1() {
                // onBack has its own codes: the listening test maps to 2 and the dictation test to
                // 3, and both confirm handing in.
                if (type == 1) {
                    onBack(2);
                } else if (type == 2) {
                    onBack(3);
                } else if (type == 3) {
                    //显示词意
                    if (isdisplay == 0) {
                        tvWordPart.setVisibility(View.VISIBLE);
                        keyboardManagerAbc.setTextTv1("隐藏词意");
                        isdisplay = 1;
                    } else {
                        isdisplay = 0;
                        tvWordPart.setVisibility(View.INVISIBLE);
                        keyboardManagerAbc.setTextTv1("显示词意");
                    }
                } else if (type == 4 || type == 5) {
                    if (isdisplay == 0) {
                        tvWordPart.setVisibility(View.VISIBLE);
                        keyboardManagerAbc.setTextTv1("隐藏音标");
                        isdisplay = 1;
                    } else {
                        isdisplay = 0;
                        tvWordPart.setVisibility(View.INVISIBLE);
                        keyboardManagerAbc.setTextTv1("显示音标");
                    }
                }
            }

            @Override
            public void OnListenerTv2() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                tvCorrotWord.setVisibility(View.VISIBLE);
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                etContext.setText("");
                try {
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
                } catch (Exception e) {
                }
                // Test modes move on after true_time with wrong_word unchanged. The smart modes
                // stay on the word so the learner must type it, and isForget makes that later
                // correct entry count as wrong.
                if (type == 1 || type == 2 || type == 3) {
                    handler.removeMessages(type);
                    handler.sendEmptyMessageDelayed(type, true_time);
                } else if (type == 4 || type == 5) {
                    isForget = 1;
                    System.out.println("isForget" + isForget);
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                    tvCorrotWord.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only onShift has behaviour here. It rebinds the editor to the letter layout and shows
        // the keyboard again.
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
        // Shift on the letter layout switches the editor to the number layout and shows it.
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
        // Puts the speaker icon back on its first frame once the pronunciation finishes.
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
        // Pauses any playing pronunciation when the screen leaves the foreground; the player is
        // released only in onDestroy.
        mediaPlayer.pause();
    }

    @Override
    protected void loadDatas() {
        // Each mode sets its title, first-button label and visible widgets, then makes the first
        // request. Test requests pass "0" as the count, empty word id, answer and time, and the
        // mode code "1", "2" or "0" that the Handler also uses for that mode.
        if (type == 1) {
            tvTitle.setText("听力测试");
            keyboardManagerAbc.setTextTv1("我要提交");
            tvSymbol.setVisibility(View.GONE);
            rvPron.setVisibility(View.VISIBLE);
            tvCorrotWord.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            keyboardManagerAbc.setBackgroundTv1(R.drawable.main_rectangle_key3);
            mPresenter.getTestWords(unit_id, "0", "", "", "", "1", "0", "0");
        } else if (type == 2) {
            tvTitle.setText("默写测试");
            keyboardManagerAbc.setTextTv1("我要提交");
            tvSymbol.setVisibility(View.VISIBLE);
            tvCorrotWord.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            rvPron.setVisibility(View.GONE);
            keyboardManagerAbc.setBackgroundTv1(R.drawable.main_rectangle_key3);
            mPresenter.getTestWords(unit_id, "0", "", "", "", "2", "0", "0");
        } else if (type == 3) {
            tvTitle.setText("学前测试");
            keyboardManagerAbc.setTextTv1("显示词意");
            tvSymbol.setVisibility(View.GONE);
            rvPron.setVisibility(View.VISIBLE);
            tvCorrotWord.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
            mPresenter.getTestWords(unit_id, "0", "", "", "", "0", "0", "0");
        } else if (type == 4) {
            // The smart modes call getcapacity instead: "3" for smart listening and "4" for smart
            // writing, with the current count and is_wrong.
            tag = "进入智能默写";
            tvTitle.setText("智能听写");
            keyboardManagerAbc.setTextTv1("显示音标");
            llTime.setVisibility(View.GONE);
            rvPron.setVisibility(View.VISIBLE);
            tvWordPart.setVisibility(View.GONE);
            // word_id is still null here because no word has been loaded yet.
            mPresenter.getcapacity(unit_id, count + "", "3", word_id, "0", is_wrong);
        } else if (type == 5) {
            tvTitle.setText("智能默写");
            tag = "进入下一组";
            keyboardManagerAbc.setTextTv1("显示音标");
            llTime.setVisibility(View.GONE);
            rvPron.setVisibility(View.GONE);
            tvSymbol.setVisibility(View.VISIBLE);
            tvWordPart.setVisibility(View.GONE);
            mPresenter.getcapacity(unit_id, count + "", "4", word_id, "0", is_wrong);
        }
    }


    @Override
    public void onBackPressed() {
        // The pre-study test asks for confirmation through onBack(1); the other modes use the
        // shared finish dialog.
        if (type == 3) {
            onBack(1);
        } else {
            ViewUtils.showFinishDialog(this);
        }
    }

    @OnClick({R.id.rv_pron, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rv_pron:
                // Replays the current word's pronunciation from PlayerUrl.
                play();
                break;
            case R.id.iv_left:
                if (type == 3) {
                    onBack(1);
                } else {
                    ViewUtils.showFinishDialog(this);
                }
                break;
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onNetError() {
        // A network failure closes the screen.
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
        // Each new word resets the per-word answer state before the mode branches run.
        count = count + 1;
        isForget = 0;
        wrong_word = "";
        // A zero from the server keeps the previous delay, which starts at 1000 ms.
        if (beans.getTrue_time() != 0) {
            true_time = beans.getTrue_time();
        }
        if (type == 1) {
            etContext.setText("");
            ivIndex.setVisibility(View.GONE);
            int word_time = beans.getWord_time() * 1000;
            //听力计时
            countDownTimer = new CountDownTimer(word_time + 50, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    //倒计时结束时没有写完调用(答案错误)
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, true_time);
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
                }
            };
            countDownTimer.start();
            // The LengthFilter sized to the word stops input at its length; for "apple" the field
            // takes at most five characters. An empty word keeps the previous filter.
            word = beans.getWords();
            word_id = beans.getId();
            if (word.length() > 0) {
                etContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(word.length())});
            }
            // Right and wrong totals and progress come from the server, for example finish_num 3
            // of word_num 20 shows "3/20".
            tvCorrect.setText(String.valueOf(beans.getRight_num()));
            tvError.setText(String.valueOf(beans.getWrong_num()));
            tvTestAmount.setText(beans.getFinish_num() + "/" + beans.getWord_num());
            sbTest.setMax(beans.getWord_num());
            sbTest.setProgress(beans.getFinish_num());
            tvWordPart.setText(beans.getChinese());
            PlayerUrl = beans.getPronunciation();
            // The listening test plays the word at once. The dictation test below shows the
            // meaning in tvSymbol instead and does not auto-play.
            play();
        } else if (type == 2) {
            etContext.setText("");
            ivIndex.setVisibility(View.GONE);
            int word_time = beans.getWord_time() * 1000;
            tvDownTime.setText(String.valueOf(word_time));
            countDownTimer = new CountDownTimer(word_time + 50, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    //倒计时结束时没有写完调用
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, true_time);
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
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
        } else if (type == 3) {
            etContext.setText("");
            ivIndex.setVisibility(View.GONE);
            tvCorrotWord.setVisibility(View.GONE);
            int word_time = beans.getWord_time() * 1000;
            //学前计时
            countDownTimer = new CountDownTimer(word_time + 50, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Pre-study timeout: shows the wrong mark and the answer, then message 3 moves
                    // on after true_time.
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    String s = "" + etContext.getText().toString();
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, true_time);
                }
            };
            countDownTimer.start();
            word = beans.getWords();
            word_id = beans.getId();
            if (word.length() > 0) {
                etContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(word.length())});
            }
            tvCorrect.setText(String.valueOf(beans.getRight_num()));
            tvError.setText(String.valueOf(beans.getWrong_num()));
            tvTestAmount.setText(beans.getFinish_num() + "/" + beans.getWord_num());
            sbTest.setMax(beans.getWord_num());
            sbTest.setProgress(beans.getFinish_num());
            tvWordPart.setText(beans.getChinese());
            PlayerUrl = beans.getPronunciation();
            play();
        }
    }


    @Override
    public void getcapacitySucceed(StudyWordsBean.DataBean beans) {
        // Shared by both smart modes. Unlike the test path, wrong_word is not cleared here, and
        // is_wrong keeps its last value until the next judgement.
        isForget = 0;
        etContext.setText("");
        ivIndex.setVisibility(View.GONE);
        count += 1;
        int word_time = beans.getWord_time() * 1000;
        //智能计时
        countDownTimer = new CountDownTimer(word_time + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                //结束输出"0"

                //没有输入就倒计时结束 输出正确答案
                tvCorrotWord.setVisibility(View.VISIBLE);
                tvDownTime.setText("0");
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                if (tvCorrotWord.getVisibility() == View.GONE) {
                    try {
                        if (!word.equals(etContext.getText().toString())) {
                            //倒计时结束，出现正确答案
                            tvCorrotWord.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        tvCorrotWord.setVisibility(View.VISIBLE);
                    }
                }
                tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));

            }
        };
        countDownTimer.start();
        word = beans.getWords();
        word_id = beans.getId();
        if (word.length() > 0) {
            etContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(word.length())});
        }
        tv_soundmark.setText(beans.getPhonetic_alphabet());
        tvSymbol.setText(beans.getChinese());
        tvTestAmount.setText(beans.getLearn_num() + "/" + beans.getWord_num());
        // word_num arrives as a string here and is parsed to set the bar maximum.
        sbTest.setMax(Integer.parseInt(beans.getWord_num()));
        sbTest.setProgress(beans.getLearn_num());
        tvWordPart.setText(beans.getPhonetic_alphabet());
        PlayerUrl = beans.getPronunciation();
        // Only smart listening plays the word automatically; smart writing relies on the shown
        // meaning.
        if (type == 4) {
            //听写才有声音
            play();
        }
    }

    public void play() {
        // reset returns the player to its idle state so a new source can be set on every call.
        // Preparation is asynchronous, and playback and the speaker animation start only in
        // onPrepared. Exceptions from setting the source are printed, and nothing plays.
        try {
            mediaPlayer.reset();// 把各项参数恢复到初始状态
            mediaPlayer.setDataSource(PlayerUrl);
            mediaPlayer.prepareAsync();// 进行缓冲
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 注册一个监听器
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();// 开始播放
                    animationDrawable.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void outComeTextWord(String str) {
        // Final score dialog with two choices: open the detail screen with the current bundle, or
        // close this screen.
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.item_custom3, null);
        TextView tv_back = dialogView.findViewById(R.id.tv_back);
        TextView tv_next = dialogView.findViewById(R.id.tv_next);
        TextView tv_score = dialogView.findViewById(R.id.tv_score);
        tv_score.setText(str);
        /**
         * 创建对话框
         */
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        dialog.setView(dialogView);
        /**
         * 关闭对话框或者跳转新的页面需要
         *
         */
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoActivity(TestDetailAvtivity.class, true, bundle);
            }
        });
        tv_back.setText("返回首页");
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        /**
         * 展示
         */
        dialog.show();
    }

    @Override
    public void outCome(String str, int status) {
        // Score dialog that can't be cancelled. In modes 1 and 2 a status of 5 switches the title
        // to the previous result text.
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.item_custom3, null);
        TextView tv_back = dialogView.findViewById(R.id.tv_back);
        TextView tv_next = dialogView.findViewById(R.id.tv_next);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_score = dialogView.findViewById(R.id.tv_score);

        tv_score.setText(str);
        /**
         * 创建对话框
         */
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        //听写，默写
        if (type == 1 || type == 2) {
            // A count still at 0 means no word reached this screen, so the back button offers a
            // retest instead of going home.
            if (count == 0) {
                tv_back.setText("重新测试");
            } else {
                tv_back.setText("返回首页");
            }
        } else if (type == 3) {
            tv_back.setText("返回首页");
        }
        if (status == 5) {
            if (type == 1) {
                tv_title.setText("你上次听力测试成绩");
            } else if (type == 2) {
                tv_title.setText("你上次默写测试成绩");
            }
        }
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoActivity(TestDetailAvtivity.class, true, bundle);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A retest requests the first word again with count "0" and "1" as the seventh
                // argument, where regular requests pass "0".
                if (type == 1 || type == 2) {
                    //重新测试
                    if (count == 0) {
                        count = 0;
                        mPresenter.getTestWords(unit_id, count + "", "", "", "", type + "", "1", "0");
                    } else {
                        finish();
                    }
                } else if (type == 3) {
                    //返回首页
                    finish();
                }
            }
        });
        /**
         * 展示
         */
        dialog.show();
    }


    @Override
    public void outCome3(String str) {
        // Finishing smart listening chains into smart writing: a new instance of this screen opens
        // with type 5 and the same unit, and this one closes.
        if (type == 4) {
            bundle.putInt("type", 5);  // 第一个参数为目标Activity标记位
            bundle.putString("unit_id", unit_id);  // 传递一个字符串到下个界面
            gotoActivity(StudyWriteActivity.class, false, bundle);
            finish();
        }
        if (type == 5) {
            // Finishing smart writing offers the next group or a repeat. Both open
            // SmartReadActivity with type "2", and the repeat also adds iscont "1".
            new CircleDialog.Builder(this)
                    .setText("本组单词已经学完！")
                    .setTextColor(Color.parseColor("#515151"))

                    .setPositive("学习下一组", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString("unit_id", unit_id);  // 传递一个字符串到下个界面
                            bundle.putString("type", "2");
                            bundle.putString("type_self", type_self);
                            gotoActivity(SmartReadActivity.class, false, bundle);
                            finish();
                        }
                    })
                    .configPositive(configButton)
                    .setNegative("重新学一遍", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bundle.putString("unit_id", unit_id);  // 传递一个字符串到下个界面
                            bundle.putString("iscont", "1");
                            bundle.putString("type", "2");
                            bundle.putString("type_self", type_self);
                            gotoActivity(SmartReadActivity.class, false, bundle);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .configNegative(configButton2)
                    .show();
        }
    }

    /**
     * Text colour of the positive dialog buttons; configButton2 below sets the negative ones.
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
    public void next2(String str) {
        // Same chaining from smart listening into smart writing as in outCome3.
        if (type == 4) {
            bundle.putInt("type", 5);  // 第一个参数为目标Activity标记位
            bundle.putString("unit_id", unit_id);  // 传递一个字符串到下个界面
            gotoActivity(StudyWriteActivity.class, false, bundle);
            finish();
        }

        if (type == 5) {
            // At the end of smart writing a final, non-cancellable dialog closes the screen.
            new CircleDialog.Builder(this)
                    .setText("恭喜你已经学完本次单词学习！")
                    .setTextColor(Color.parseColor("#515151"))
                    .setNegative("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .configNegative(configButton2).show();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and any pending message. Every message this class posts uses type
        // as its what, so removeMessages(type) clears them all; the player is then stopped and
        // released.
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

    /**
     * Each message ends the current word. It stops the countdown and speaker animation, hides the
     * answer, then reports to the presenter. Codes 1 to 3 send word_id, wrong_word and elapsed
     * time with mode "1", "2" or "0". Codes 4 and 5 call getcapacity with "3" or "4" and is_wrong,
     * and the reply loads the next word.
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
            if (msg.what == 1) {
                mPresenter.getTestWords(unit_id, count + "", word_id, wrong_word, timer.getText().toString(), "1", "0", "0");
            } else if (msg.what == 2) {
                mPresenter.getTestWords(unit_id, count + "", word_id, wrong_word, timer.getText().toString(), "2", "0", "0");
            } else if (msg.what == 3) {
                mPresenter.getTestWords(unit_id, count + "", word_id, wrong_word, timer.getText().toString(), "0", "0", "0");
            } else if (msg.what == 4) {
                mPresenter.getcapacity(unit_id, count + "", "3", word_id, "0", is_wrong);
            } else if (msg.what == 5) {
                mPresenter.getcapacity(unit_id, count + "", "4", word_id, "0", is_wrong);
            }

        }

    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Set to 1 once the current smart-mode word has been missed or given up, and reset by each
     * success callback. A correct entry made while it is 1 reports is_wrong as 1.
     */
    int isForget = 0;

    /**
     * Fires on every edit, including the ones made here through setText, which is why the listener
     * is detached around those calls. The LengthFilter caps input at the word's length, so the
     * equal-length branch is where an answer is judged. Before the first word arrives, word is
     * still null and the exception is absorbed by the catch.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The length check uses the raw text, while the comparison below uses the trimmed
            // text.
            if (s.toString().length() == word.length()) {
                //输入比对输入的是否正确
                if (word.equals(etContext.getText().toString().trim())) {
                    // A GONE mark means no wrong attempt was shown, so the correct word itself
                    // becomes the reported answer.
                    if (ivIndex.getVisibility() == View.GONE) {
                        wrong_word = word;
                    }
                    //智能默写：写对了 0，写错了 1
                    if (isForget == 1) {
                        is_wrong = 1;
                    } else {
                        is_wrong = 0;
                    }
                    System.out.println("is_wrong" + is_wrong);
                    ivIndex.setImageResource(R.mipmap.zntx_cont_icon_right);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setText(word);
                    handler.removeMessages(type);
                    // A correct answer moves on after a fixed second, not after true_time.
                    handler.sendEmptyMessageDelayed(type, 1000);
                } else {
                    // Once the answer is visible, the learner can only copy it. A last character
                    // that differs from the word at the same position is removed; for "apple", the
                    // input "appla" becomes "appl".
                    if (tvCorrotWord.getVisibility() == View.VISIBLE) {
                        //已经出现正确答案,继续输入没意义
                        char[] char1 = s.toString().toCharArray();
                        char[] char2 = word.toCharArray();
                        if (char1[char1.length - 1] != char2[char1.length - 1]) {
                            if (type == 4 || type == 5) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                            //不一样就取出最后一位字符
                            String replace = s.toString().substring(0, s.toString().length() - 1);
                            // Detached so that this corrective setText doesn't enter the method
                            // again.
                            etContext.removeTextChangedListener(this);
                            etContext.setText(replace);
                            // Modes 1 and 2 drop the letter silently; the other modes play the
                            // error sound, and the player is released when the sound ends.
                            if (type != 1 && type != 2) {
                                MediaPlayer mp = MediaPlayer.create(this, R.raw.error);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                            // Puts the cursor back after the last kept character so typing
                            // continues at the end.
                            etContext.setSelection(replace.length());
                            etContext.addTextChangedListener(this);
                        }
                    } else {
                        //写错了的单词
                        is_wrong = 1;
                        wrong_word = etContext.getText().toString().trim();
                        ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                        ivIndex.setVisibility(View.VISIBLE);
                        //显示正确答案
                        tvCorrotWord.setVisibility(View.VISIBLE);
                        try {
                            tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                        } catch (Exception e) {
                        }
                        // Smart modes clear the field and wait for a correct retype. Test modes
                        // move on after true_time and report the wrong attempt.
                        if (type == 5 || type == 4) {
                            // Marks the word missed, so typing it right afterwards still reports it wrong.
                            isForget = 1;
                            etContext.removeTextChangedListener(this);
                            etContext.setText("");
                            etContext.addTextChangedListener(this);
                            //播放声音
                            MediaPlayer mp = MediaPlayer.create(this, R.raw.error);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        } else {
                            //提示错误
                            handler.removeMessages(type);
                            handler.sendEmptyMessageDelayed(type, true_time);
                        }
                    }
                }
            } else {
                // Shorter input while the answer is shown gets the same copy check on the newest
                // character, always with the error sound. Clearing the field leaves char1 empty;
                // the indexing then throws, and the outer catch ignores it.
                if (tvCorrotWord.getVisibility() == View.VISIBLE) {
                    //已经出现正确答案
                    char[] char1 = s.toString().toCharArray();
                    char[] char2 = word.toCharArray();
                    if (char1[char1.length - 1] != char2[char1.length - 1]) {
                        if (type == 4 || type == 5) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }
                        //不一样就取出最后一位字符
                        String replace = s.toString().substring(0, s.toString().length() - 1);
                        etContext.removeTextChangedListener(this);
                        etContext.setText(replace);
                        MediaPlayer mp = MediaPlayer.create(this, R.raw.error);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                        etContext.setSelection(replace.length());
                        etContext.addTextChangedListener(this);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The parameter hides the field type. Code 1 asks to leave the pre-study test; codes 2 and 3
     * ask to hand in the listening and dictation tests. Pronunciation is stopped first.
     */
    private void onBack(int type) {
        String title = "";
        String type_id = "";
        mediaPlayer.stop();
        if (type == 1) {
            title = "你确定要离开吗?";
        } else if (type == 2) {
            type_id = "1";
            title = "你确定要交卷吗?";

        } else if (type == 3) {
            type_id = "2";
            title = "你确定要交卷吗?";
        }
        // Copied into a variable that isn't reassigned, so the anonymous listener can capture it.
        String finalType_id = type_id;

        new CircleDialog.Builder(this)
                .setText(title)
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirmation the current word and the typed text are sent with "1" as
                        // the last argument. Code 1 sends mode "0", code 2 sends "1" and code 3
                        // sends "2", matching the codes loadDatas uses for those modes. Cancelling
                        // leaves the countdown running.
                        if (type == 1) {
                            mPresenter.getTestWords(unit_id, count + "", word_id, etContext.getText().toString() + "", timer.getText().toString(), "0", "0", "1");
                        } else if (type == 2 || type == 3) {
                            mPresenter.getTestWords(unit_id, count + "", word_id, etContext.getText().toString() + "", timer.getText().toString(), finalType_id, "0", "1");
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .setCancelable(false).show();

    }


}
