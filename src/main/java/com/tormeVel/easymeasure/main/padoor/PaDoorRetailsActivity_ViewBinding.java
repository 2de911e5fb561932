/*
 * Connects PaDoorRetailsActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields and routes clicks on the customer fields, back and share
 * views to onViewClicked. The clickable views are also kept here so unbind() can detach their
 * listeners and clear the activity's view references; unbind may run only once.
 */
package com.tormeVel.easymeasure.main.padoor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class PaDoorRetailsActivity_ViewBinding implements Unbinder {
    private PaDoorRetailsActivity target;

    private View nameView;
    private View phoneView;
    private View addressView;
    private View backView;
    private View shareView;

    @UiThread
    public PaDoorRetailsActivity_ViewBinding(PaDoorRetailsActivity target) {
        // Searches from the window's decor view, so the content view must already be set, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaDoorRetailsActivity_ViewBinding(final PaDoorRetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, when the id is absent from the
        // layout, instead of returning null.
        view = Utils.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'onViewClicked'");
        target.txtName = Utils.castView(view, R.id.txt_name, "field 'txtName'", TextView.class);
        nameView = view;
        // DebouncingOnClickListener drops clicks that arrive right after one was handled, so a
        // quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_phone, "field 'txtPhone' and method 'onViewClicked'");
        target.txtPhone = Utils.castView(view, R.id.txt_phone, "field 'txtPhone'", TextView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_address, "field 'txtAddress' and method 'onViewClicked'");
        target.txtAddress = Utils.castView(view, R.id.txt_address, "field 'txtAddress'", TextView.class);
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Views without click handlers are only looked up and cast to their field types.
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_2, "field 'recyclerView2'", RecyclerView.class);
        target.txtCommitTime = Utils.findRequiredViewAsType(source, R.id.txt_CommitTime, "field 'txtCommitTime'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaDoorRetailsActivity target = this.target;
        // A second call throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.txtPhone = null;
        target.txtAddress = null;
        target.recyclerView2 = null;
        target.txtCommitTime = null;
        target.txtTime = null;

        // Removing each listener drops its reference to the activity captured as target.
        nameView.setOnClickListener(null);
        nameView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
