/*
 * Unit home page shown inside HomeFragment. It reads unit_id and class_id from its arguments and
 * requests the unit's data in init, on every onResume and on pull-to-refresh; a refresh also asks
 * the parent HomeFragment to reload through getNew. The success callback first copies the status
 * flags into fields and then fills the counts, progress bars and cover image. Every click handler
 * acts only while is_expire is 0 and otherwise shows the expiry dialog. Before the first response
 * arrives, is_expire is 0, unit_word_count is null and is_tested is -1, so actions decide on those
 * defaults.
 */
package example.com.wordmemory.ui.homefragment.unitfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

import example.com.wordmemory.R;
import example.com.wordmemory.base.BaseFragment;
import example.com.wordmemory.net.JsonCallback;
import example.com.wordmemory.net.LazyResponse;
import example.com.wordmemory.ui.homefragment.HomeFragment;
import example.com.wordmemory.ui.homefragment.studyhear.StudyHearActivity;
import example.com.wordmemory.ui.homefragment.studywrite.StudyWriteActivity;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity2;
import example.com.wordmemory.ui.homefragment.wrongtitle.WrongtitleActivity3;
import example.com.wordmemory.ui.meFragment.StudyActivity;
import example.com.wordmemory.utils.PreferenceUtils;
import example.com.wordmemory.utils.ToastUtil;
import example.com.wordmemory.utils.XImage;
import example.com.wordmemory.view.MySeekBar;

public class UnitFragment extends BaseFragment {

    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.sb_study)
    MySeekBar sbStudy;
    @BindView(R.id.tv_study_amount)
    TextView tvStudyAmount;
    @BindView(R.id.sb_test)
    MySeekBar sbTest;
    @BindView(R.id.tv_test_amount)
    TextView tvTestAmount;
    /**
     * Filled by the binding done in init, and onDestroyView unbinds it.
     */
    Unbinder unbinder;
    @BindView(R.id.llParent)
    LinearLayout llParent;
    @BindView(R.id.tv_zizhu)
    ImageView tvZizhu;
    @BindView(R.id.tv_zizhu2)
    ImageView tvZizhu2;


    /**
     * Filled by the separate binding done in onCreateView.
     */
    Unbinder unbinder1;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * The fragment's own arguments object; the tvZizhu listeners write "name" and "class_id" into
     * it, so those keys persist in the arguments for later clicks.
     */
    private Bundle bundle;
    private String unit_id;
    private String unit_word_count;
    private String class_id;


    @Override
    protected int getContentResid() {
        return R.layout.fragment_unit;
    }

    /**
     * These copies stay 0 until the first successful load, so is_expire == 0 lets actions through
     * even before data arrives.
     */
    int can_writing;
    int can_recall;
    int can_hearing;
    int can_memory;
    int is_expire;

    @Override
    protected void init(View view) {
        super.init(view);
        unbinder = ButterKnife.bind(this, view);
        bundle = getArguments();
        unit_id = bundle.getString("unit_id");
        class_id = bundle.getString("class_id");
        // Loads data once the views are bound, because the callback writes straight into them.
        getDataFromServer();
        tvZizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the whole arguments bundle, so unit_id and class_id reach
                // WrongtitleActivity3 together with "name".
                if (is_expire == 0) {
                    bundle.putString("name", "学习");
                    gotoActivity(WrongtitleActivity3.class, false, bundle);
                } else {
                    showDialog2();
                }
            }
        });
        tvZizhu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_expire == 0) {
                    bundle.putString("name", "测试");
                    //课程类别id
                    bundle.putString("class_id", class_id);
                    // Same bundle as the other button, so the "name" it sets overwrites whatever
                    // the other button stored earlier.
                    gotoActivity(WrongtitleActivity2.class, false, bundle);
                } else {
                    showDialog2();
                }
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomeFragment) getParentFragment()).getNew();
                getDataFromServer();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, which is why the network callback
        // checks the refresh layout for null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to the page, so counts changed by the screens launched below show
        // up.
        getDataFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getDataFromServer() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferenceUtils.getString("token"));
        httpParams.put("unit_id", unit_id);
        OkGo.<LazyResponse<UnitBean>>post("http://203.0.113.1/index.php/Api/LearnApi/getUnitHomeData")
                .tag(this)
                .params(httpParams)
                .execute(new JsonCallback<LazyResponse<UnitBean>>() {
                    @Override
                    public void onSuccess(Response<LazyResponse<UnitBean>> response) {
                        super.onSuccess(response);
                        // A response can arrive after onDestroyView has cleared the views, and
                        // this check keeps the spinner call from failing then.
                        if (swiperefreshlayout != null) {
                            // Stopped before parsing, so the spinner ends even when the data below
                            // is bad.
                            swiperefreshlayout.setRefreshing(false);
                        }
                        // Any exception inside, such as a non-numeric count or an already cleared
                        // view, silently ends the update at that point; fields assigned before it
                        // keep their new values.
                        try {
                            UnitBean unitBean = response.body().getData();
                            // The gating fields are assigned before any view work, so the click
                            // rules use fresh values even if a later view update throws.
                            unit_word_count = unitBean.getUnit_word_count();
                            can_writing = unitBean.getCan_writing();
                            can_recall = unitBean.getCan_recall();
                            can_hearing = unitBean.getCan_hearing();
                            can_memory = unitBean.getCan_memory();
                            is_expire = unitBean.getIs_expire();
                            String has_test_count = unitBean.getHas_test_count();
                            tvTestAmount.setText(has_test_count + "/" + unit_word_count);
                            // With unit_word_count "20" and has_test_count "5", the text reads
                            // "5/20" and the bar has maximum 20 and progress 5.
                            sbTest.setMax(Integer.parseInt(unit_word_count));
                            sbTest.setProgress(Integer.parseInt(has_test_count));
                            String has_learn_count = unitBean.getHas_learn_count();
                            String need_learn_count = unitBean.getNeed_learn_count();
                            tvStudyAmount.setText(has_learn_count + "/" + need_learn_count);
                            // The study text uses need_learn_count but the bar uses the word
                            // total, so has "4", need "10", total "20" gives text "4/10" with the
                            // bar at 4 of 20.
                            sbStudy.setMax(Integer.parseInt(unit_word_count));
                            sbStudy.setProgress(Integer.parseInt(has_learn_count));
                            String image_url = unitBean.getLearn_img();
                            XImage.loadImage(ivImage, image_url);
                            System.out.println(image_url);
                            tvWordCount.setText(unit_word_count);
                            tvTime.setText(unitBean.getLearn_minute() + "");
                            tvCount.setText(unitBean.getRight_count());
                            tvDay.setText(unitBean.getToday_right_count());
                            // These two are assigned last, so if an earlier line throws they keep
                            // their previous values, -1 before any full load.
                            is_learn_word = unitBean.getIs_learn_word();
                            is_tested = unitBean.getIs_tested();
                        } catch (Exception e) {

                        }
                    }
                });

    }

    /**
     * -1 marks "not loaded yet"; only is_tested == 1 blocks the pre-study test, so -1 lets it
     * open.
     */
    int is_learn_word = -1;
    int is_tested = -1;

    @OnClick({R.id.tv_test_hear, R.id.tv_test_write, R.id.tv_test_class, R.id.tv_test_hear_make})
    public void onViewClicked(View view) {
        // A fresh bundle rather than the arguments, so the launched screens get only type and
        // unit_id and never class_id.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_test_class:  //学前测试

                if (is_expire == 0) {
                    // The null check comes first so the equals call cannot fail before data loads;
                    // before the first load this also shows the "no words" toast.
                    if (unit_word_count == null || unit_word_count.equals("0")) {
                        ToastUtil.showToast("本单元没有测试单词");
                        return;
                    }
                    if (is_tested == 1) {
                        ToastUtil.showToast("学前测试已完成");
                        return;
                    }
                    // StudyWriteActivity receives three modes told apart only by this type: 3
                    // here, 1 and 2 from the two dictation buttons.
                    bundle.putInt("type", 3);
                    bundle.putString("unit_id", unit_id);
                    gotoActivity(StudyWriteActivity.class, false, bundle);
                } else {
                    showDialog2();
                }
                break;
            case R.id.tv_test_hear:  //听写

                if (is_expire == 0) {
                    bundle.putInt("type", 1);
                    bundle.putString("unit_id", unit_id);
                    gotoActivity(StudyWriteActivity.class, false, bundle);
                } else {
                    showDialog2();
                }
                break;
            case R.id.tv_test_write:


                if (is_expire == 0) {
                    bundle.putInt("type", 2);
                    bundle.putString("unit_id", unit_id);
                    gotoActivity(StudyWriteActivity.class, false, bundle);
                } else {
                    showDialog2();
                }
                break;
            case R.id.tv_test_hear_make:  //单元闯关

                // Unlike the pre-study test, the challenge does not check is_tested and only
                // requires a nonzero word total.
                if (is_expire == 0) {
                    if (unit_word_count == null || unit_word_count.equals("0")) {
                        ToastUtil.showToast("本单元没有测试单词");
                        return;
                    }
                    bundle.putString("unit_id", unit_id);
                    gotoActivity(UnitChallengeActivity.class, false, bundle);
                } else {
                    showDialog2();
                }
                break;
        }
    }

    /**
     * Grey text for the negative button and, below, green for the positive one; both dialogs share
     * these two configs.
     */
    ConfigButton configButton2 = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = Color.parseColor("#ACACAC");   //取消颜色
        }
    };
    ConfigButton configButton = new ConfigButton() {
        @Override
        public void onConfig(ButtonParams params) {
            params.textColor = Color.parseColor("#22CB91");   //确定颜色
        }
    };

    /**
     * Confirming writes "name" into the arguments bundle and opens WrongtitleActivity3, the same
     * path as the first tvZizhu button when the account is not expired.
     */
    private void showDialog() {
        new CircleDialog.Builder(getActivity())
                .setText("你尚未选择单词，是否进入智能单词本!")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putString("name", "学习");
                        gotoActivity(WrongtitleActivity3.class, false, bundle);
                    }
                })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .show();
    }


    /**
     * Shown by every gated action when is_expire is not 0; confirming opens StudyActivity.
     */
    private void showDialog2() {
        new CircleDialog.Builder(getActivity())
                .setText("你的学习账号已到期，请联系本地课程服务商")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivity(StudyActivity.class);
                    }
                })
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .show();
    }

    /**
     * Builds a full-width bottom popup anchored to llParent and dims the rest of the screen to 0.7
     * alpha. The buttons are wired before mPopWindow is assigned, which works because their
     * dismiss calls only run on a later tap.
     */
    private void showPopupWindowClass() {
        View contentView = View.inflate(getActivity(), R.layout.popup_unfinished, null);
        handleListView(contentView);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Set by showPopupWindowClass and dismissed by each popup button's listener.
     */
    private CustomPopWindow mPopWindow;

    private void handleListView(View view) {
        TextView tvHear = view.findViewById(R.id.tv_hear);
        TextView tvWrite = view.findViewById(R.id.tv_write);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dissmiss();
            }
        });

        // Both options open StudyHearActivity and differ only in type: 1 for the first label and 2
        // for the second.
        tvHear.setText("全部测试");
        tvHear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bundle, so StudyHearActivity receives only the type and no unit_id.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                gotoActivity(StudyHearActivity.class, false, bundle);
                mPopWindow.dissmiss();
            }
        });
        tvWrite.setText("仅测生词");
        tvWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                gotoActivity(StudyHearActivity.class, false, bundle);
                mPopWindow.dissmiss();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the superclass is bound here and bound again in init, each binding
        // returning its own unbinder.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }
}
