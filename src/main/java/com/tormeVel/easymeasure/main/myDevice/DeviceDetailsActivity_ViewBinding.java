/*
 * Connects DeviceDetailsActivity to its layout. The constructor looks up four required TextViews
 * by id and assigns them to the activity's fields. It then attaches a debouncing click listener to
 * four clickable views, all forwarding to onViewClicked, and keeps those views so the listeners
 * can be removed later. unbind undoes all of this exactly once, clearing both the fields and the
 * listeners.
 */
package com.tormeVel.easymeasure.main.myDevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class DeviceDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call finds it null and throws.
   */
  private DeviceDetailsActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view7f0900e8;

  private View view7f09007e;

  private View view7f090080;

  private View view7f09007f;

  @UiThread
  public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailsActivity_ViewBinding(final DeviceDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not a
    // TextView, so a layout mismatch fails at bind time.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtShutdownTime = Utils.findRequiredViewAsType(source, R.id.txt_ShutdownTime, "field 'txtShutdownTime'", TextView.class);
    target.txtInterestScreenTime = Utils.findRequiredViewAsType(source, R.id.txt_interestScreenTime, "field 'txtInterestScreenTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0900e8 = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_calibrate, "method 'onViewClicked'");
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_shutdown, "method 'onViewClicked'");
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.constrain_interestScreen, "method 'onViewClicked'");
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailsActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.txtAddress = null;
    target.txtShutdownTime = null;
    target.txtInterestScreenTime = null;

    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
  }
}
