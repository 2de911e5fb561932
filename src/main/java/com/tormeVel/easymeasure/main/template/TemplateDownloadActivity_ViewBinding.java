package com.tormeVel.easymeasure.main.template;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Binds the search field and list, and routes the back and search-icon clicks to onViewClicked.
 */
public class TemplateDownloadActivity_ViewBinding implements Unbinder {
  private TemplateDownloadActivity target;

  private View view1355;

  private View view1368;

  @UiThread
  public TemplateDownloadActivity_ViewBinding(TemplateDownloadActivity target) {
    // Views are resolved from the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateDownloadActivity_ViewBinding(final TemplateDownloadActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a different view type in the layout makes this throw while binding.
    target.edSelect = Utils.findRequiredViewAsType(source, R.id.ed_select, "field 'edSelect'", EditText.class);
    target.recyclerViewInfo = Utils.findRequiredViewAsType(source, R.id.recyclerView_info, "field 'recyclerViewInfo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view1355 = view;
    // Debounced so a double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select, "method 'onViewClicked'");
    view1368 = view;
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
    TemplateDownloadActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSelect = null;
    target.recyclerViewInfo = null;

    // Detaching the listeners releases the captured activity reference.
    view1355.setOnClickListener(null);
    view1355 = null;
    view1368.setOnClickListener(null);
    view1368 = null;
  }
}
