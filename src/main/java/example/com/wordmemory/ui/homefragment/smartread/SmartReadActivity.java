/*
 * Runs a guided read-along session: it shows one word at a time with its symbol, syllables,
 * meaning and example sentences, plays the pronunciation, and steps forward or back through the
 * unit. SmartReadPresenter does the network work. Every step calls getTestWords, and the reply
 * comes back through getTestWordsSucceed, next2, outCome3 or onEmpty. The "type" extra picks which
 * endpoint the presenter uses and is passed on to StudyHear2Activity when the unit ends. One
 * MediaPlayer serves both the word audio and the example audio, and its completion listener resets
 * every play animation.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.ui.homefragment.studyhear.StudyHear2Activity;
import example.com.wordmemory.utils.StringColorUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;
import example.com.wordmemory.view.WrapContentLinearLayoutManager;

import java.io.IOException;
import java.util.List;

public class SmartReadActivity extends BaseActivity implements SmartReadContract.View {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_word_part)
    TextView tvWordPart;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_right)
    TextView tvRight;
    String words;
    String Symbol;
    String Chinese;
    String Syllable;
    private String PlayerUrl;
    private String type;
    SmartReadAdapter adapter;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    private String unit_id;
    private String iscont;
    private String word_id;
    /**
     * count is the position sent to the server and starts at 0; up_num counts consecutive steps
     * back and returns to 0 on any step forward.
     */
    int count = 0;
    int up_num = 0;
    private SmartReadPresenter mPresenter;
    /**
     * Row of the example whose audio was chosen last; play() marks this row as playing once the
     * audio is ready.
     */
    private int pos = 0;


    @Override
    public int getContentResid() {
        return R.layout.activity_smart_read;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        tvTitle.setText("智能跟读");
        mediaPlayer = new MediaPlayer();

        Bundle bundle = getIntent().getExtras();
        unit_id = bundle.getString("unit_id");
        iscont = bundle.getString("iscont");
        type = bundle.getString("type");

        mPresenter = new SmartReadPresenter(this, this);
        // setUrl must run before loadDatas, because every request posts to the URL set here.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            mPresenter.setUrl("http://203.0.113.1/index.php/Api/LearnApi/selfReadWord ");
        } else {
            mPresenter.setUrl("http://203.0.113.1/index.php/Api/LearnApi/readWord ");
        }

        adapter = new SmartReadAdapter();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        ivVoice.setImageResource(R.drawable.lottery_animlist);
        animationDrawable = (AnimationDrawable) ivVoice.getDrawable();


        // On completion the header animation goes back to its first frame and every row's play
        // flag is cleared. The list is then redrawn so the row animations stop too.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setIsPlay(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_pronunciation:
                        // A row without example audio only shows a message. Otherwise the row's
                        // URL replaces PlayerUrl, so tapping the voice icon afterwards replays
                        // this example rather than the word until the next word loads.
                        if (TextUtils.isEmpty(SmartReadActivity.this.adapter.getData().get(position).getExample_pronunciation())) {
                            ToastUtil.showToast("不能播放");
                        } else {
                            pos = position;
                            PlayerUrl = SmartReadActivity.this.adapter.getData().get(position).getExample_pronunciation();
                            play();
                        }
                        break;


                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        // The first request sends count 0, no word_id and no up_num; a missing iscont extra is
        // sent as "0".
        if (TextUtils.isEmpty(iscont)) {
            iscont = "0";
        }
        mPresenter.getTestWords(unit_id, count + "", "", iscont, "");

    }

    /**
     * Back opens the same finish dialog as the left icon instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        ViewUtils.showFinishDialog(this);
    }


    @OnClick({R.id.iv_left, R.id.tv_last, R.id.tv_next, R.id.tv_error, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                // At the first word nothing is sent. Otherwise, starting from count 3 with up_num
                // 0, two taps send count 2 with up_num 1 and then count 1 with up_num 2, each with
                // the word_id currently shown.
                if (count == 0) {
                    ToastUtil.showToast("没有上一个了");
                    return;
                }
                count--;
                up_num++;
                mPresenter.getTestWords(unit_id, count + "", word_id, "0", up_num + "");
                break;
            case R.id.tv_next:
                // A step forward sends the current word_id with an empty up_num, so the server
                // gets no back-step count.
                count++;
                up_num = 0;
                mPresenter.getTestWords(unit_id, count + "", word_id, "0", "");
                break;
            case R.id.tv_error:
                // ErrorActivity shows the four strings and forwards the two ids to
                // ErrorRecoveryActivity for the submission.
                Bundle bundle = new Bundle();
                bundle.putString("unit_id", unit_id);
                bundle.putString("word_id", word_id);
                bundle.putString("words", words);
                bundle.putString("Symbol", Symbol);
                bundle.putString("Chinese", Chinese);
                bundle.putString("Syllable", Syllable);
                gotoActivity(ErrorActivity.class, false, bundle);
                break;
            case R.id.iv_voice:
                play();
                break;
            case R.id.iv_left:
                ViewUtils.showFinishDialog(this);
                break;
        }

    }


    /**
     * Each call resets the player, so a new tap stops whatever was playing and loads PlayerUrl
     * afresh. Preparation is asynchronous, and playback and the animation only start in
     * onPrepared.
     */
    public void play() {
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(PlayerUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    System.out.println("1111111111111111");
                    mediaPlayer.start(); //开始播放
                    animationDrawable.start();
                    // pos can point past the current list after a shorter example list has loaded,
                    // so a failed lookup is ignored.
                    try {
                        adapter.getData().get(pos).setIsPlay(1);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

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
     * The screen closes when the presenter reports that there is no data.
     */
    @Override
    public void onEmpty() {
        finish();
    }

    /**
     * Any exception from stopping or releasing the player is logged rather than thrown out of
     * onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing here stops the audio while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mediaPlayer.pause();
    }

    @Override
    public void onNetError() {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getTestWordsSucceed(SmartReadBean.DataBean beans) {

        // The counter and the seek bar both come from the reply: learn_num 3 and word_num "20"
        // show "3/20" with the bar at 3 of 20. word_num is a string parsed with Integer.parseInt,
        // so a non-numeric value throws.
        tvTestAmount.setText(beans.getLearn_num() + "/" + beans.getWord_num());

        sbTest.setMax(Integer.parseInt(beans.getWord_num()));
        sbTest.setProgress(beans.getLearn_num());

        // These four fields are kept for the correction screen as well as for display.
        words = beans.getWords();
        Symbol = beans.getPhonetic_alphabet();
        Chinese = beans.getChinese();
        Syllable = beans.getSyllable();


        tvWord.setText(words);
        tvSymbol.setText(Symbol);
        tvExplain.setText(Chinese);
        // An empty syllable string clears the view instead of going through StringColorUtils.
        if (!TextUtils.isEmpty(Syllable)) {
            tvWordPart.setText(StringColorUtils.setColor(this, Syllable, "/"));
        } else {
            tvWordPart.setText("");
        }

        PlayerUrl = beans.getPronunciation();
        List<SmartReadBean.DataBean.ExampleListBean> exampleListBeanList = beans.getExample_list();
        // The word is set before the new rows so that each row highlights this word and not the
        // previous one.
        adapter.setWord(beans.getWords());
        adapter.setNewData(exampleListBeanList);
        // word_id is stored for the next back or forward request and for corrections, and the
        // word's audio then plays automatically.
        word_id = beans.getId();
        play();

    }

    /**
     * Status 3 and status 2 take the same route: StudyHear2Activity opens with type 1, the unit
     * and this screen's type, and this screen closes. The info text is not used.
     */
    @Override
    public void outCome3(String info) {

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("unit_id", unit_id);
        bundle.putString("type_self", type);
        gotoActivity(StudyHear2Activity.class, false, bundle);
        finish();

    }

    /**
     * Handled the same way as outCome3.
     */
    @Override
    public void next2(String info) {

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("unit_id", unit_id);
        bundle.putString("type_self", type);
        gotoActivity(StudyHear2Activity.class, false, bundle);
        finish();
    }
}
