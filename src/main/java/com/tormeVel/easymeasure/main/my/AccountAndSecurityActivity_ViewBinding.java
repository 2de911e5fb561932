/*
 * Binds AccountAndSecurityActivity to its layout: the three account text fields, and the back
 * image, the change-password row and the log-out button, whose debounced listeners all forward to
 * onViewClicked. The listening views are kept so unbind can detach them once.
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

public class AccountAndSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as its already-cleared check.
   */
  private AccountAndSecurityActivity target;

  /**
   * Kept only so unbind can detach the back image's listener, because the activity has no field
   * for it.
   */
  private View imgBackView;

  private View changePasswordView;

  private View logoutView;

  @UiThread
  public AccountAndSecurityActivity_ViewBinding(AccountAndSecurityActivity target) {
    // Searches the whole window, so setContentView must have run before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndSecurityActivity_ViewBinding(final AccountAndSecurityActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException quoting the field name if the layout lacks the id
    // or the view is not a TextView.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // All three listeners call one onViewClicked, which switches on view.getId(), so a new click
    // target also needs a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_password, "method 'onViewClicked'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    logoutView = view;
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
    AccountAndSecurityActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtPhone = null;
    target.txtEmail = null;

    // Listeners are removed as well as the references dropped, since each listener holds the
    // activity through target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
