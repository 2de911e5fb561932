/*
 * Connects LoginActivity's views and click handling, and undoes it on unbind. The constructor
 * finds each required view in the source hierarchy, then casts and assigns the three views the
 * activity keeps as fields. All eight views get a debouncing listener that forwards to
 * onViewClicked. Each view is also held in a private field here so unbind can detach its listener
 * later.
 */
package com.tormeVel.easymeasure.main.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null here means the bindings have already been released.
   */
  private LoginActivity target;

  private View view7f0900b3;

  private View view7f0900b2;

  private View view7f0900fc;

  private View view7f0900e8;

  private View view7f0900eb;

  private View view7f09005b;

  private View view7f0900ce;

  private View view7f090007;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // layout mismatch shows up at bind time instead of as a null field later.
    view = Utils.findRequiredView(source, R.id.ed_phone, "field 'edPhone' and method 'onViewClicked'");
    target.edPhone = Utils.castView(view, R.id.ed_phone, "field 'edPhone'", EditText.class);
    view7f0900b3 = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // which keeps a fast double tap, for example on btn_login, from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_password, "field 'edPassword' and method 'onViewClicked'");
    target.edPassword = Utils.castView(view, R.id.ed_password, "field 'edPassword'", EditText.class);
    view7f0900b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_see_psw, "field 'imgSeePsw' and method 'onViewClicked'");
    target.imgSeePsw = Utils.castView(view, R.id.img_see_psw, "field 'imgSeePsw'", ImageView.class);
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are looked up only to attach a listener; the activity keeps no field
    // for them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "method 'onViewClicked'");
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onViewClicked'");
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Immediate_registration, "method 'onViewClicked'");
    view7f090007 = view;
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
    LoginActivity target = this.target;
    // A second unbind call throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and every listener below means this binding keeps neither the
    // views nor the activity reachable from the other.
    target.edPhone = null;
    target.edPassword = null;
    target.imgSeePsw = null;

    view7f0900b3.setOnClickListener(null);
    view7f0900b3 = null;
    view7f0900b2.setOnClickListener(null);
    view7f0900b2 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f090007.setOnClickListener(null);
    view7f090007 = null;
  }
}
