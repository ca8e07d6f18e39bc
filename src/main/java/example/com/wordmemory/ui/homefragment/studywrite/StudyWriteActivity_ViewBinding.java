package example.com.wordmemory.ui.homefragment.studywrite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import example.com.wordmemory.R;
import example.com.wordmemory.view.MySeekBar;

public class StudyWriteActivity_ViewBinding implements Unbinder {
  private StudyWriteActivity target;

  private View rvPronView;

  private View ivLeftView;

  @UiThread
  public StudyWriteActivity_ViewBinding(StudyWriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyWriteActivity_ViewBinding(final StudyWriteActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTestAmount = Utils.findRequiredViewAsType(source, R.id.tv_test_amount, "field 'tvTestAmount'", TextView.class);
    target.sbTest = Utils.findRequiredViewAsType(source, R.id.sb_test, "field 'sbTest'", MySeekBar.class);
    target.tvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_DownTime, "field 'tvDownTime'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv_pron, "field 'rvPron' and method 'onViewClicked'");
    target.rvPron = Utils.castView(view, R.id.rv_pron, "field 'rvPron'", ImageView.class);
    rvPronView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWordPart = Utils.findRequiredViewAsType(source, R.id.tv_word_part, "field 'tvWordPart'", TextView.class);
    target.etContext = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'etContext'", EditText.class);
    target.ivIndex = Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'ivIndex'", ImageView.class);
    target.tvCorrotWord = Utils.findRequiredViewAsType(source, R.id.tv_corrot_word, "field 'tvCorrotWord'", TextView.class);
    target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'timer'", Chronometer.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tv_soundmark = Utils.findRequiredViewAsType(source, R.id.tv_soundmark, "field 'tv_soundmark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StudyWriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTestAmount = null;
    target.sbTest = null;
    target.tvDownTime = null;
    target.tvSymbol = null;
    target.rvPron = null;
    target.tvWordPart = null;
    target.etContext = null;
    target.ivIndex = null;
    target.tvCorrotWord = null;
    target.tvCorrect = null;
    target.tvError = null;
    target.timer = null;
    target.llTime = null;
    target.tv_soundmark = null;

    rvPronView.setOnClickListener(null);
    rvPronView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
