/*
 * Binds CaptureActivity to its layout: the preview SurfaceView, and the back image, whose
 * debounced listener forwards to onViewClicked. unbind clears them once.
 */
package com.tormeVel.easymeasure.zxing.android;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class CaptureActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it, so a second unbind finds null and throws.
   */
  private CaptureActivity target;

  private View imgBackView;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // Looks the views up in the whole decor view, so it must run after setContentView, as
    // CaptureActivity's onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error raised when the id is missing.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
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
    CaptureActivity target = this.target;
    // Clearing target first makes a later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
