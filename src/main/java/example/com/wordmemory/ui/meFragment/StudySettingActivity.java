/*
 * Loads the user's study settings from the server, shows each setting as one highlighted button in
 * its row of choices, lets the user pick new values by tapping, and posts the values back. The
 * String fields for the five server settings are shared by three paths. The load callback
 * overwrites them and highlights the matching buttons. Taps overwrite one field and restyle its
 * row. Tapping the save view sends every field along with the stored token. A selected button has
 * white text on main_rectangle, an unselected one has #22CB91 text on main_rectangle2, and a
 * successful save toasts the server's info message and closes the screen.
 */
package example.com.wordmemory.ui.meFragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseActivity;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.utils.PreferenceUtils;

public class StudySettingActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * textView82, textView92, textView102, textView112 and textView122 form the spell_rate row.
     * Tapping them sets "1" to "5" in that order, and the load callback highlights the one
     * matching the server's value.
     */
    @BindView(R.id.textView82)
    TextView textView82;
    @BindView(R.id.textView92)
    TextView textView92;
    @BindView(R.id.textView102)
    TextView textView102;
    @BindView(R.id.textView112)
    TextView textView112;
    @BindView(R.id.textView122)
    TextView textView122;
    /**
     * textView84 through textView124 form the true_time row in the same way, mapping to "1"
     * through "5" in that order.
     */
    @BindView(R.id.textView84)
    TextView textView84;
    @BindView(R.id.textView94)
    TextView textView94;
    @BindView(R.id.textView104)
    TextView textView104;
    @BindView(R.id.textView114)
    TextView textView114;
    @BindView(R.id.textView124)
    TextView textView124;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.v_line4)
    View vLine4;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num4)
    TextView tvNum4;
    /**
     * The five tv_sen_time views form the sentence_rate row, with values "1" to "5". recharge()
     * resets all of them to the unselected style.
     */
    @BindView(R.id.tv_sen_time_1)
    TextView tv_sen_time_1;
    @BindView(R.id.tv_sen_time_2)
    TextView tv_sen_time_2;
    @BindView(R.id.tv_sen_time_3)
    TextView tv_sen_time_3;
    @BindView(R.id.tv_sen_time_4)
    TextView tv_sen_time_4;
    @BindView(R.id.tv_sen_time_5)
    TextView tv_sen_time_5;
    /**
     * The three tv_spe views form the sentence_speed row, with values "1" to "3". recharge2()
     * resets them.
     */
    @BindView(R.id.tv_spe_1)
    TextView tv_spe_1;
    @BindView(R.id.tv_spe_2)
    TextView tv_spe_2;
    @BindView(R.id.tv_spe_3)
    TextView tv_spe_3;
    /**
     * Sent with every save, but nothing in this class reassigns it, including the load callback.
     * So "2.5" is what each save sends.
     */
    String words_number = "2.5";
    /**
     * The default "1.5" matches none of the "1" to "5" buttons, so no spell button is highlighted
     * until the load succeeds or the user taps one. If neither happens, a save sends "1.5".
     */
    String spell_rate = "1.5";
    /**
     * No button edits this value. Only the load callback replaces the default "3", and the save
     * sends back whatever it holds.
     */
    String intelligent_number = "3";
    /**
     * The default "2" is only a value; textView94 is not restyled to match it until the load
     * callback runs.
     */
    String true_time = "2";
    /**
     * These two start empty and match no button. They change only when the load callback or a tap
     * in their rows sets them.
     */
    String sentence_rate = "";
    String sentence_speed = "";

    @Override
    public int getContentResid() {
        return R.layout.study_setting_activity;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields. They are null until this runs, so every method here that
        // restyles a view depends on it having been called first.
        ButterKnife.bind(this);
        tvTitle.setText("学习设置");
    }

    @Override
    protected void loadDatas() {
        getDataFromServer();
    }


    /**
     * Puts all five sentence_rate buttons into the unselected style. Click branches call it before
     * highlighting the tapped button, so one button in the row ends up selected.
     */
    private void recharge() {
        tv_sen_time_1.setTextColor(Color.parseColor("#22CB91"));
        tv_sen_time_1.setBackgroundResource(R.drawable.main_rectangle2);
        tv_sen_time_2.setTextColor(Color.parseColor("#22CB91"));
        tv_sen_time_2.setBackgroundResource(R.drawable.main_rectangle2);
        tv_sen_time_3.setTextColor(Color.parseColor("#22CB91"));
        tv_sen_time_3.setBackgroundResource(R.drawable.main_rectangle2);
        tv_sen_time_4.setTextColor(Color.parseColor("#22CB91"));
        tv_sen_time_4.setBackgroundResource(R.drawable.main_rectangle2);
        tv_sen_time_5.setTextColor(Color.parseColor("#22CB91"));
        tv_sen_time_5.setBackgroundResource(R.drawable.main_rectangle2);
    }
    /**
     * Same reset as recharge(), for the three sentence_speed buttons.
     */
    private void recharge2() {
        tv_spe_1.setTextColor(Color.parseColor("#22CB91"));
        tv_spe_1.setBackgroundResource(R.drawable.main_rectangle2);
        tv_spe_2.setTextColor(Color.parseColor("#22CB91"));
        tv_spe_2.setBackgroundResource(R.drawable.main_rectangle2);
        tv_spe_3.setTextColor(Color.parseColor("#22CB91"));
        tv_spe_3.setBackgroundResource(R.drawable.main_rectangle2);
    }


    /**
     * One handler serves every tappable view, and the view id picks the branch. Selection branches
     * only store a value in a field and restyle the row; nothing reaches the server until tv_logn
     * is tapped.
     */
    @OnClick({R.id.tv_logn, R.id.textView82, R.id.textView92, R.id.textView102, R.id.textView122, R.id.textView112,
            R.id.textView84, R.id.textView94, R.id.textView104, R.id.textView114, R.id.textView124, R.id.iv_left,
            R.id.tv_sen_time_1,R.id.tv_sen_time_2,R.id.tv_sen_time_3,R.id.tv_sen_time_4,R.id.tv_sen_time_5,
            R.id.tv_spe_1,R.id.tv_spe_2,R.id.tv_spe_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The save action: posts all current field values.
            case R.id.tv_logn:
                getNetData();
                break;
            // Spell-rate branches restyle all five buttons explicitly, with the tapped one
            // selected and the other four unselected, instead of calling a reset helper. Adding or
            // removing a button in this row means editing every one of these branches.
            case R.id.textView82:
                spell_rate = "1";
                textView82.setTextColor(Color.parseColor("#ffffff"));
                textView82.setBackgroundResource(R.drawable.main_rectangle);
                textView92.setTextColor(Color.parseColor("#22CB91"));
                textView92.setBackgroundResource(R.drawable.main_rectangle2);
                textView102.setTextColor(Color.parseColor("#22CB91"));
                textView102.setBackgroundResource(R.drawable.main_rectangle2);
                textView112.setTextColor(Color.parseColor("#22CB91"));
                textView112.setBackgroundResource(R.drawable.main_rectangle2);
                textView122.setTextColor(Color.parseColor("#22CB91"));
                textView122.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView92:
                spell_rate = "2";
                textView82.setTextColor(Color.parseColor("#22CB91"));
                textView82.setBackgroundResource(R.drawable.main_rectangle2);
                textView92.setTextColor(Color.parseColor("#ffffff"));
                textView92.setBackgroundResource(R.drawable.main_rectangle);
                textView102.setTextColor(Color.parseColor("#22CB91"));
                textView102.setBackgroundResource(R.drawable.main_rectangle2);
                textView112.setTextColor(Color.parseColor("#22CB91"));
                textView112.setBackgroundResource(R.drawable.main_rectangle2);
                textView122.setTextColor(Color.parseColor("#22CB91"));
                textView122.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView102:
                spell_rate = "3";
                textView82.setTextColor(Color.parseColor("#22CB91"));
                textView82.setBackgroundResource(R.drawable.main_rectangle2);
                textView92.setTextColor(Color.parseColor("#22CB91"));
                textView92.setBackgroundResource(R.drawable.main_rectangle2);
                textView102.setTextColor(Color.parseColor("#ffffff"));
                textView102.setBackgroundResource(R.drawable.main_rectangle);
                textView112.setTextColor(Color.parseColor("#22CB91"));
                textView112.setBackgroundResource(R.drawable.main_rectangle2);
                textView122.setTextColor(Color.parseColor("#22CB91"));
                textView122.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView112:
                spell_rate = "4";
                textView82.setTextColor(Color.parseColor("#22CB91"));
                textView82.setBackgroundResource(R.drawable.main_rectangle2);
                textView92.setTextColor(Color.parseColor("#22CB91"));
                textView92.setBackgroundResource(R.drawable.main_rectangle2);
                textView102.setTextColor(Color.parseColor("#22CB91"));
                textView102.setBackgroundResource(R.drawable.main_rectangle2);
                textView112.setTextColor(Color.parseColor("#ffffff"));
                textView112.setBackgroundResource(R.drawable.main_rectangle);
                textView122.setTextColor(Color.parseColor("#22CB91"));
                textView122.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView122:
                spell_rate = "5";
                textView82.setTextColor(Color.parseColor("#22CB91"));
                textView82.setBackgroundResource(R.drawable.main_rectangle2);
                textView92.setTextColor(Color.parseColor("#22CB91"));
                textView92.setBackgroundResource(R.drawable.main_rectangle2);
                textView102.setTextColor(Color.parseColor("#22CB91"));
                textView102.setBackgroundResource(R.drawable.main_rectangle2);
                textView112.setTextColor(Color.parseColor("#22CB91"));
                textView112.setBackgroundResource(R.drawable.main_rectangle2);
                textView122.setTextColor(Color.parseColor("#ffffff"));
                textView122.setBackgroundResource(R.drawable.main_rectangle);
                break;
            // True-time branches follow the same pattern. For example, tapping textView104 sets
            // true_time to "3" and turns textView84, textView94, textView114 and textView124
            // unselected.
            case R.id.textView84:
                true_time = "1";
                textView84.setTextColor(Color.parseColor("#ffffff"));
                textView84.setBackgroundResource(R.drawable.main_rectangle);
                textView94.setTextColor(Color.parseColor("#22CB91"));
                textView94.setBackgroundResource(R.drawable.main_rectangle2);
                textView104.setTextColor(Color.parseColor("#22CB91"));
                textView104.setBackgroundResource(R.drawable.main_rectangle2);
                textView114.setTextColor(Color.parseColor("#22CB91"));
                textView114.setBackgroundResource(R.drawable.main_rectangle2);
                textView124.setTextColor(Color.parseColor("#22CB91"));
                textView124.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView94:
                true_time = "2";
                textView84.setTextColor(Color.parseColor("#22CB91"));
                textView84.setBackgroundResource(R.drawable.main_rectangle2);
                textView94.setTextColor(Color.parseColor("#ffffff"));
                textView94.setBackgroundResource(R.drawable.main_rectangle);
                textView104.setTextColor(Color.parseColor("#22CB91"));
                textView104.setBackgroundResource(R.drawable.main_rectangle2);
                textView114.setTextColor(Color.parseColor("#22CB91"));
                textView114.setBackgroundResource(R.drawable.main_rectangle2);
                textView124.setTextColor(Color.parseColor("#22CB91"));
                textView124.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView104:
                true_time = "3";
                textView84.setTextColor(Color.parseColor("#22CB91"));
                textView84.setBackgroundResource(R.drawable.main_rectangle2);
                textView94.setTextColor(Color.parseColor("#22CB91"));
                textView94.setBackgroundResource(R.drawable.main_rectangle2);
                textView104.setTextColor(Color.parseColor("#ffffff"));
                textView104.setBackgroundResource(R.drawable.main_rectangle);
                textView114.setTextColor(Color.parseColor("#22CB91"));
                textView114.setBackgroundResource(R.drawable.main_rectangle2);
                textView124.setTextColor(Color.parseColor("#22CB91"));
                textView124.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView114:
                true_time = "4";
                textView84.setTextColor(Color.parseColor("#22CB91"));
                textView84.setBackgroundResource(R.drawable.main_rectangle2);
                textView94.setTextColor(Color.parseColor("#22CB91"));
                textView94.setBackgroundResource(R.drawable.main_rectangle2);
                textView104.setTextColor(Color.parseColor("#22CB91"));
                textView104.setBackgroundResource(R.drawable.main_rectangle2);
                textView114.setTextColor(Color.parseColor("#ffffff"));
                textView114.setBackgroundResource(R.drawable.main_rectangle);
                textView124.setTextColor(Color.parseColor("#22CB91"));
                textView124.setBackgroundResource(R.drawable.main_rectangle2);
                break;
            case R.id.textView124:
                true_time = "5";
                textView84.setTextColor(Color.parseColor("#22CB91"));
                textView84.setBackgroundResource(R.drawable.main_rectangle2);
                textView94.setTextColor(Color.parseColor("#22CB91"));
                textView94.setBackgroundResource(R.drawable.main_rectangle2);
                textView104.setTextColor(Color.parseColor("#22CB91"));
                textView104.setBackgroundResource(R.drawable.main_rectangle2);
                textView114.setTextColor(Color.parseColor("#22CB91"));
                textView114.setBackgroundResource(R.drawable.main_rectangle2);
                textView124.setTextColor(Color.parseColor("#ffffff"));
                textView124.setBackgroundResource(R.drawable.main_rectangle);
                break;
            // The back arrow closes without saving. Choices made here live only in the fields and
            // are discarded.
            case R.id.iv_left:
                finish();
                break;

            // Sentence-rate branches reset the whole row first and then highlight the tapped
            // button. Reversing the order would wipe the new highlight. Example: with
            // tv_sen_time_1 selected, tapping tv_sen_time_3 lets recharge() clear tv_sen_time_1,
            // then tv_sen_time_3 gets white text on main_rectangle and sentence_rate becomes "3".
            case R.id.tv_sen_time_1:
                recharge();
                sentence_rate="1";
                tv_sen_time_1.setTextColor(Color.parseColor("#ffffff"));
                tv_sen_time_1.setBackgroundResource(R.drawable.main_rectangle);
                break;
            case R.id.tv_sen_time_2:
                recharge();
                sentence_rate="2";
                tv_sen_time_2.setTextColor(Color.parseColor("#ffffff"));
                tv_sen_time_2.setBackgroundResource(R.drawable.main_rectangle);
                break;
            case R.id.tv_sen_time_3:
                recharge();
                sentence_rate="3";
                tv_sen_time_3.setTextColor(Color.parseColor("#ffffff"));
                tv_sen_time_3.setBackgroundResource(R.drawable.main_rectangle);
                break;
            case R.id.tv_sen_time_4:
                recharge();
                sentence_rate="4";
                tv_sen_time_4.setTextColor(Color.parseColor("#ffffff"));
                tv_sen_time_4.setBackgroundResource(R.drawable.main_rectangle);
                break;
            case R.id.tv_sen_time_5:
                recharge();
                sentence_rate="5";
                tv_sen_time_5.setTextColor(Color.parseColor("#ffffff"));
                tv_sen_time_5.setBackgroundResource(R.drawable.main_rectangle);
                break;
            // Sentence-speed branches use recharge2() in the same reset-then-highlight order, with
            // values "1" to "3".
            case R.id.tv_spe_1:
                recharge2();
                sentence_speed="1";
                tv_spe_1.setTextColor(Color.parseColor("#ffffff"));
                tv_spe_1.setBackgroundResource(R.drawable.main_rectangle);
                break;
            case R.id.tv_spe_2:
                recharge2();
                sentence_speed="2";
                tv_spe_2.setTextColor(Color.parseColor("#ffffff"));
                tv_spe_2.setBackgroundResource(R.drawable.main_rectangle);
                break;
            case R.id.tv_spe_3:
                recharge2();
                sentence_speed="3";
                tv_spe_3.setTextColor(Color.parseColor("#ffffff"));
                tv_spe_3.setBackgroundResource(R.drawable.main_rectangle);
                break;

        }
    }

    /**
     * Posts the stored token to the settings endpoint. On success, the callback copies five
     * settings into the fields and highlights the matching button in each row. It only applies the
     * selected style and leaves the other buttons in each row untouched.
     */
    private void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        // The same "token" preference that getNetData() sends, so both requests identify the same
        // user.
        httpParams.put("token", PreferenceUtils.getString("token"));
        OkGo.<LazyResponse<StudySettingBean>>post("http://203.0.113.10/index.php/Api/UserCenterApi/getUserStudySetting").tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<StudySettingBean>>(StudySettingActivity.this, true) {


                    @Override
                    public void onSuccess(Response<LazyResponse<StudySettingBean>> response) {
                        super.onSuccess(response);
                        // The response's values replace the defaults or any earlier taps for
                        // spell_rate, intelligent_number, true_time, sentence_rate and
                        // sentence_speed. words_number is not copied.
                        StudySettingBean bean = response.body().getData();
                        spell_rate = bean.getSpell_rate();
                        intelligent_number = bean.getIntelligent_number();
                        true_time = bean.getTrue_time();

                        sentence_rate=bean.getSentence_rate();
                        sentence_speed =bean.getSentence_speed() ;

                        // The value is matched as text. Anything other than "1", "2" or "3" hits
                        // no case, and no speed button is highlighted.
                        switch (sentence_speed){
                            case "1":
                                tv_spe_1.setTextColor(Color.parseColor("#ffffff"));
                                tv_spe_1.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                            case "2":
                                tv_spe_2.setTextColor(Color.parseColor("#ffffff"));
                                tv_spe_2.setBackgroundResource(R.drawable.main_rectangle);
                                break;

                                case "3":
                                tv_spe_3.setTextColor(Color.parseColor("#ffffff"));
                                tv_spe_3.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                        }

                        // Same text match for the five sentence_rate buttons. A value outside "1"
                        // to "5" leaves the row unhighlighted.
                        switch (sentence_rate){
                            case "1":
                                tv_sen_time_1.setTextColor(Color.parseColor("#ffffff"));
                                tv_sen_time_1.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                            case "2":
                                tv_sen_time_2.setTextColor(Color.parseColor("#ffffff"));
                                tv_sen_time_2.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                            case "3":
                                tv_sen_time_3.setTextColor(Color.parseColor("#ffffff"));
                                tv_sen_time_3.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                            case "4":
                                tv_sen_time_4.setTextColor(Color.parseColor("#ffffff"));
                                tv_sen_time_4.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                            case "5":
                                tv_sen_time_5.setTextColor(Color.parseColor("#ffffff"));
                                tv_sen_time_5.setBackgroundResource(R.drawable.main_rectangle);
                                break;
                        }


                        // The if/else chain does for spell_rate what the switches above do. A
                        // value such as the default "1.5" matches no branch, so no spell button is
                        // highlighted.
                        if (spell_rate.equals("1")) {
                            textView82.setTextColor(Color.parseColor("#ffffff"));
                            textView82.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (spell_rate.equals("2")) {
                            textView92.setTextColor(Color.parseColor("#ffffff"));
                            textView92.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (spell_rate.equals("3")) {
                            textView102.setTextColor(Color.parseColor("#ffffff"));
                            textView102.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (spell_rate.equals("4")) {
                            textView112.setTextColor(Color.parseColor("#ffffff"));
                            textView112.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (spell_rate.equals("5")) {
                            textView122.setTextColor(Color.parseColor("#ffffff"));
                            textView122.setBackgroundResource(R.drawable.main_rectangle);
                        }

                        // The same chain for true_time over textView84 to textView124.
                        if (true_time.equals("1")) {
                            textView84.setTextColor(Color.parseColor("#ffffff"));
                            textView84.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (true_time.equals("2")) {
                            textView94.setTextColor(Color.parseColor("#ffffff"));
                            textView94.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (true_time.equals("3")) {
                            textView104.setTextColor(Color.parseColor("#ffffff"));
                            textView104.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (true_time.equals("4")) {
                            textView114.setTextColor(Color.parseColor("#ffffff"));
                            textView114.setBackgroundResource(R.drawable.main_rectangle);
                        } else if (true_time.equals("5")) {
                            textView124.setTextColor(Color.parseColor("#ffffff"));
                            textView124.setBackgroundResource(R.drawable.main_rectangle);
                        }


                    }
                });
    }


    /**
     * Sends the token plus all six setting fields as currently held. Each value may come from its
     * default, the load callback or a tap, whichever wrote it last.
     */
    private void getNetData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("words_number", words_number);
        httpParams.put("intelligent_number", intelligent_number);
        httpParams.put("spell_rate", spell_rate);
        httpParams.put("true_time", true_time);
        httpParams.put("sentence_rate",sentence_rate);
        httpParams.put("sentence_speed",sentence_speed);
        OkGo.<LazyResponse<Void>>post("http://203.0.113.10/index.php/Api/UserCenterApi/userStudySetting").tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<Void>>(StudySettingActivity.this, true) {


                    @Override
                    public void onSuccess(Response<LazyResponse<Void>> response) {
                        super.onSuccess(response);
                        // The toast text is the server's info message from the response body,
                        // shown just before the screen closes.
                        Toast.makeText(StudySettingActivity.this, response.body().getInfo(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Response<LazyResponse<Void>> response) {
                        super.onError(response);

                    }
                });
    }
}
