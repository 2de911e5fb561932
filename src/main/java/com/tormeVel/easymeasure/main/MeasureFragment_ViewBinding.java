/*
 * Wires a MeasureFragment to its inflated layout. The constructor looks up each required view by
 * id under the given root and stores typed references in the fragment's fields. It attaches
 * debounced click listeners that all forward to the fragment's one onViewClicked handler, which
 * has to tell the views apart by id. Every view that gets a listener is also kept in a private
 * field here, so unbind can detach it later. unbind runs once, after construction: it nulls the
 * fragment's fields, removes every listener and drops those references.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class MeasureFragment_ViewBinding implements Unbinder {
  /**
   * Target of the binding; unbind sets it to null, and a null target is how a second unbind call
   * is detected.
   */
  private MeasureFragment target;

  /**
   * This field and the View fields below hold each view that received a click listener, so unbind
   * can remove it; some of these views are also stored on the fragment, the rest (save, share,
   * edit and so on) are reachable only from here.
   */
  private View bleConnectView;

  private View measureHistoryView;

  private View picturePreviewView;

  private View userInfoView;

  private View allCheckLayoutView;

  private View saveView;

  private View shareView;

  private View editView;

  private View managerView;

  private View templateView;

  private View cancelView;

  private View deleteView;

  private View addView;

  @UiThread
  public MeasureFragment_ViewBinding(final MeasureFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that gets a listener, so the same instance receives
    // the field, the private reference and the listener.
    View view;
    // findRequiredViewAsType fails at bind time, naming the field in its message, if the id is
    // absent from the layout or the view has another type.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView_1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_2, "field 'recyclerView2'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once and then cast; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.img_bleConnect, "field 'imgBleConnect' and method 'onViewClicked'");
    target.imgBleConnect = Utils.castView(view, R.id.img_bleConnect, "field 'imgBleConnect'", ImageView.class);
    bleConnectView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtDisplayData = Utils.findRequiredViewAsType(source, R.id.txt_displayData, "field 'txtDisplayData'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_measureHistory, "field 'txtMeasureHistory' and method 'onViewClicked'");
    target.txtMeasureHistory = Utils.castView(view, R.id.txt_measureHistory, "field 'txtMeasureHistory'", TextView.class);
    measureHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_picture_preview, "field 'imgPicturePreview' and method 'onViewClicked'");
    target.imgPicturePreview = Utils.castView(view, R.id.img_picture_preview, "field 'imgPicturePreview'", ImageView.class);
    picturePreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgAllCheck = Utils.findRequiredViewAsType(source, R.id.img_allCheck, "field 'imgAllCheck'", ImageView.class);
    target.relPaDoor = Utils.findRequiredViewAsType(source, R.id.rel_paDoor, "field 'relPaDoor'", RecyclerView.class);
    target.linearPadoor = Utils.findRequiredViewAsType(source, R.id.linear_padoor, "field 'linearPadoor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.linear_user_info, "field 'linearUserInfo' and method 'onViewClicked'");
    target.linearUserInfo = Utils.castView(view, R.id.linear_user_info, "field 'linearUserInfo'", LinearLayout.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtUserInfo = Utils.findRequiredViewAsType(source, R.id.txt_UserInfo, "field 'txtUserInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_allCheck, "field 'layoutAllCheck' and method 'onViewClicked'");
    target.layoutAllCheck = Utils.castView(view, R.id.layout_allCheck, "field 'layoutAllCheck'", LinearLayout.class);
    allCheckLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views only carry click handlers; the fragment has no field for them, so the
    // private references are the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.imgSave, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit, "method 'onViewClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_manager, "method 'onViewClicked'");
    managerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_template, "method 'onViewClicked'");
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the binding: the fragment's view fields are cleared first, then each listener is
   * detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeasureFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the fields below would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.imgBleConnect = null;
    target.txtDisplayData = null;
    target.layout1 = null;
    target.layout2 = null;
    target.txtMeasureHistory = null;
    target.imgPicturePreview = null;
    target.imgAllCheck = null;
    target.relPaDoor = null;
    target.linearPadoor = null;
    target.linearUserInfo = null;
    target.txtUserInfo = null;
    target.layoutAllCheck = null;

    // Each anonymous listener captures the fragment, so removing it breaks the link from the view
    // tree back to the fragment.
    bleConnectView.setOnClickListener(null);
    bleConnectView = null;
    measureHistoryView.setOnClickListener(null);
    measureHistoryView = null;
    picturePreviewView.setOnClickListener(null);
    picturePreviewView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    allCheckLayoutView.setOnClickListener(null);
    allCheckLayoutView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    editView.setOnClickListener(null);
    editView = null;
    managerView.setOnClickListener(null);
    managerView = null;
    templateView.setOnClickListener(null);
    templateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
