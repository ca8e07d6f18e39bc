/*
 * Shows the word being corrected and lets the user pick which part is wrong: spelling, phonetic
 * symbol, syllable split or meaning. The incoming extras, including unit_id and word_id from the
 * reading screen, are kept as one Bundle. Each choice writes a type number into that Bundle and
 * forwards all of it to ErrorRecoveryActivity, which reads the type and the two ids.
 */
package example.com.wordmemory.ui.homefragment.smartread;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;

public class ErrorActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_word_part)
    TextView tvWordPart;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_explain)
    TextView tvExplain;


    String words;
    String Symbol;
    String Chinese;
    String Syllable;
    /**
     * The caller's extras, reused as the outgoing Bundle so that unit_id and word_id reach the
     * next screen without being copied by hand.
     */
    private Bundle bundle;

    @Override
    public int getContentResid() {
        return R.layout.activity_error;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        tvTitle.setText("我要纠错");

        // getExtras is used without a null check, so the caller must always pass a Bundle.
        bundle = getIntent().getExtras();
        words = bundle.getString("words");
        Symbol = bundle.getString("Symbol");
        Chinese = bundle.getString("Chinese");
        Syllable = bundle.getString("Syllable");

        tvWord.setText(words);
        tvSymbol.setText(Symbol);
        tvWordPart.setText(Syllable);
        tvExplain.setText(Chinese);

    }

    @Override
    protected void loadDatas() {

    }

    @OnClick({R.id.iv_left, R.id.tv_error_word, R.id.tv_error_symbol, R.id.tv_error_word_part, R.id.tv_error_explain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Types 1 to 4 stand for word, symbol, syllable and explanation. The number overwrites
            // any earlier choice in the same Bundle, so coming back and picking again sends only
            // the newest type.
            case R.id.tv_error_word:

                bundle.putInt("type",1);
                gotoActivity(ErrorRecoveryActivity.class, false,bundle);
                break;
            case R.id.tv_error_symbol:
                bundle.putInt("type",2);
                gotoActivity(ErrorRecoveryActivity.class, false,bundle);
                break;
            case R.id.tv_error_word_part:
                bundle.putInt("type",3);
                gotoActivity(ErrorRecoveryActivity.class, false,bundle);
                break;
            case R.id.tv_error_explain:
                bundle.putInt("type",4);
                gotoActivity(ErrorRecoveryActivity.class, false,bundle);
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
