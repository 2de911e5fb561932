/*
 * Each required view is looked up under source and stored in the matching field of the activity.
 * Seven of them also get a DebouncingOnClickListener that passes the clicked view to
 * target.onViewClicked, so that method has to tell the views apart by id. Those seven views are
 * also kept in this object's own fields. unbind undoes both steps, and it may run only once per
 * binding.
 */
package com.tormeVel.easymeasure.main.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Binds the registration form and routes its clicks (back, clear, show password, codes, register)
 * to onViewClicked.
 */
public class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; unbind reads it as the sign that the bindings are still live.
   */
  private RegistrationActivity target;

  /**
   * This and the view fields below exist only so unbind can take their click listeners off again.
   */
  private View view7f0f017b;

  private View view7f0f01ad;

  private View view7f0f01ab;

  private View view7f0f014d;

  private View view7f0f01a9;

  private View view7f0f01a8;

  private View view7f0f01ae;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // Views are looked up from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose tree holds all the ids below, such as the decor view the other
   * constructor passes.
   */
  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    // One temporary, reused for each clickable view before its listener is set.
    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    // The view is fetched untyped first because it serves both a typed field and a listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.img_see_psw, "field 'imgSeePsw' and method 'onViewClicked'");
    target.imgSeePsw = Utils.castView(view, R.id.img_see_psw, "field 'imgSeePsw'", ImageView.class);
    view7f0f017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_getCode, "field 'txtGetCode' and method 'onViewClicked'");
    target.txtGetCode = Utils.castView(view, R.id.txt_getCode, "field 'txtGetCode'", TextView.class);
    view7f0f01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edPicCode = Utils.findRequiredViewAsType(source, R.id.ed_PicCode, "field 'edPicCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgPictureCode, "field 'imgPictureCode' and method 'onViewClicked'");
    target.imgPictureCode = Utils.castView(view, R.id.imgPictureCode, "field 'imgPictureCode'", ImageView.class);
    view7f0f01ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are only click targets and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0f014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_phone_delete, "method 'onViewClicked'");
    view7f0f01a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_name_delete, "method 'onViewClicked'");
    view7f0f01a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view7f0f01ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's fields first, then the listeners, so a click arriving afterwards reaches
   * no handler.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind, or one after a failed constructor left target unset, fails here instead of
    // on a null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edPhone = null;
    target.edPassword = null;
    target.imgSeePsw = null;
    target.edCode = null;
    target.txtGetCode = null;
    target.edPicCode = null;
    target.imgPictureCode = null;

    // The listeners hold the activity through target, so removing them lets the views stop
    // referring to it.
    view7f0f017b.setOnClickListener(null);
    view7f0f017b = null;
    view7f0f01ad.setOnClickListener(null);
    view7f0f01ad = null;
    view7f0f01ab.setOnClickListener(null);
    view7f0f01ab = null;
    view7f0f014d.setOnClickListener(null);
    view7f0f014d = null;
    view7f0f01a9.setOnClickListener(null);
    view7f0f01a9 = null;
    view7f0f01a8.setOnClickListener(null);
    view7f0f01a8 = null;
    view7f0f01ae.setOnClickListener(null);
    view7f0f01ae = null;
  }
}
