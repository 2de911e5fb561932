/*
 * Looks up the fragment's two views by id in the inflated source view and assigns them to its
 * fields, failing if either view is missing or of another type.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class LatelyFragment_ViewBinding implements Unbinder {
  private LatelyFragment target;

  @UiThread
  public LatelyFragment_ViewBinding(LatelyFragment target, View source) {
    this.target = target;

    target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", LinearLayout.class);
    target.recyclerViewInfo = Utils.findRequiredViewAsType(source, R.id.recyclerView_info, "field 'recyclerViewInfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatelyFragment target = this.target;
    // unbind nulls those fields and forgets the target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNothing = null;
    target.recyclerViewInfo = null;
  }
}
