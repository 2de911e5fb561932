/*
 * Binds MyHelpActivity to its layout: only the back image, whose debounced listener forwards to
 * onViewClicked. unbind detaches the listener once.
 */
package com.tormeVel.easymeasure.main.my;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class MyHelpActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to reject a second call.
   */
  private MyHelpActivity target;

  /**
   * The only bound view, kept so unbind can remove its listener.
   */
  private View imgBackView;

  @UiThread
  public MyHelpActivity_ViewBinding(MyHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHelpActivity_ViewBinding(final MyHelpActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no img_back.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No activity field is cleared here, because this binding writes none.
    target = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
