/*
 * Looks up five display views of LaserCalibrationActivity, stores them in its fields, and hooks
 * debounced listeners on the back image and the OK button that both call onViewClicked. Those two
 * views are not stored in the activity, so onViewClicked has to branch on view id. unbind nulls
 * the five fields and removes both listeners, and it throws if called again.
 */
package com.tormeVel.easymeasure.main.myDevice;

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
 * Binds the device and calibration views and routes the back and OK clicks to onViewClicked.
 */
public class LaserCalibrationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction to unbind; null marks the bindings as released.
   */
  private LaserCalibrationActivity target;

  /**
   * Both kept views exist only so unbind can detach their listeners.
   */
  private View view7f0f014d;

  private View view7f0f0174;

  @UiThread
  public LaserCalibrationActivity_ViewBinding(LaserCalibrationActivity target) {
    // Views are looked up from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaserCalibrationActivity_ViewBinding(final LaserCalibrationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting the field if the id is missing or
    // the view has a different type.
    target.imageBluetooth = Utils.findRequiredViewAsType(source, R.id.image_bluetooth, "field 'imageBluetooth'", ImageView.class);
    target.edLaser = Utils.findRequiredViewAsType(source, R.id.ed_laser, "field 'edLaser'", EditText.class);
    target.txtTag = Utils.findRequiredViewAsType(source, R.id.txt_tag, "field 'txtTag'", TextView.class);
    target.TextNAME = Utils.findRequiredViewAsType(source, R.id.Text_NAME, "field 'TextNAME'", TextView.class);
    target.TextMAC = Utils.findRequiredViewAsType(source, R.id.Text_MAC, "field 'TextMAC'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0f014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0f0174 = view;
    // Debouncing drops a second OK tap that arrives before the main thread re-enables clicks.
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
    LaserCalibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBluetooth = null;
    target.edLaser = null;
    target.txtTag = null;
    target.TextNAME = null;
    target.TextMAC = null;

    // Listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    view7f0f014d.setOnClickListener(null);
    view7f0f014d = null;
    view7f0f0174.setOnClickListener(null);
    view7f0f0174 = null;
  }
}
