/*
 * Runs a four-choice quiz, showing a word (type 4) or its meaning (type 5) with up to four
 * options. Tapping an option row marks it, reveals which options are correct and records in result
 * whether the tap was right. One second later a Handler hands word_id and result to the presenter
 * and asks for the next question. The presenter replies with a new question or with next2 or
 * outCome3. Both of these end the quiz and open StudyHear2Activity as type 2 (from type 4) or
 * StudyWriteActivity as type 4 (from type 5).
 */
package example.com.wordmemory.ui.homefragment.studyhear;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity;
import example.com.wordmemory.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyHearActivity extends BaseActivity implements StudyHearContract.View {
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    @BindView(R.id.sb_test)
    SeekBar sbTest;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private StudyHearPresenter mPresenter;

    @BindView(R.id.rb_a)
    CheckBox rbA;
    @BindView(R.id.rb_b)
    CheckBox rbB;
    @BindView(R.id.rb_c)
    CheckBox rbC;
    @BindView(R.id.rb_d)
    CheckBox rbD;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    String unit_id, word_id;
    int type;
    /**
     * Option boxes in fixed order A to D; each position matches the same position in
     * chineseListBeans.
     */
    List<CheckBox> listRb;
    private List<StudyHearBean.DataBean.ChineseListBean> chineseListBeans;
    /**
     * "1" if the tapped option was correct, otherwise "0"; it is reset to "0" with every new
     * question.
     */
    String result;
    String tag;
    /**
     * display() schedules message 1. This handler then requests the next question with the
     * answered word_id and result, passing "1" for type 4 or "2" for type 5 as the mode argument.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (type == 4) {
                mPresenter.getTestWords(unit_id, count + "", word_id, "1", result, "0");
            } else if (type == 5) {
                mPresenter.getTestWords(unit_id, count + "", word_id, "2", result, "0");
            }
        }
    };
    /**
     * Incremented as each question arrives. The first request sends 0, and the delayed request
     * after the first answer sends 1.
     */
    int count = 0;

    @Override
    public int getContentResid() {
        return R.layout.activity_study_hear;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        unit_id = bundle.getString("unit_id");
        type = bundle.getInt("type");
        if (type == 4) {
            tvTitle.setText("记忆测试");
            tag = "进入智能回忆";
        } else if (type == 5) {
            tvTitle.setText("回忆测试");
            tag = "进入智能听写";
        }
        mPresenter = new StudyHearPresenter(this, this);
        listRb = new ArrayList<>();
        listRb.add(rbA);
        listRb.add(rbB);
        listRb.add(rbC);
        listRb.add(rbD);

    }

    @Override
    protected void loadDatas() {
        if (type == 4) {
            // The first request has no answered word yet, so word_id and result are both "0".
            mPresenter.getTestWords(unit_id, count + "", "0", "1", "0", "0");
        } else if (type == 5) {
            mPresenter.getTestWords(unit_id, count + "", "0", "2", "0", "0");
        }
    }

    @Override
    public void onBackPressed() {
        ViewUtils.showFinishDialog(StudyHearActivity.this);
    }

    int index;

    @OnClick({R.id.iv_left, R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d, R.id.tv_next})
    public void onViewClicked(View view) {
        // Each option row sets index to its position before display() evaluates it.
        switch (view.getId()) {
            case R.id.ll_a:
                index = 0;
                display();
                break;
            case R.id.ll_b:
                index = 1;
                display();
                break;
            case R.id.ll_c:
                index = 2;
                display();
                break;
            case R.id.ll_d:
                index = 3;
                display();
                break;
            case R.id.iv_left:
                ViewUtils.showFinishDialog(StudyHearActivity.this);
                break;
        }
    }

    private void display() {
        // Only the first tap per question counts: once any box is checked, further taps are
        // ignored until getTestWordsSucceed clears them. Nothing happens before the first question
        // arrives.
        if (chineseListBeans != null && !rbA.isChecked() && !rbB.isChecked() && !rbC.isChecked() && !rbD.isChecked()) {
            // The tapped box is checked, with the normal style if correct (setting result to "1")
            // or the alternate style if wrong. Every other box is checked only if it is a correct
            // answer; otherwise it gets the plain radio image. Example: tapping B when only C is
            // correct checks B in the wrong style and checks C, leaves A and D plain, and keeps
            // result at "0".
            for (int i = 0; i < chineseListBeans.size(); i++) {
                if (index == i) {
                    if (chineseListBeans.get(i).getAnswer_results() == 1) {
                        listRb.get(i).setButtonDrawable(R.drawable.checkbox_selector);
                        result = "1";
                    } else {
                        listRb.get(i).setButtonDrawable(R.drawable.checkbox_selector2);
                    }
                    listRb.get(i).setChecked(true);
                } else {
                    listRb.get(i).setButtonDrawable(R.drawable.checkbox_selector);
                    if (chineseListBeans.get(i).getAnswer_results() == 1) {
                        listRb.get(i).setChecked(true);
                    } else {
                        listRb.get(i).setButtonDrawable(R.mipmap.jycs_cont_radio);
                        listRb.get(i).setChecked(false);
                    }
                }
            }
            // The one-second delay keeps the marked answers visible before the next question is
            // requested.
            handler.sendEmptyMessageDelayed(1, 1000);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping a pending message stops a request from firing after the screen is gone.
        handler.removeMessages(1);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onNetError() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getTestWordsSucceed(StudyHearBean.DataBean beans) {
        count++;
        // Clearing every check re-arms display(), whose guard needs all four boxes unchecked.
        for (int i = 0; i < listRb.size(); i++) {
            listRb.get(i).setChecked(false);
        }
        tvTestAmount.setText(beans.getLearn_num() + "/" + beans.getWord_num());
        // word_num must parse as an integer or parseInt throws.
        sbTest.setMax(Integer.parseInt(beans.getWord_num()));
        sbTest.setProgress(beans.getLearn_num());

        chineseListBeans = beans.getChinese_list();
        word_id = beans.getId();
        result = "0";
        if (type == 4) {
            tvWord.setText(beans.getWords());
            // With fewer than four options, the first out-of-range get throws, and the catch stops
            // filling there.
            try {
                rbA.setText(chineseListBeans.get(0).getChinese());
                rbB.setText(chineseListBeans.get(1).getChinese());
                rbC.setText(chineseListBeans.get(2).getChinese());
                rbD.setText(chineseListBeans.get(3).getChinese());
            } catch (Exception e) {

            }
        } else {
            // For type 5 the roles swap: the meaning is the prompt and each option shows its word.
            tvWord.setText(beans.getChinese());
            try {
                rbA.setText(chineseListBeans.get(0).getWords());
                rbB.setText(chineseListBeans.get(1).getWords());
                rbC.setText(chineseListBeans.get(2).getWords());
                rbD.setText(chineseListBeans.get(3).getWords());
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void outCome3(String info) {
        // A fresh Bundle carries only type and unit_id to the next screen.
        Bundle bundle = new Bundle();
        if (type == 4) {
            bundle.putInt("type", 2);
            bundle.putString("unit_id", unit_id);
            gotoActivity(StudyHear2Activity.class, false, bundle);
        } else if (type == 5) {
            bundle.putInt("type", 4);
            bundle.putString("unit_id", unit_id);
            gotoActivity(StudyWriteActivity.class, false, bundle);
        }
        finish();
    }

    @Override
    public void next2(String info) {
        Bundle bundle = new Bundle();
        if (type == 4) {
            bundle.putInt("type", 2);
            bundle.putString("unit_id", unit_id);
            gotoActivity(StudyHear2Activity.class, false, bundle);
        } else if (type == 5) {
            bundle.putInt("type", 4);
            bundle.putString("unit_id", unit_id);
            gotoActivity(StudyWriteActivity.class, false, bundle);
        }
        finish();
    }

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
