/*
 * Runs one listening challenge: it requests a word from the presenter, shows progress, plays the
 * pronunciation, and lets the user pick the matching meaning from the grid before a per-word
 * countdown ends. A pick, a skip or a timeout ends the word, and after a delay the handler
 * requests the next word with the running count, the word id, the chronometer text and the result.
 * The presenter answers with the next word, a score dialog, a prompt for the next review group, or
 * a completion prompt. Type 4 is review mode, which first fetches a group number and then pages
 * through groups with p.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.utils.ViewUtils;
import example.com.wordmemory.view.MySeekBar;

import java.io.IOException;
import java.util.List;

public class HearingChallengeActivity extends BaseActivity implements HearingChallengeContract.View {
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    Chronometer tvTime;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_right_info)
    TextView tvRightInfo;
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;
    @BindView(R.id.tv_DownTime)
    TextView tvDownTime;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.v_line2)
    View vLine2;
    private String playerUrl;
    private MediaPlayer mediaPlayer;
    HearingAdapter adapter;
    private int type;
    private String unit_id;
    /**
     * Sent with the next request; it becomes "1" only when the tapped cell is the correct one, and
     * goes back to "0" on a new word or a skip.
     */
    String result = "0";//结果
    /**
     * Group number sent to the presenter; in type 4 it starts from the server's group and rises
     * with the next-group prompt.
     */
    int p = 1;//组数
    /**
     * Every message posted here (only what 3 is ever sent) cancels the running countdown and
     * requests the next word.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelling here keeps an old countdown from firing onFinish and scheduling a second
            // advance after the word has moved on.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            //解析下一组数据
            mPresenter.getTestWords(unit_id, count + "", word_id, tvTime.getText().toString(),
                    type + "", result, p, 0);
        }
    };
    private String word_id;//单词id
    /**
     * Rises with each received word and with the next-group prompt, and returns to 0 on any
     * restart.
     */
    private int count = 0;//请求参数
    private HearingChallengePresenter mPresenter;
    private String word;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds to wait after an answer before advancing. It starts at 1 and becomes right_time
     * × 1000 once the server sends a non-zero value, e.g. 2 → 2000.
     */
    private int time = 1;//答对延时事件


    //确认继续弹框按钮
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
        return R.layout.hearing_challenge_activity;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mediaPlayer = new MediaPlayer();
        // The launching intent must carry extras with an int type and a unit_id.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        unit_id = bundle.getString("unit_id");
        // The presenter keeps this activity as its view and calls back into it from network
        // responses.
        mPresenter = new HearingChallengePresenter(this, this);
        if (type == 4) {
            tvTitle.setText("智能复习");
        } else {
            tvTitle.setText("听力闯关");
        }
        adapter = new HearingAdapter();
        // Three columns, so the blank bean at index 4 puts the speaker in the middle of the second
        // row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.bindToRecyclerView(rv);
        rv.setAdapter(adapter);

        //设置开始时间
        tvTime.setBase(SystemClock.elapsedRealtime());
        // This is computed right after setBase, so the difference is about 0 and the format
        // becomes "00:" followed by the chronometer's own minutes and seconds.
        int hour = (int) ((SystemClock.elapsedRealtime() - tvTime.getBase()) / 1000 / 60);
        tvTime.setFormat("0" + String.valueOf(hour) + ":%s");
        tvTime.start();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_1:
                        // Only the first tap on a word counts; once isClick is 1, further meaning
                        // taps are ignored until the next word resets it.
                        if (HearingChallengeActivity.this.adapter.getIsClick() != 1) {
                            //停止音乐播放动画
                            HearingChallengeActivity.this.adapter.getData().get(position).setIsclck(1);
                            HearingChallengeActivity.this.adapter.setIsClick(1);
                            if (HearingChallengeActivity.this.adapter.getData().get(position).getAnswer_results() == 1) {
                                //正确
                                result = "1";
                            } else {
                                result = "0";
                            }
                            // Turns the speaker animation off in the redraw.
                            HearingChallengeActivity.this.adapter.setIsPlay(0);
                            // Clearing any pending message before posting keeps at most one
                            // advance queued.
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, time);
                        }

                        break;
                    case R.id.rv_play:
                        play();
                        break;
                }
            }
        });
        // When playback ends, the speaker animation is turned off.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                HearingChallengeActivity.this.adapter.setIsPlay(0);
                mediaPlayer.stop();
            }
        });
    }

    @Override
    protected void loadDatas() {
        // Review mode needs the group first, and getGroupSucceed then makes the first word
        // request; other types request at once with count 0 and is_new 1.
        if (type == 4) {
            //智能复习(需要查询分组信息)
            mPresenter.getGroup(unit_id);
        } else {
            mPresenter.getTestWords(unit_id, 0 + "", "", "", type + "", result, p, 1);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // stop throws IllegalStateException in some player states such as idle; the catch keeps
        // onDestroy from crashing.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (IllegalStateException e) {
        }
        // Drops a queued advance so no word request is made after the screen is gone.
        handler.removeMessages(3);
    }

    @Override
    public void onBackPressed() {
        ViewUtils.showFinishDialog(this);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }

    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void getTestWordsSucceed(HearBean.DataBean beans) {
        // Each new word starts with result "0" and bumps count for the following request.
        result = "0";
        count++;
        tvNum.setText(beans.getFinish_num() + "/" + beans.getWord_num());//过关数量
        tvRightInfo.setText(beans.getRight_num() + "");
        tvErrorInfo.setText(beans.getWrong_num() + "");
        // word_time arrives as seconds in a string, e.g. "10" → 10000 ms; parseInt throws on
        // non-numeric text.
        int word_time = Integer.parseInt(beans.getWord_time()) * 1000;
        tvDownTime.setText(String.valueOf(word_time));//答题时间
        if (beans.getRight_time() != 0) {
            time = beans.getRight_time() * 1000;
        }

        // The extra 50 ms makes the first tick read 10 rather than 9 for a 10000 ms limit, because
        // 10050 / 1000 = 10.
        countDownTimer = new CountDownTimer((word_time + 50), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDownTime.setText(String.valueOf((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                //超时显示正确按钮
                HearingChallengeActivity.this.adapter.setIsClick(1);
                HearingChallengeActivity.this.adapter.setIsPlay(0);
                for (int i = 0; i < HearingChallengeActivity.this.adapter.getData().size(); i++) {
                    if (HearingChallengeActivity.this.adapter.getData().get(i).getAnswer_results() == 1) {
                        HearingChallengeActivity.this.adapter.getData().get(i).setIsclck(1);
                    }
                }
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, time);
            }
        };
        countDownTimer.start();
        word = beans.getWords();
        word_id = beans.getId();
        sbTest.setMax(beans.getWord_num());//设置总数
        sbTest.setProgress(beans.getFinish_num());//设置当前总数
        tvContent.setText(word);
        tvContent2.setText(beans.getPhonetic_alphabet());

        try {
            List<HearBean.DataBean.ChineseListBean> listBeans = beans.getChinese_list();
            // A blank bean at index 4 gives the speaker cell its slot, and the meanings shift
            // around it. With fewer than four meanings, add throws and the catch leaves the grid
            // and playerUrl unchanged.
            listBeans.add(4, new HearBean.DataBean.ChineseListBean());
            // isClick is reset before the new data, so the new word starts unrevealed.
            adapter.setIsClick(0);
            adapter.setNewData(listBeans);
            playerUrl = beans.getPronunciation();
        } catch (Exception e) {
        }
        //开始播放
        play();
    }

    /**
     * reset returns the player to idle so a new source can be set, and preparation runs
     * asynchronously; the speaker animation starts only once onPrepared fires.
     */
    public void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playerUrl);
            mediaPlayer.prepareAsync();//异步
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    HearingChallengeActivity.this.adapter.setIsPlay(1);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A skip sends result "0" and advances after the same delay as an answer, without revealing
     * the grid.
     */
    @OnClick({R.id.tv_text2, R.id.tv_text, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_text2:
                //跳过
                adapter.setIsClick(0);
                result = "0";
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, time);
                break;
            case R.id.tv_text:
                // The button's own label holds the state: the hide label hides the word and
                // phonetic and switches to the show label, and the other label reverses this.
                if ("隐藏英文".equals(tvText.getText().toString())) {
                    tvContent.setVisibility(View.GONE);
                    tvContent2.setVisibility(View.GONE);
                    tvText.setText("显示英文");
                } else {
                    tvText.setText("隐藏英文");
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_left:
                ViewUtils.showFinishDialog(this);
                break;
        }
    }

    @Override
    public void outCome(HearBean.DataBean beans) {
        //弹框提示
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
        TextView tv_back = dialogView.findViewById(R.id.tv_back);//再测一次
        TextView tv_next = dialogView.findViewById(R.id.tv_next);//下一关
        TextView tvSb = dialogView.findViewById(R.id.tv_sb);
        ImageView iv = dialogView.findViewById(R.id.v_line);
        TextView tv_num = dialogView.findViewById(R.id.tv_num);
        // is_qualified 1 shows the success icon and text; any other value shows the failure ones.
        if (beans.getIs_qualified() == 1) {
            //通过
            iv.setImageResource(R.mipmap.tlcg_cont_icon_good);
            tvSb.setText("闯关成功");
        } else {
            iv.setImageResource(R.mipmap.tlcg_cont_icon_wrong_big_red);
            tvSb.setText("闯关失败");
        }

        tv_num.setText(beans.getTest_score());


        AlertDialog dialog = new AlertDialog.Builder(HearingChallengeActivity.this, R.style.dialogNoBg).create();
        dialog.setView(dialogView);
        // tv_next reruns this unit with count 0 and is_new 1, the same request loadDatas makes for
        // non-review types.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //再来一次
                count = 0;
                mPresenter.getTestWords(unit_id, "0", "", "",
                        type + "", result, p, 1);
            }
        });
        // tv_back closes the screen.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HearingChallengeActivity.this.finish();
            }
        });
        dialog.show();

    }


    /**
     * 进入下一组
     */
    @Override
    public void outNext() {
        //进入下一组
        new CircleDialog.Builder(this)
                .setText("本组单词已复习完了，进入下一组?")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("进入下一组", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入下一组
                        p++;
                        // Moves to the next group: p and count both rise, and 100 ms later the
                        // handler cancels the countdown and requests with the new p.
                        count++;
                        handler.sendEmptyMessageDelayed(3, 100);
                    }
                })
                .configPositive(configButton)
                .setNegative("重新开始", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //重新开始
                        count = 0;
                        // Restarting keeps the current group p, resets count and requests with
                        // is_new 0.
                        mPresenter.getTestWords(unit_id, "0", "", "",
                                type + "", result, p, 0);
                    }
                })
                .setCancelable(false)
                .configNegative(configButton2)
                .show();
    }

    @Override
    public void complete() {
        //全部复习完成了
        new CircleDialog.Builder(this)
                .setText("本组单词已复习完了")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("重新开始", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新开始
                        count = 0;
                        // Full completion goes back to group 1 as well as count 0.
                        p = 1;
                        mPresenter.getTestWords(unit_id, "0", "", "",
                                type + "", result, p, 0);
                    }
                })
                .configPositive(configButton)
                .setNegative("返回首页", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //返回首页
                        finish();
                    }
                })
                .setCancelable(false)
                .configNegative(configButton2)
                .show();
    }

    @Override
    public void getGroupSucceed(int group) {
        //查询分组信息成功
        p = group;
        // The server's group becomes p, and the first review word of that group is requested.
        mPresenter.getTestWords(unit_id, "0", "", "",
                type + "", result, p, 0);
    }
}
