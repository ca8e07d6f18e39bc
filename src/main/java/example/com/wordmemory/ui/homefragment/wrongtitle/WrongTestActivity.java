/*
 * Runs a timed spelling test over previously wrong words: each round the presenter fetches one
 * word, the screen shows its meaning text or a pronunciation button, and the user types it on a
 * custom keyboard. A countdown expiry, a full-length entry or the second keyboard button marks the
 * round and queues a one-second delayed handler message. That message sends the typed text, round
 * counter and word id back through the presenter to fetch the next word. The presenter's response
 * status decides between a new word and the finish dialog. The word, its id, the countdown and the
 * player URL are replaced each round.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle;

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
import example.com.wordmemory.ui.meFragment.MessageEvent;
import example.com.wordmemory.utils.StringColorUtils;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WrongTestActivity extends BaseActivity implements WrongTestContract.View, TextWatcher {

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
    private WrongTestPresenter mPresenter;
    /**
     * Id of the word on screen, set from each response and sent with the next request alongside
     * the typed answer.
     */
    private String word_id;
    private CountDownTimer countDownTimer;
    private Bundle bundle;
    /**
     * Test mode from the intent extras, default 0; 1 shows the speaker and auto-plays, any other
     * value shows the meaning text. It is also sent as type_id and used as the handler's message
     * code.
     */
    private int type;
    private KeyboardManager keyboardManagerAbc;
    private ABCKeyboard abcKeyboard, numberKeyboard;
    String type_err;
    private String wrod_id;
    /**
     * Target spelling; its length caps the input and triggers checking in onTextChanged. It is
     * null before the first response, so the checks that use it sit inside try blocks.
     */
    private String word;
    private MediaPlayer mediaPlayer;
    /**
     * Pronunciation URL, set only in mode 1 just before play().
     */
    private String PlayerUrl;

    /**
     * Rounds advanced so far; incremented before each follow-up request and sent as its count, so
     * the first answered word goes out with "1" after the initial "0".
     */
    private int count = 0;
    private AnimationDrawable animationDrawable;
    /**
     * Advances to the next word. Every sender removes pending messages with the same code first,
     * so at most one advance is queued even if a timeout and a full entry land within the same
     * second.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops this word's countdown so its onFinish cannot mark the round again while the
            // next word loads.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            count++;
            tvCorrotWord.setVisibility(View.GONE);
            mPresenter.getTestWords(count + "", word_id, etContext.getText().toString(), type + "");
        }
    };

    @Override
    public int getContentResid() {
        // Keeps the system input method hidden so only the custom keyboard bound to etContext
        // edits the answer.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.activity_wrong_test;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.pause();
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Requires the intent to carry extras; type and type_err are read from them.
        bundle = getIntent().getExtras();
        type = bundle.getInt("type", 0);
        type_err = bundle.getString("type_err");
        mediaPlayer = new MediaPlayer();
        tvTitle.setText("错题集测试");
        mPresenter = new WrongTestPresenter(this, this);
        keyboardManagerAbc = new KeyboardManager(this);
        // Two layouts from the same keyboard class; each one's shift key rebinds the editor to the
        // other (see the onShift overrides below).
        abcKeyboard = new ABCKeyboard(this, ABCKeyboard.DEFAULT_ABC_XML_LAYOUT);
        numberKeyboard = new ABCKeyboard(this, ABCKeyboard.DEFAULT_NUMBER_XML_LAYOUT);
        keyboardManagerAbc.bindToEditor(etContext, abcKeyboard);
        etContext.requestFocus();
        rvPron.setImageResource(R.drawable.lottery_animlist2);
        if (type == 1) {
            rvPron.setVisibility(View.VISIBLE);
            tvSymbol.setVisibility(View.GONE);
        } else {
            tvSymbol.setVisibility(View.VISIBLE);
            rvPron.setVisibility(View.GONE);
        }
        // The cast relies on the drawable set above being an animation list; play() starts it and
        // the handler and completion listener reset it to frame 0.
        animationDrawable = (AnimationDrawable) rvPron.getDrawable();
        timer.setBase(SystemClock.elapsedRealtime());
        // The base was just set to now, so this is 0 and the format becomes "00:%s"; Chronometer
        // fills %s with MM:SS, so after 65 seconds it reads 00:01:05.
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        // Answer checking runs from onTextChanged once this listener is registered.
        etContext.addTextChangedListener(this);
        // The first extra key leaves through the finish dialog; the second reveals the word and
        // counts the round as wrong.
        keyboardManagerAbc.setTextTv1("退出测试");
        keyboardManagerAbc.setTextTv2("忘记了");
        keyboardManagerAbc.setBackgroundTv1(R.drawable.main_rectangle_key);
        keyboardManagerAbc.setBackgroundTv2(R.drawable.main_rectangle_key2);
        keyboardManagerAbc.setOnListener(new KeyboardManager.onClickListener() {
            @Override
            public void OnListenerTv1() {
                showFinishDialog();
            }

            @Override
            public void OnListenerTv2() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                try {
                    // The empty second argument renders the full word against no typed text; a
                    // failure here is ignored and the view is still shown.
                    tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, ""));
                } catch (Exception e) {

                }
                tvCorrotWord.setVisibility(View.VISIBLE);
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                // Leaves the revealed word on screen for one second, then the handler submits the
                // current entry and loads the next word.
                handler.removeMessages(type);
                handler.sendEmptyMessageDelayed(type, 1000);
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
                // Shift on the number layout switches back to letters and redisplays the keyboard.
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
        // When playback ends, the speaker animation returns to its first frame.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
    }

    @Override
    protected void loadDatas() {
        // First request: count "0" with an empty word id and answer, since no word has been shown
        // yet.
        mPresenter.getTestWords("0", "", "", type + "");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onBackPressed() {
        // The back key opens the ViewUtils dialog instead of closing the screen directly.
        ViewUtils.showFinishDialog(WrongTestActivity.this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onEmpty() {

    }

    @OnClick({R.id.iv_left, R.id.rv_pron})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rv_pron:
                play();
                break;
            case R.id.iv_left:
                showFinishDialog();
                break;
        }
    }

    @Override
    public void showFinishDialog() {
        // Audio is stopped before the dialog appears.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        ConfigButton configButton = new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.textColor = Color.parseColor("#22CB91");
            }
        };
        ConfigButton configButton1 = new ConfigButton() {
            @Override
            public void onConfig(ButtonParams params) {
                params.textColor = Color.parseColor("#ACACAC");
            }
        };
        // The dialog cannot be dismissed and has only a positive button, so the user can only
        // confirm and leave.
        new CircleDialog.Builder(this)
                .setText("你已经测试完本次全部错题")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the quit for this mode, then closes without waiting for the
                        // reply.
                        mPresenter.getBack(type + "");
                        finish();
                    }
                })
                .configPositive(configButton)
                .setCancelable(false)
                .show();
    }

    public void play() {

        try {
            // The animation starts at once; the completion listener resets it.
            animationDrawable.start();
            // reset returns the player to idle so setDataSource can take a new URL on every round
            // or tap.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(PlayerUrl);
            // Preparation is asynchronous and its callback arrives later on the main thread, so
            // the listener registered just after this still starts playback.
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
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
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // Checks only when the entry reaches the word's length, which the length filter makes
            // the maximum; for "apple" nothing happens until the fifth letter.
            if (charSequence.toString().length() == word.length()) {
                if (word.equals(etContext.getText().toString().trim())) {
                    ivIndex.setImageResource(R.mipmap.zntx_cont_icon_right);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setText(word);
                } else {
                    ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                    ivIndex.setVisibility(View.VISIBLE);
                    tvCorrotWord.setVisibility(View.VISIBLE);
                    try {
                        // Shows the word highlighted against the trimmed entry; formatting errors
                        // are ignored.
                        tvCorrotWord.setText(StringColorUtils.getSpannableString2(word, etContext.getText().toString().trim()));
                    } catch (Exception e) {

                    }
                }
                // Right or wrong, the mark stays for one second before the handler submits the
                // entry and loads the next word.
                handler.removeMessages(type);
                handler.sendEmptyMessageDelayed(type, 1000);

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and any queued advance so neither touches views or the presenter
        // after destruction, then releases the player.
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
    public void getTestWordsSucceed(WrongTestBean.DataBean bean) {
        // Posts event code 1111 on the default EventBus each time a word arrives.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setCode(1111);
        EventBus.getDefault().post(messageEvent);
        // Clears the previous round's marks and entry before the new word is stored; the resulting
        // empty text does not reach a non-empty word's length, so no check fires.
        tvCorrotWord.setVisibility(View.GONE);
        ivIndex.setVisibility(View.GONE);
        etContext.setText("");
        word_id = bean.getId();
        word = bean.getWords();
        // Seconds to milliseconds: 10 becomes 10000, so the timer runs 10050 ms. The extra 50 ms
        // makes the first tick's integer division show 10 rather than 9.
        int word_time = bean.getWord_time() * 1000;
        countDownTimer = new CountDownTimer(word_time + 50, 1000) {
            //设置倒计时的时长  1000：代表每次减少的时间间隔为1000  面板更新间隔
            @Override
            public void onTick(long millisUntilFinished) {//表示剩余时间
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // A timeout counts as wrong and schedules the same one-second advance, which
                // submits whatever partial text is there.
                ivIndex.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                ivIndex.setVisibility(View.VISIBLE);
                handler.removeMessages(type);
                handler.sendEmptyMessageDelayed(type, 1000);
            }
        };
        countDownTimer.start();//开始计时
        // The length filter is applied only for non-empty words and limits the entry to the word's
        // length.
        if (word.length() > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(word.length())};
            etContext.setFilters(filters);
        }
        tvSymbol.setText(bean.getChinese() + "");
        tvCorrect.setText(bean.getRight_num() + "");
        tvError.setText(bean.getWrong_num() + "");
        // Progress, e.g. finish 3 of 12 gives "3/12" and the bar at 3 of max 12.
        tvTestAmount.setText(bean.getFinish_num() + "/" + bean.getWrong_all_num());
        sbTest.setMax(bean.getWrong_all_num());
        sbTest.setProgress(bean.getFinish_num());
        // In mode 1 the pronunciation plays automatically for each new word.
        if (type == 1) {
            PlayerUrl = bean.getPronunciation();
            play();
        }

    }
}
