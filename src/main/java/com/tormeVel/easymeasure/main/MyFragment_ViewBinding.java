/*
 * Binds a MyFragment to its inflated layout. It fills the fragment's fields for the info list, the
 * login image and the login text. Four views get debounced listeners that all forward to
 * onViewClicked, which branches on the view id. The listening views are kept here so unbind can
 * detach the listeners and clear the fields once.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * These four fields hold the views given listeners; the device and account-security items exist
   * only here, because the fragment has no field for them.
   */
  private View imgLoginView;

  private View txtLoginView;

  private View myDeviceView;

  private View accountSecurityView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewInfo = Utils.findRequiredViewAsType(source, R.id.recyclerView_info, "field 'recyclerViewInfo'", RecyclerView.class);
    // The login image and login text are both fields and click targets, so each is found once,
    // cast, and given the listener on that same instance.
    view = Utils.findRequiredView(source, R.id.img_login, "field 'imgLogin' and method 'onViewClicked'");
    target.imgLogin = Utils.castView(view, R.id.img_login, "field 'imgLogin'", ImageView.class);
    imgLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onViewClicked'");
    target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field is assigned for this item; it is bound only to route its clicks.
    view = Utils.findRequiredView(source, R.id.item_myDevice, "method 'onViewClicked'");
    myDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_account_security, "method 'onViewClicked'");
    accountSecurityView = view;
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
    MyFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewInfo = null;
    target.imgLogin = null;
    target.txtLogin = null;

    // The listeners capture the fragment, so detaching them ends the view tree's hold on it once
    // the fields are cleared.
    imgLoginView.setOnClickListener(null);
    imgLoginView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
    myDeviceView.setOnClickListener(null);
    myDeviceView = null;
    accountSecurityView.setOnClickListener(null);
    accountSecurityView = null;
  }
}
