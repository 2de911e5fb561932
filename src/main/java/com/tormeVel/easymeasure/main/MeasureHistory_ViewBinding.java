/*
 * Binds a MeasureHistory activity to its views. It stores the record list view in the activity's
 * field, and it gives the back image a debounced listener that calls onViewClicked. unbind clears
 * the field and the listener exactly once.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class MeasureHistory_ViewBinding implements Unbinder {
  private MeasureHistory target;

  private View backView;

  /**
   * Activities bind against the window's decor view, the root that holds the content set by
   * setContentView.
   */
  @UiThread
  public MeasureHistory_ViewBinding(MeasureHistory target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureHistory_ViewBinding(final MeasureHistory target, View source) {
    this.target = target;

    View view;
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_2, "field 'recyclerView2'", RecyclerView.class);
    // The back image has no field on the activity, so its only reference is kept in backView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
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
    MeasureHistory target = this.target;
    // The null target marks a binding that has already been cleared; calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView2 = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
