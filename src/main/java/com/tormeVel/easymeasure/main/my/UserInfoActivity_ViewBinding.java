/*
 * Connects UserInfoActivity to its layout for ButterKnife. The constructor looks up each annotated
 * view by id and stores it in the activity's fields. It also gives every clickable id a listener
 * that forwards to onViewClicked. It keeps those clickable views so unbind can detach their
 * listeners later; unbind clears everything and may run only once.
 */
package com.tormeVel.easymeasure.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Holds the activity until unbind, plus each clickable view so its listener can be removed.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View imgBackView;

  private View txtSaveView;

  private View constrain1View;

  private View constrain2View;

  private View constrain3View;

  private View constrain4View;

  private View constrain5View;

  private View constrain6View;

  private View constrain7View;

  private View constrain8View;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_Gender, "field 'txtGender'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_UserName, "field 'txtUserName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtIndustry = Utils.findRequiredViewAsType(source, R.id.txt_industry, "field 'txtIndustry'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // DebouncingOnClickListener lets through only one click of a quick burst across all views
    // using it, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_save, "method 'onViewClicked'");
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each clickable id gets its own listener, and all of them call the same onViewClicked, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.constrain_1, "method 'onViewClicked'");
    constrain1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_2, "method 'onViewClicked'");
    constrain2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_3, "method 'onViewClicked'");
    constrain3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_4, "method 'onViewClicked'");
    constrain4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_5, "method 'onViewClicked'");
    constrain5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_6, "method 'onViewClicked'");
    constrain6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_7, "method 'onViewClicked'");
    constrain7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_8, "method 'onViewClicked'");
    constrain8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call. Otherwise it clears target first, then nulls the activity's view
   * fields and removes each listener so the views no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.txtName = null;
    target.txtGender = null;
    target.txtUserName = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.txtIndustry = null;
    target.txtAddress = null;

    // The listeners are removed before the references are dropped, since after the reference is
    // nulled the listener could no longer be reached.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    constrain1View.setOnClickListener(null);
    constrain1View = null;
    constrain2View.setOnClickListener(null);
    constrain2View = null;
    constrain3View.setOnClickListener(null);
    constrain3View = null;
    constrain4View.setOnClickListener(null);
    constrain4View = null;
    constrain5View.setOnClickListener(null);
    constrain5View = null;
    constrain6View.setOnClickListener(null);
    constrain6View = null;
    constrain7View.setOnClickListener(null);
    constrain7View = null;
    constrain8View.setOnClickListener(null);
    constrain8View = null;
  }
}
