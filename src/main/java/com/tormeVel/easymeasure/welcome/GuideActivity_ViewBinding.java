/*
 * Connects GuideActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each id in the given root view, casts it and stores it in the activity's
 * field. It gives the clickable views a DebouncingOnClickListener that forwards to onViewClicked,
 * and keeps those views so unbind can detach them. unbind clears every reference and may run only
 * once.
 */
package com.tormeVel.easymeasure.welcome;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Kept only so unbind can remove the listeners; btn_agree and linear_main have no field in the
   * activity, so these are their sole references.
   */
  private View guideOneClick;
  private View guideTwoClick;
  private View guideThreeClick;
  private View guideFourClick;
  private View checkbox1Click;
  private View btnAgreeClick;
  private View linearMainClick;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.guide_one, "field 'guideOne' and method 'onViewClicked'");
    target.guideOne = Utils.castView(view, R.id.guide_one, "field 'guideOne'", LinearLayout.class);
    guideOneClick = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // settled, so a fast double tap is less likely to advance two guide pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_two, "field 'guideTwo' and method 'onViewClicked'");
    target.guideTwo = Utils.castView(view, R.id.guide_two, "field 'guideTwo'", LinearLayout.class);
    guideTwoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_three, "field 'guideThree' and method 'onViewClicked'");
    target.guideThree = Utils.castView(view, R.id.guide_three, "field 'guideThree'", LinearLayout.class);
    guideThreeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_four, "field 'guideFour' and method 'onViewClicked'");
    target.guideFour = Utils.castView(view, R.id.guide_four, "field 'guideFour'", LinearLayout.class);
    guideFourClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // webInfo and guideFive are only read, not clicked, so they are bound without listeners.
    target.webInfo = Utils.findRequiredViewAsType(source, R.id.web_info, "field 'webInfo'", WebView.class);
    view = Utils.findRequiredView(source, R.id.checkbox_1, "field 'checkbox1' and method 'onViewClicked'");
    target.checkbox1 = Utils.castView(view, R.id.checkbox_1, "field 'checkbox1'", CheckBox.class);
    checkbox1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.guideFive = Utils.findRequiredViewAsType(source, R.id.guide_five, "field 'guideFive'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    btnAgreeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_main, "method 'onViewClicked'");
    linearMainClick = view;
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
    GuideActivity target = this.target;
    // A second unbind call fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its hold on the views.
    target.guideOne = null;
    target.guideTwo = null;
    target.guideThree = null;
    target.guideFour = null;
    target.webInfo = null;
    target.checkbox1 = null;
    target.guideFive = null;

    // Removing the listeners stops clicks from reaching an activity that is being torn down.
    guideOneClick.setOnClickListener(null);
    guideOneClick = null;
    guideTwoClick.setOnClickListener(null);
    guideTwoClick = null;
    guideThreeClick.setOnClickListener(null);
    guideThreeClick = null;
    guideFourClick.setOnClickListener(null);
    guideFourClick = null;
    checkbox1Click.setOnClickListener(null);
    checkbox1Click = null;
    btnAgreeClick.setOnClickListener(null);
    btnAgreeClick = null;
    linearMainClick.setOnClickListener(null);
    linearMainClick = null;
  }
}
