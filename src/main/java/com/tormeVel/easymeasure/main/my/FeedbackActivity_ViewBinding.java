/*
 * Binds FeedbackActivity's feedback field and routes taps on the back image and the send button
 * through debounced listeners to its onViewClicked; unbind undoes both, once.
 */
package com.tormeVel.easymeasure.main.my;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Binds the feedback text field and routes taps on the back image and the send button to
 * onViewClicked; unbind detaches them again.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the back image's listener.
   */
  private View view7f0900e8;

  private View view7f090062;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if ed_feedback is missing or is not an EditText.
    target.edFeedback = Utils.findRequiredViewAsType(source, R.id.ed_feedback, "field 'edFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    view7f090062 = view;
    // Debouncing drops a second tap that arrives before the main thread re-enables clicks, so a
    // double tap on send within that window starts one request.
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
    FeedbackActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edFeedback = null;

    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f090062.setOnClickListener(null);
    view7f090062 = null;
  }
}
