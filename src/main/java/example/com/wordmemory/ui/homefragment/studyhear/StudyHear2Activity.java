/*
 * Drives one word-review screen. It reads unit_id, type and type_self from the launching Intent,
 * picks the presenter endpoint from type_self, and asks the presenter for one word at a time. Each
 * word that arrives resets the answer area to hidden and fills in the word, meaning, phonetics and
 * progress. It then starts a countdown of the word's time, which reveals the answer when it runs
 * out, and plays the pronunciation. The outCome3 and next2 callbacks end the screen and open the
 * next step, reusing the incoming Bundle.
 */
package example.com.wordmemory.ui.homefragment.studyhear;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity;
import example.com.wordmemory.utils.StringColorUtils;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;

public class StudyHear2Activity extends BaseActivity implements StudyHear2Contract.View {
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_word_part)
    TextView tvWordPart;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_what)
    ImageView ivWhat;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    private StudyHear2Presenter mPresenter;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_DownTime)
    TextView tv_DownTime;
    /**
     * Number of tv_next presses, sent as the count parameter. The first request in loadDatas sends
     * 0, and the first tv_next press sends 1.
     */
    int count = 0;
    private Bundle bundle;
    private String unit_id;
    /**
     * Set from each delivered word and sent back with the next tv_next request. loadDatas sends an
     * empty string in its place because no word has arrived yet.
     */
    private String word_id;
    /**
     * With 1, getWords() goes in tvWord and getChinese() is the hidden answer; 2 swaps them. It
     * also picks the title and the tv_last labels.
     */
    private int type;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Pronunciation source of the current word, assigned in getTestWordsSucceed and read by
     * play(). It is null until the first word arrives.
     */
    private String PlayerUrl, type_self;
    /**
     * One timer per word. It is cancelled before a replacement is created, on tv_next, on tv_last
     * and in onDestroy, so an old timer cannot reveal a later word's answer.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getContentResid() {
        return R.layout.activity_study_hear2;
    }

    @Override
    protected void initView() {
        // Binding must happen first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        mPresenter = new StudyHear2Presenter(this, this);
        // The extras must be present. The same Bundle is later refilled and passed on in outCome3
        // and next2.
        bundle = getIntent().getExtras();
        mediaPlayer = new MediaPlayer();
        unit_id = bundle.getString("unit_id");
        type = bundle.getInt("type");
        type_self = bundle.getString("type_self");
        // A type_self of "1" selects the self-memory endpoint; null, empty or any other value
        // selects the default. The presenter posts to whatever URL it holds, so this must run
        // before the first getTestWords.
        if (!TextUtils.isEmpty(type_self) && type_self.equals("1")) {
            mPresenter.setUrl("http://203.0.113.10/index.php/Api/LearnApi/selfMemoryWord  ");
        } else {
            mPresenter.setUrl("http://203.0.113.10/index.php/Api/LearnApi/memoryWord");
        }
        if (type == 1) {
            tvTitle.setText("智能记忆");
        } else if (type == 2) {
            tvTitle.setText("智能回忆");
        }

        // The icon becomes an animation list so it can animate during playback; the cast needs
        // that drawable to be an AnimationDrawable.
        ivVoice.setImageResource(R.drawable.lottery_animlist);
        animationDrawable = (AnimationDrawable) ivVoice.getDrawable();
        // When playback ends, the animation goes back to its first frame and stops, leaving a
        // still icon.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
    }

    @Override
    protected void loadDatas() {
        if (type == 1) {
            tvLast.setText("显示中文");
        } else if (type == 2) {
            tvLast.setText("显示英文");
        }
        // The explanation is GONE, but the word part is only INVISIBLE, so its row keeps its space
        // while ivWhat offers a reveal.
        tvExplain.setVisibility(View.GONE);
        tvWordPart.setVisibility(View.INVISIBLE);
        ivWhat.setVisibility(View.VISIBLE);
        // First request: count 0, no word_id, is_continue "0", and type as type_id.
        mPresenter.getTestWords(unit_id, count + "", "", "0", type + "");
    }

    @Override
    public void onBackPressed() {
        ViewUtils.showFinishDialog(StudyHear2Activity.this);
    }

    /**
     * tv_last decides between showing and hiding by comparing its own current label. The label
     * strings written here, in loadDatas, in getTestWordsSucceed and in onFinish must therefore
     * stay identical.
     */
    @OnClick({R.id.tv_last, R.id.tv_next, R.id.iv_voice, R.id.iv_what, R.id.iv_left, R.id.iv_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                if (type == 1) {
                    if (tvLast.getText().equals("显示中文")) {
                        tvExplain.setVisibility(View.VISIBLE);
                        tvWordPart.setVisibility(View.VISIBLE);
                        ivWhat.setVisibility(View.GONE);
                        tvLast.setText("隐藏中文");
                    } else {
                        tvExplain.setVisibility(View.GONE);
                        tvWordPart.setVisibility(View.INVISIBLE);
                        ivWhat.setVisibility(View.VISIBLE);
                        tvLast.setText("显示中文");
                    }
                } else {
                    if (tvLast.getText().equals("显示英文")) {
                        tvExplain.setVisibility(View.VISIBLE);
                        tvWordPart.setVisibility(View.VISIBLE);
                        ivWhat.setVisibility(View.GONE);
                        tvLast.setText("隐藏英文");
                    } else {
                        tvExplain.setVisibility(View.GONE);
                        tvWordPart.setVisibility(View.INVISIBLE);
                        ivWhat.setVisibility(View.VISIBLE);
                        tvLast.setText("显示英文");
                    }
                }
                // After a manual toggle the countdown stops, so it cannot later force the answer
                // open.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case R.id.tv_next:
                // count rises before the request, and the current word_id tells the server which
                // word is being left.
                count++;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mPresenter.getTestWords(unit_id, count + "", word_id, "0", type + "");
                break;
            case R.id.iv_voice:
                play();
                break;
            // Reveals only the explanation, not tvWordPart. It switches tv_last to its hide label,
            // so the next tv_last press hides the answer again.
            case R.id.iv_what:
                if (type == 1) {
                    tvExplain.setVisibility(View.VISIBLE);
                    ivWhat.setVisibility(View.GONE);
                    tvLast.setText("隐藏中文");
                } else {
                    tvExplain.setVisibility(View.VISIBLE);
                    ivWhat.setVisibility(View.GONE);
                    tvLast.setText("隐藏英文");
                }
                break;
            // The back arrow and the system back button both lead to the same finish dialog.
            case R.id.iv_left:
                ViewUtils.showFinishDialog(StudyHear2Activity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // stop() throws IllegalStateException in some player states, such as idle after reset. The
        // try keeps that from skipping release or crashing the teardown.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any playing audio when the screen leaves the foreground.
        mediaPlayer.pause();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {
        // Reached both on a network or parse failure and on server status 0; either way the screen
        // closes.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getTestWordsSucceed(StudyHear2Bean.DataBean beans) {
        tvExplain.setVisibility(View.GONE);
        tvWordPart.setVisibility(View.INVISIBLE);
        ivWhat.setVisibility(View.VISIBLE);
        if (type == 1) {
            tvLast.setText("显示中文");
        } else {
            tvLast.setText("显示英文");
        }
        if (type == 1) {
            tvWord.setText(beans.getWords());
            tvExplain.setText(beans.getChinese());
        } else if (type == 2) {
            tvWord.setText(beans.getChinese());
            tvExplain.setText(beans.getWords());
        }
        // Example: learn_num 3 and word_num "20" give the label 3/20 and a bar at 3 of a 20
        // maximum. word_num must parse as an integer or parseInt throws.
        tvTestAmount.setText(beans.getLearn_num() + "/" + beans.getWord_num());
        sbTest.setMax(Integer.parseInt(beans.getWord_num()));
        sbTest.setProgress(beans.getLearn_num());
        tvSymbol.setText(beans.getPhonetic_alphabet());
        String syllable = beans.getSyllable();
        // The syllable text is colored around its "/" separators; a null or empty syllable clears
        // the row.
        if (!TextUtils.isEmpty(syllable)) {
            tvWordPart.setText(StringColorUtils.setColor(StudyHear2Activity.this, syllable, "/"));
        } else {
            tvWordPart.setText("");
        }
        word_id = beans.getId();
        PlayerUrl = beans.getPronunciation();

        // word_time arrives in seconds. With 5, the timer runs 5050 ms and the ticks, roughly one
        // per second, display 5, 4, 3, 2, 1 before onFinish.
        int word_time = beans.getWord_time();
        word_time = word_time * 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(word_time + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_DownTime.setText(String.valueOf((int) ((millisUntilFinished) / 1000)));
            }

            @Override
            public void onFinish() {
                // Running out of time reveals both the explanation and the word part and switches
                // tv_last to its hide label, the same as a manual tv_last reveal.
                if (type == 1) {
                    tvExplain.setVisibility(View.VISIBLE);
                    tvWordPart.setVisibility(View.VISIBLE);
                    ivWhat.setVisibility(View.GONE);
                    tvLast.setText("隐藏中文");
                } else {
                    tvExplain.setVisibility(View.VISIBLE);
                    tvWordPart.setVisibility(View.VISIBLE);
                    ivWhat.setVisibility(View.GONE);
                    tvLast.setText("隐藏英文");
                }
            }
        };
        countDownTimer.start();
        // play() reads PlayerUrl, so it must come after the assignment above.
        play();
    }

    @Override
    public void outCome3(String info) {
        bundle.putString("unit_id", unit_id);
        if (type == 1) {
            bundle.putInt("type", 2);
            bundle.putString("type_self", type_self);
            gotoActivity(StudyHear2Activity.class, false, bundle);
        } else if (type == 2) {
            bundle.putInt("type", 4);
            bundle.putString("type_self", type_self);
            gotoActivity(StudyWriteActivity.class, false, bundle);
        }
        finish();
    }

    @Override
    public void next2(String info) {
        if (type == 1) {
            bundle.putInt("type", 4);
        } else if (type == 2) {
            bundle.putInt("type", 5);
        }
        if (!TextUtils.isEmpty(type_self) && type_self.equals("1")) {
            if (type == 1) {
                bundle.putInt("type", 2);
                bundle.putString("type_self", type_self);
                gotoActivity(StudyHear2Activity.class, false, bundle);
            } else if (type == 2) {
                bundle.putInt("type", 4);
                bundle.putString("type_self", type_self);
                gotoActivity(StudyWriteActivity.class, false, bundle);
            }
            finish();
        } else {
            gotoActivity(StudyHearActivity.class, true, bundle);
            finish();
        }
    }

    /**
     * Resets the single shared player, loads PlayerUrl asynchronously and starts playback in
     * onPrepared, so loading does not block the UI thread. The animation starts at once and is
     * stopped by the completion listener set in initView.
     */
    public void play() {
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
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int isTag = 0;
    /**
     * Dialog button styles: this one sets green text, and configButton2 sets grey text.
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
}
