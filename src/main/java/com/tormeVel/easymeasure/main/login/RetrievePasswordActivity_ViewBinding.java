/*
 * Looks up RetrievePasswordActivity's views under a given root, writes the five form views into
 * its fields, and hooks a debounced click listener on six views that all call one onViewClicked,
 * so that method has to tell taps apart by view id. The constructor runs once per layout. unbind
 * reverses it by clearing the activity's fields and each listener, and it may be called only once.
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
 * Binds RetrievePasswordActivity's form fields and routes taps on the back, clear, eye, get-code,
 * reset and picture-code views to onViewClicked; unbind detaches them again.
 */
public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private RetrievePasswordActivity target;
  /**
   * Each of these six kept views carries one listener and is stored only so unbind can remove it.
   */
  private View view7f0900e8;
  private View view7f0900f6;
  private View view7f0900fc;
  private View view7f0901d4;
  private View view7f09005f;
  private View view7f0900e5;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity target) {
    // Binds against the window's decor view, which contains the content layout, so every id is
    // searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view is not an EditText, so a layout change fails here at bind time.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    // Three views are both fields and click targets: each is found once, cast for the field, and
    // the same reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.img_see_psw, "field 'imgSeePsw' and method 'onViewClicked'");
    target.imgSeePsw = Utils.castView(view, R.id.img_see_psw, "field 'imgSeePsw'", ImageView.class);
    view7f0900fc = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_getCode, "field 'txtGetCode' and method 'onViewClicked'");
    target.txtGetCode = Utils.castView(view, R.id.txt_getCode, "field 'txtGetCode'", TextView.class);
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edPicCode = Utils.findRequiredViewAsType(source, R.id.ed_PicCode, "field 'edPicCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgPictureCode, "field 'imgPictureCode' and method 'onViewClicked'");
    target.imgPictureCode = Utils.castView(view, R.id.imgPictureCode, "field 'imgPictureCode'", ImageView.class);
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_back, img_phone_delete and btn_reset have no field in the activity, so only their
    // listener is kept.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_phone_delete, "method 'onViewClicked'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    view7f09005f = view;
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
    RetrievePasswordActivity target = this.target;
    // A second unbind fails here rather than reaching the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.edPhone = null;
    target.edPassword = null;
    target.imgSeePsw = null;
    target.edCode = null;
    target.txtGetCode = null;
    target.edPicCode = null;
    target.imgPictureCode = null;

    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
  }
}
