package example.com.wordmemory.ui.meFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import example.com.wordmemory.R;

public class MyViewActivty_ViewBinding implements Unbinder {
  private MyViewActivty target;

  @UiThread
  public MyViewActivty_ViewBinding(MyViewActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyViewActivty_ViewBinding(MyViewActivty target, View source) {
    this.target = target;

    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyViewActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
  }
}
