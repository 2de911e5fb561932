/*
 * Wires the views of SaveRecordActivity's layout into the activity's fields and sends taps on
 * eleven of them to the single target.onViewClicked(View) method. The constructor looks up every
 * id under the given root, casts the views that have fields, and attaches a debouncing click
 * listener to each clickable view. It keeps its own references to those clickable views so that
 * unbind() can detach the listeners later. The constructor has to run before the activity reads
 * any bound field. unbind() may run only once, and after it runs every bound field on the activity
 * is null.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class SaveRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so null here means the bindings are already cleared and a second
   * unbind() throws.
   */
  private SaveRecordActivity target;

  /**
   * These View fields exist only so unbind() can remove the click listeners. Views that have no
   * click binding, such as the recycler views and linearDelete, have no entry here.
   */
  private View txtName1View;

  private View txtName2View;

  private View txtName3View;

  private View txtName4View;

  private View txtRemarkView;

  private View txtDeleteView;

  private View imgBackView;

  private View saveAndShareView;

  private View saveView;

  private View txtDeView;

  private View txtCancelView;

  /**
   * Uses the window's decor view as the search root, so every bound id must be somewhere in the
   * activity's view tree when this runs, normally right after setContentView.
   */
  @UiThread
  public SaveRecordActivity_ViewBinding(SaveRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the lookups can be limited to a subtree. Each bound id must exist
   * under source, or construction stops with an exception.
   */
  @UiThread
  public SaveRecordActivity_ViewBinding(final SaveRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source. The description string only feeds
    // that error message, naming the field and method that expected the view.
    view = Utils.findRequiredView(source, R.id.txt_name1, "field 'txtName1' and method 'onViewClicked'");
    // Throws if the view found for txt_name1 is not an EditText, so changing the widget type in
    // the layout requires changing the field type too.
    target.txtName1 = Utils.castView(view, R.id.txt_name1, "field 'txtName1'", EditText.class);
    txtName1View = view;
    // Every listener forwards to the same onViewClicked, so the activity has to tell the views
    // apart by p0's id. The debouncing base class filters out rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_name2, "field 'txtName2' and method 'onViewClicked'");
    target.txtName2 = Utils.castView(view, R.id.txt_name2, "field 'txtName2'", EditText.class);
    txtName2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_name3, "field 'txtName3' and method 'onViewClicked'");
    target.txtName3 = Utils.castView(view, R.id.txt_name3, "field 'txtName3'", EditText.class);
    txtName3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_name4, "field 'txtName4' and method 'onViewClicked'");
    target.txtName4 = Utils.castView(view, R.id.txt_name4, "field 'txtName4'", EditText.class);
    txtName4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field-only binding: recyclerView2 gets no click handler and needs no stored View for
    // unbind().
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_2, "field 'recyclerView2'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_remark, "field 'txtRemark' and method 'onViewClicked'");
    target.txtRemark = Utils.castView(view, R.id.txt_remark, "field 'txtRemark'", EditText.class);
    txtRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView_3, "field 'recyclerView3'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClicked'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", TextView.class);
    txtDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linear_delete, "field 'linearDelete'", LinearLayout.class);
    // Method-only binding: img_back is never stored on the activity, only kept here so its
    // listener can be cleared.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_and_share, "method 'onViewClicked'");
    saveAndShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_de, "method 'onViewClicked'");
    txtDeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onViewClicked'");
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the activity's fields and the listeners. The listeners are anonymous classes that
   * capture target, so a view left holding one would keep the activity reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    SaveRecordActivity target = this.target;
    // Copying target to a local and nulling the field before any other work makes a second call
    // fail here, not partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned on the activity is nulled, so code must not touch these
    // views after unbind().
    target.txtName1 = null;
    target.txtName2 = null;
    target.txtName3 = null;
    target.txtName4 = null;
    target.recyclerView2 = null;
    target.txtRemark = null;
    target.recyclerView3 = null;
    target.txtDelete = null;
    target.linearDelete = null;

    // Detaches each listener before dropping the reference; without this the views would still
    // call onViewClicked on an unbound activity.
    txtName1View.setOnClickListener(null);
    txtName1View = null;
    txtName2View.setOnClickListener(null);
    txtName2View = null;
    txtName3View.setOnClickListener(null);
    txtName3View = null;
    txtName4View.setOnClickListener(null);
    txtName4View = null;
    txtRemarkView.setOnClickListener(null);
    txtRemarkView = null;
    txtDeleteView.setOnClickListener(null);
    txtDeleteView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    saveAndShareView.setOnClickListener(null);
    saveAndShareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    txtDeView.setOnClickListener(null);
    txtDeView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
  }
}
