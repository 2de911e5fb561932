/*
 * Attaches TemplateLibraryActivity to its views: it sets the activity's edSelect, recyclerView,
 * layout1 and layout2 fields and puts a debounced click listener on six views. All six listeners
 * call the single onViewClicked, which must tell them apart by the view it is given. Each clicked
 * view is kept in its own field, so unbind can later remove exactly those listeners. Unbind then
 * nulls the activity's view fields, so the activity must not use them after that call.
 */
package com.tormeVel.easymeasure.main.template;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

/**
 * Binds the search field, the grid and the two button bars, and routes their clicks to
 * onViewClicked.
 */
public class TemplateLibraryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  private TemplateLibraryActivity target;

  /**
   * The back image, kept so unbind can remove its listener.
   */
  private View view7f0f014d;

  private View view7f0f0190;

  private View view7f0f01bb;

  private View view7f0f01bc;

  private View view7f0f01bd;

  private View view7f0f0195;

  @UiThread
  public TemplateLibraryActivity_ViewBinding(TemplateLibraryActivity target) {
    // Views are looked up from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateLibraryActivity_ViewBinding(final TemplateLibraryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has the
    // wrong type.
    target.edSelect = Utils.findRequiredViewAsType(source, R.id.ed_select, "field 'edSelect'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", LinearLayout.class);
    // Same handler for every view below; onViewClicked branches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0f014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The manager button, wired the same way as the back image.
    view = Utils.findRequiredView(source, R.id.layout_manager, "method 'onViewClicked'");
    view7f0f0190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The download, share, cancel and delete buttons below follow the same pattern, each one
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.layout_download, "method 'onViewClicked'");
    view7f0f01bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
    view7f0f01bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cancle, "method 'onViewClicked'");
    view7f0f01bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onViewClicked'");
    view7f0f0195 = view;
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
    TemplateLibraryActivity target = this.target;
    // Throws on a repeated unbind, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views once unbound.
    target.edSelect = null;
    target.recyclerView = null;
    target.layout1 = null;
    target.layout2 = null;

    // Removing each listener drops its reference to the activity before the stored view is
    // cleared.
    view7f0f014d.setOnClickListener(null);
    view7f0f014d = null;
    view7f0f0190.setOnClickListener(null);
    view7f0f0190 = null;
    view7f0f01bb.setOnClickListener(null);
    view7f0f01bb = null;
    view7f0f01bc.setOnClickListener(null);
    view7f0f01bc = null;
    view7f0f01bd.setOnClickListener(null);
    view7f0f01bd = null;
    view7f0f0195.setOnClickListener(null);
    view7f0f0195 = null;
  }
}
