/*
 * Binds My_AboutActivity to its layout: the two text fields, and the back image whose debounced
 * listener forwards to onViewClicked. unbind clears the fields and the listener once.
 */
package com.tormeVel.easymeasure.main.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class My_AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null is the already-unbound marker.
   */
  private My_AboutActivity target;

  private View imgBackView;

  @UiThread
  public My_AboutActivity_ViewBinding(My_AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public My_AboutActivity_ViewBinding(final My_AboutActivity target, View source) {
    this.target = target;

    View view;
    // Both text fields are required: a missing id or a view that is not a TextView throws
    // IllegalStateException naming the field.
    target.txtAppName = Utils.findRequiredViewAsType(source, R.id.txt_app_name, "field 'txtAppName'", TextView.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // Debounced, so repeated taps before the main thread re-enables clicks call onViewClicked
    // once, and onViewClicked simply finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    My_AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled, so code running after unbind sees null rather than
    // detached views.
    target.txtAppName = null;
    target.txtVersion = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
