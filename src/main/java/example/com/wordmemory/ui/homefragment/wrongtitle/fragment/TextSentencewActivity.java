/*
 * An Android screen that runs a timed sentence-building test: it fetches one sentence at a time
 * from the server, shows its word slots in rv1 and candidate words in rv2, and lets the user move
 * candidates into the empty slots. Tapping a candidate fills the first empty slot. Tapping a
 * filled slot before grading gives the word back to the pool. Once every blank is filled, or the
 * countdown runs out, the answer is graded, posted with submitSentenceTest and marked with a right
 * or wrong icon. The next and last buttons fetch again with the shared count, is_reset and
 * sentence_id state. A status 5 reply ends the test with a score dialog. One shared MediaPlayer
 * plays the sentence and word audio.
 */
package example.com.wordmemory.ui.homefragment.wrongtitle.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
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
import example.com.wordmemory.ui.MainActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TextSentencewActivity extends BaseActivity {

    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_sentence)
    TextView tvSentence;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.rv_1)
    RecyclerView rv1;
    @BindView(R.id.rv_2)
    RecyclerView rv2;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    RelativeLayout ll2;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.iv_judge)
    ImageView ivJudge;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.rl_1)
    ConstraintLayout rl1;
    @BindView(R.id.tv_correct)
    TextView tvCorrect;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_fen)
    ImageView iv_fen;

    /**
     * adapter holds the sentence's slots (words_list), where is_default 1 marks a fixed word and 0
     * a blank filled through word_anseer; adapter2 holds answer_options, whose clock flag marks an
     * option already placed in a slot.
     */
    StudySentencewAdapter adapter;
    StudySentencew2Adapter adapter2;
    /**
     * Rebuilt for each sentence in dataForMat; cancelled before every fetch, after grading, on
     * destroy and when leaving, so an old timer's onFinish cannot grade a newer sentence.
     */
    private CountDownTimer countDownTimer;
    String unit_id;
    /**
     * Raised by one on each tap of tv_next and sent with every fetch as "count".
     */
    int count = 0;
    /**
     * Set to 1 only after a fully correct answer; while it is 1, tapping a slot plays that word's
     * sound instead of taking the word out. Reset to 0 by each fetch, by a wrong answer and by a
     * timeout.
     */
    int current = 0;
    /**
     * 1 after tv_last, 0 after tv_next; sent with both fetch and submit, and while it is 1 a
     * correct answer shows no score animation or sound.
     */
    int is_reset = 0;
    private AnimationDrawable animationDrawable;
    private MediaPlayer mediaPlayer;
    /**
     * Audio source of the sentence on screen; iv_play is hidden when it is empty.
     */
    private String pronunciation;
    /**
     * Fades iv_fen from opaque to transparent over 2000 ms; setFillAfter keeps it hidden once the
     * fade ends.
     */
    private AlphaAnimation mHideAnimation;
    String sentence_class_id;

    @Override
    public int getContentResid() {
        return R.layout.activity_text_sentencew;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        unit_id = getIntent().getStringExtra("unit_id");
        sentence_class_id = getIntent().getStringExtra("sentence_class_id");
        mediaPlayer = new MediaPlayer();
        tvTitle.setText("句子测试");
        // iv_fen starts invisible and only becomes opaque briefly, on a correct answer.
        iv_fen.setAlpha(0f);
        mHideAnimation = new AlphaAnimation(1.f, 0.f);
        mHideAnimation.setDuration(2000);
        mHideAnimation.setFillAfter(true);
        ivPlay.setImageResource(R.drawable.lottery_animlist2);
        // The cast needs lottery_animlist2 to be an animation-list drawable; the same object is
        // started by play and reset when playback completes.
        animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
        // Each RecyclerView gets its own FlexboxLayoutManager because one LayoutManager instance
        // cannot serve two RecyclerViews; both wrap the word chips in rows from the start edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW); //设置主轴排列方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START); //设置子条目在主轴上如何对齐
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexDirection(FlexDirection.ROW); //设置主轴排列方式
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START); //设置子条目在主轴上如何对齐
        rv1.setLayoutManager(layoutManager);
        rv2.setLayoutManager(layoutManager2);
        adapter = new StudySentencewAdapter();
        adapter2 = new StudySentencew2Adapter();
        rv1.setAdapter(adapter);
        rv2.setAdapter(adapter2);
        // When any clip on the shared player ends, the speaker icon goes back to its first frame
        // and stops.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        });
        // Called last, after the adapters are attached, because dataForMat writes straight into
        // both adapters.
        getDataFromServer();
    }

    /**
     * Button text colors for the leave dialog in onBack: configButton for the confirm button,
     * configButton2 for cancel.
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
     * Posts the word id with the saved token; on status 1 it plays data.sound with animate 0, so
     * the speaker icon stays still, and otherwise shows the server's info as a toast. Malformed
     * JSON is only printed.
     */
    private void getWordPronu(String word_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("word_id", word_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/getWordSound ")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int status = object.getInt("status");
                            String info = object.getString("info");
                            if (status == 1) {
                                String sound = object.getJSONObject("data").getString("sound");
                                play(sound,0);
                            } else {
                                ToastUtil.showToast(info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void loadDatas() {
        // Slot taps: if the sentence was answered correctly (current 1) the tapped word is voiced;
        // otherwise a filled blank can be emptied while no grade is shown.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if(current==1){
                    getWordPronu(adapter.getData().get(position).getWord_id()+"");
                }else if(ivJudge.getVisibility()!=View.VISIBLE&&adapter.getData().get(position).getIs_default()==0&& !TextUtils.isEmpty(adapter.getData().get(position).getWord_anseer())){
                    for (int i = 0; i < adapter2.getData().size(); i++) {
                        if(adapter2.getData().get(i).isClock()&&adapter2.getData().get(i).getSentence_word().equals(adapter.getData().get(position).getWord_anseer())){
                            adapter.getData().get(position).setWord_anseer("");
                            adapter2.getData().get(i).setClock(false);
                            break;
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Taps are ignored once a grade is shown or when the option is already in a slot,
                // so one option can never fill two blanks.
                if(ivJudge.getVisibility()==View.VISIBLE||adapter2.getData().get(position).isClock()) return;
                adapter2.getData().get(position).setClock(true);
                // Fills the first empty blank in slot order. For slots [I(fixed), _, _], tapping
                // "am" gives [I, am, _].
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if(adapter.getData().get(i).getIs_default()==0&& TextUtils.isEmpty(adapter.getData().get(i).getWord_anseer())){
                        adapter.getData().get(i).setWord_anseer(adapter2.getData().get(position).getSentence_word());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // A fill-check is made after every placement; grading starts only when no blank
                // (is_default 0) is left empty.
                boolean allFilled = true;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if(adapter.getData().get(i).getIs_default()==0&& TextUtils.isEmpty(adapter.getData().get(i).getWord_anseer())){
                        allFilled = false;
                    }
                }
                if(allFilled){
                    boolean hasWrong = false;
                    // Each blank whose chosen word differs from its expected word is flagged with
                    // color 1 so the adapter can mark it; fixed words are never compared.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if(adapter.getData().get(i).getIs_default()==0&&!adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())){
                            adapter.getData().get(i).setColor(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if(adapter.getData().get(i).getIs_default()==0&&!adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())){
                            hasWrong = true;
                            break;
                        }
                    }
                    //在这里提交成绩
                    submitSentenceTest();
                    ivJudge.setVisibility(View.VISIBLE);
                    ll_3.setVisibility(View.VISIBLE);
                    // A wrong answer leaves the option area showing and current at 0; a correct
                    // one sets current to 1, hides the options and shows the note under the "句子注释"
                    // subtitle.
                    if(hasWrong){
                        ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                        current = 0;
                    }else {
                        current = 1;
                        if(is_reset==0){
                            iv_fen.setAlpha(1.0f);
                            iv_fen.startAnimation(mHideAnimation);
                            // The score sound uses its own short-lived player, released on
                            // completion, so it does not reset the shared pronunciation player.
                            MediaPlayer mp = MediaPlayer.create(TextSentencewActivity.this, R.raw.gole);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                        ivJudge.setImageResource(R.mipmap.zntx_cont_icon_right);
                        tvExplain.setVisibility(View.VISIBLE);
                        rv2.setVisibility(View.GONE);
                        tvSubtitle.setText("句子注释");
                    }
                    // Stops the countdown so its onFinish cannot grade and submit the sentence
                    // again.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });
    }

    /**
     * Cancels the running timer and clears current, then asks for the next sentence. sentence_id
     * is the sentence now on screen, so the server can work out the next one from it. Status 1 is
     * parsed with fastjson and shown; status 5 ends the test; any other status shows info as a
     * toast.
     */
    private void getDataFromServer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        current = 0;
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_class_id",sentence_class_id);
        httpParams.put("count", count);
        httpParams.put("is_reset", is_reset);
        httpParams.put("sentence_id", sentence_id);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/getSentenceTest")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int status = object.getInt("status");
                            String info = object.getString("info");
                            if (status == 1) {
                                TextSentencewBean bean = JSON.parseObject(response.body(), TextSentencewBean.class);
                                dataForMat(bean);
                            } else if(status==5){
                                String test_score=object.getJSONObject("data").getString("test_score");
                                View view = LayoutInflater.from(TextSentencewActivity.this).inflate(R.layout.item_custom3, null);
                                final TextView tv_back = view.findViewById(R.id.tv_back);
                                final TextView tv_next = view.findViewById(R.id.tv_next);
                                TextView tv_title = view.findViewById(R.id.tv_title);
                                TextView tv_score = view.findViewById(R.id.tv_score);
                                tv_score.setText(test_score);
                                final AlertDialog dialog = new AlertDialog.Builder(TextSentencewActivity.this,R.style.dialogNoBg).create();
                                dialog.setView(view);
                                dialog.setCancelable(false);
                                tv_title.setText("本次测试成绩为");
                                tv_next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Bundle bundle=new Bundle();
                                        bundle.putString("unit_id",unit_id);
                                        bundle.putString("type","word");
                                        // Opens TestResultActivity with the unit id and type
                                        // "word"; the true flag is passed to gotoActivity, as on
                                        // the back path.
                                        gotoActivity(TestResultActivity.class,true,bundle);
                                    }
                                });
                                tv_back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        gotoActivity(MainActivity.class, true);
                                    }
                                });
                                dialog.show();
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
     * Id of the displayed sentence, set by dataForMat and sent with both fetch and submit.
     */
    String sentence_id;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;

    /**
     * Puts the screen back into answering mode (result row, grade icon and note hidden, options
     * shown), starts a new countdown and fills the progress, counters, texts and both word lists
     * from the reply.
     */
    private void dataForMat(TextSentencewBean bean) {
        ll_3.setVisibility(View.INVISIBLE);
        ivJudge.setVisibility(View.INVISIBLE);
        tvExplain.setVisibility(View.GONE);
        tvSubtitle.setText("备选区");
        rv2.setVisibility(View.VISIBLE);
        TextSentencewBean.DataBean data = bean.getData();
        sentence_id = data.getId();
        // word_time arrives in seconds. For 30 s the timer runs 30050 ms; the extra 50 ms keeps
        // the first ticks' integer division at 30 rather than 29, as tick callbacks arrive
        // slightly late.
        int word_time = data.getWord_time() * 1000;
        tvDownTime.setText(String.valueOf(word_time));
        countDownTimer = new CountDownTimer(word_time + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            // On timeout the sentence is graded as it stands: empty blanks never equal their word,
            // so they are flagged too. The answer is submitted and the wrong icon is always shown,
            // even if every filled word was right.
            @Override
            public void onFinish() {
                tvDownTime.setText("0");
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if(adapter.getData().get(i).getIs_default()==0&&!adapter.getData().get(i).getWord().equals(adapter.getData().get(i).getWord_anseer())){
                        adapter.getData().get(i).setColor(1);
                    }
                }
                adapter.notifyDataSetChanged();
                submitSentenceTest();
                ivJudge.setVisibility(View.VISIBLE);
                ll_3.setVisibility(View.VISIBLE);
                ivJudge.setImageResource(R.mipmap.znmx_cont_icon_wrong);
                current = 0;
            }
        };
        countDownTimer.start();
        tvTestAmount.setText(data.getFinish_num() + "/" + data.getWord_num());
        //将试题数量转换为百分比
        BigDecimal b1 = new BigDecimal(Double.valueOf(data.getFinish_num()));
        BigDecimal b2 = new BigDecimal(Double.valueOf(data.getWord_num()));
        double value = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
        sbTest.setProgress((int) value);
        tvCorrect.setText(data.getRight_num() + "");
        tvError.setText(data.getWrong_num() + "");
        tvWord.setText(data.getSentence_meaning());
        tvSentence.setText(data.getSentence());
        pronunciation = data.getPronunciation();
        // The play button only shows when the sentence has audio.
        if (TextUtils.isEmpty(pronunciation)) {
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
        tvSubtitle.setText("备选区");
        tvExplain.setText(data.getSentence_note());
        // setNewData replaces both lists, which drops the previous sentence's slot answers and
        // option locks.
        adapter.setNewData(data.getWords_list());
        adapter2.setNewData(data.getAnswer_options());
    }


    /**
     * iv_play plays the sentence audio with the speaker animation. tv_last fetches with is_reset
     * 1. tv_next counts forward, submits only if the sentence was not yet graded, then fetches.
     * iv_left asks before leaving.
     */
    @OnClick({R.id.iv_left, R.id.tv_next, R.id.tv_last, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                play(pronunciation,1);
                break;
            case R.id.tv_last:
                is_reset = 1;
                getDataFromServer();
                break;
            case R.id.tv_next:
                count++;
                is_reset = 0;
                if (ivJudge.getVisibility() != View.VISIBLE) {
                    submitSentenceTest();
                }
                getDataFromServer();
                break;
            case R.id.iv_left:
                onBack();
                break;
        }
    }

    private void submitSentenceTest() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("unit_id", unit_id);
        httpParams.put("sentence_id", sentence_id);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (sb.length() != 0) sb.append(" ");
            if (adapter.getData().get(i).getIs_default() == 1) {
                sb.append(adapter.getData().get(i).getWord());
            } else {
                sb.append(adapter.getData().get(i).getWord_anseer());
            }
        }
        httpParams.put("input_sentence", sb.toString());
        httpParams.put("is_reset", is_reset);
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<String>post("http://203.0.113.1/index.php/Api/SentenceApi/submitSentenceTest")
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }

    /**
     * Releases the shared player after cancelling the timer; an exception thrown by stop or
     * release is only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the shared player to the idle state that setDataSource requires, so a new clip
     * can replace one still playing. Playback starts when async preparation ends; animate 1 also
     * starts the speaker animation, which the completion listener stops. Any failure, such as a
     * bad source, is printed and nothing plays.
     */
    public void play(String pronunciation,final int animate) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(pronunciation);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    if(animate==1){
                        animationDrawable.start();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * System back goes through the same confirmation as the on-screen back icon.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Stops audio at once, then shows a non-cancelable dialog. Confirm cancels the countdown and
     * closes the screen; cancel only closes the dialog, and the audio stays stopped.
     */
    private void onBack() {
        mediaPlayer.stop();
        String title = "你确定要离开吗?";
        new CircleDialog.Builder(this)
                .setText(title)
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        finish();
                    }
                })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .setCancelable(false)
                .show();
    }
}
