/*
 * Binds MyDeviceActivity to its layout: the device list and the empty-list note, and the back
 * image, whose debounced listener forwards to onViewClicked. unbind clears them once.
 */
package com.tormeVel.easymeasure.main.myDevice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Holds the activity until unbind; a null target marks the bindings as already cleared.
 */
public class MyDeviceActivity_ViewBinding implements Unbinder {
  private MyDeviceActivity target;

  private View imgBackView;

  @UiThread
  public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
    // Views are looked up from the window's decor view, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.listDevice = Utils.findRequiredViewAsType(source, R.id.list_device, "field 'listDevice'", ListView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    // Kept so unbind can detach the listener set just below.
    imgBackView = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so
    // onViewClicked runs once per burst.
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
    MyDeviceActivity target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDevice = null;
    target.txtEmpty = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
