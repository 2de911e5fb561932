/*
 * Connects EditActivity's annotated fields and its click handler to views found by id, and clears
 * them again on unbind. The constructor looks up each required view, keeps the four clickable ones
 * in fields so their listeners can be removed later, and sends every one of those clicks to
 * onViewClicked.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class EditActivity_ViewBinding implements Unbinder {@UiThread
    public EditActivity_ViewBinding(EditActivity target) {
        // Searches from the window's decor view, so setContentView must already have run, as
        // EditActivity's onCreate ensures before binding.
        this(target, target.getWindow().getDecorView());
    }@UiThread
    public EditActivity_ViewBinding(final EditActivity target, View source) {
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing from the layout or the view has another type.
        this.target = target;View view;target.recyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.recyclerView_title, "field 'recyclerViewTitle'", RecyclerView.class);
        target.recyclerViewData = Utils.findRequiredViewAsType(source, R.id.recyclerView_data, "field 'recyclerViewData'", RecyclerView.class);
        target.edTitle = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'edTitle'", EditText.class);
        target.edData = Utils.findRequiredViewAsType(source, R.id.ed_data, "field 'edData'", EditText.class);
        target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txt_unit, "field 'txtUnit'", TextView.class);
        // Each clickable view is stored so unbind can detach its listener;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap on finish is handled once.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");imgBackView = view;view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onViewClicked(v);
            }});view = Utils.findRequiredView(source, R.id.imgTitle, "method 'onViewClicked'");imgTitleView = view;view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onViewClicked(v);
            }});view = Utils.findRequiredView(source, R.id.imgData, "method 'onViewClicked'");imgDataView = view;view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onViewClicked(v);
            }});view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");finishView = view;view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.onViewClicked(v);
            }});
    }@Override@CallSuper
    public void unbind() {EditActivity target = this.target;if (target == null) throw new IllegalStateException("Bindings already cleared.");this.target = null;
        target.recyclerViewTitle = null;target.recyclerViewData = null;target.edTitle = null;target.edData = null;target.txtUnit = null; imgBackView.setOnClickListener(null);imgBackView = null;imgTitleView.setOnClickListener(null);
        imgTitleView = null;imgDataView.setOnClickListener(null);imgDataView = null;finishView.setOnClickListener(null);
        finishView = null;
    }private EditActivity target;private View imgBackView;private View imgTitleView;private View imgDataView;private View finishView;}
