/*
 * Wires FlushFirmwareActivity to its layout. Nine views are written into the activity's fields,
 * and five views get debounced click listeners that all call onViewClicked with the tapped view.
 * Four of those five are both fields and click targets, while img_back has a listener only. The
 * constructor runs once per layout. unbind then nulls every field and detaches each listener, and
 * a second call throws.
 */
package com.tormeVel.easymeasure.main.my;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Binds the firmware screen and routes the device, select, download, flash and back clicks to
 * onViewClicked.
 */
public class FlushFirmwareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind relies on it to detect a second call.
   */
  private FlushFirmwareActivity target;

  /**
   * These five kept views each carry one listener and are stored only for unbind.
   */
  private View view7f0f0163;

  private View view7f0f0164;

  private View view7f0f0165;

  private View view7f0f0161;

  private View view7f0f014d;

  @UiThread
  public FlushFirmwareActivity_ViewBinding(FlushFirmwareActivity target) {
    // Views are looked up from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlushFirmwareActivity_ViewBinding(final FlushFirmwareActivity target, View source) {
    this.target = target;

    View view;
    // Found once and reused: castView checks the type for the field, and the same view gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_select_firmware, "field 'btnSelectFirmware' and method 'onViewClicked'");
    target.btnSelectFirmware = Utils.castView(view, R.id.btn_select_firmware, "field 'btnSelectFirmware'", ImageButton.class);
    view7f0f0163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageButton.class);
    view7f0f0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_flush, "field 'imgFlush' and method 'onViewClicked'");
    // img_flush is cast to ImageButton, so the layout element must be an ImageButton or a subclass
    // of it, otherwise binding throws IllegalStateException.
    target.imgFlush = Utils.castView(view, R.id.img_flush, "field 'imgFlush'", ImageButton.class);
    view7f0f0165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and typed but get no listener.
    target.TextMAC = Utils.findRequiredViewAsType(source, R.id.Text_MAC, "field 'TextMAC'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_bluetooth, "field 'imageBluetooth' and method 'onViewClicked'");
    // image_bluetooth is typed as ImageView, unlike the three ImageButton targets before it.
    target.imageBluetooth = Utils.castView(view, R.id.image_bluetooth, "field 'imageBluetooth'", ImageView.class);
    view7f0f0161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtFirmware = Utils.findRequiredViewAsType(source, R.id.txt_firmware, "field 'txtFirmware'", TextView.class);
    target.progressFlush = Utils.findRequiredViewAsType(source, R.id.progress_flush, "field 'progressFlush'", ProgressBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    target.textLog = Utils.findRequiredViewAsType(source, R.id.text_log, "field 'textLog'", TextView.class);
    // The back image is not stored in the activity, so onViewClicked can recognise it only by its
    // id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0f014d = view;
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
    FlushFirmwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    target.btnSelectFirmware = null;
    target.btnDownload = null;
    target.imgFlush = null;
    target.TextMAC = null;
    target.imageBluetooth = null;
    target.txtFirmware = null;
    target.progressFlush = null;
    target.txtProgress = null;
    target.textLog = null;

    // Listeners are removed because each one captures target and would otherwise keep the activity
    // reachable from its views.
    view7f0f0163.setOnClickListener(null);
    view7f0f0163 = null;
    view7f0f0164.setOnClickListener(null);
    view7f0f0164 = null;
    view7f0f0165.setOnClickListener(null);
    view7f0f0165 = null;
    view7f0f0161.setOnClickListener(null);
    view7f0f0161 = null;
    view7f0f014d.setOnClickListener(null);
    view7f0f014d = null;
  }
}
