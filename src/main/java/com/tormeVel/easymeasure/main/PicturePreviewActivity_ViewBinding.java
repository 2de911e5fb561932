/*
 * Connects PicturePreviewActivity to its layout. It looks up the two ImageViews by id and stores
 * them in the activity's fields. Each of the six clickable views gets a listener that forwards to
 * onViewClicked. unbind reverses all of this and may be called only once.
 */
package com.tormeVel.easymeasure.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as released.
     */
    private PicturePreviewActivity target;

    /**
     * Each view whose listener is set is kept here so unbind can detach the listener later.
     */
    private View view7f0900e8;
    private View view7f0900f9;
    private View view7f090122;
    private View view7f09011e;
    private View view7f090120;
    private View view7f09012b;

    @UiThread
    public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
        // Binds against the window's decor view, so every id is searched across the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicturePreviewActivity_ViewBinding(final PicturePreviewActivity target, View source) {
        this.target = target;

        View view;
        // Fails if the layout lacks the id or the view is not an ImageView, so a layout change
        // breaks at bind time rather than on a later click.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view7f0900e8 = view;
        // Rapid repeated clicks are filtered before they reach the activity, so one tap cannot
        // start, for example, two camera or crop requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_picture_preview, "field 'imgPicturePreview' and method 'onViewClicked'");
        target.imgPicturePreview = Utils.castView(view, R.id.img_picture_preview, "field 'imgPicturePreview'", ImageView.class);
        view7f0900f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These four views are only click sources; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.layout_genghuan, "method 'onViewClicked'");
        view7f090122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onViewClicked'");
        view7f09011e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_edit, "method 'onViewClicked'");
        view7f090120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_roll, "method 'onViewClicked'");
        view7f09012b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicturePreviewActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.imgPicturePreview = null;

        // Removing the listeners stops clicks from reaching an activity whose view fields are
        // already null.
        view7f0900e8.setOnClickListener(null);
        view7f0900e8 = null;
        view7f0900f9.setOnClickListener(null);
        view7f0900f9 = null;
        view7f090122.setOnClickListener(null);
        view7f090122 = null;
        view7f09011e.setOnClickListener(null);
        view7f09011e = null;
        view7f090120.setOnClickListener(null);
        view7f090120 = null;
        view7f09012b.setOnClickListener(null);
        view7f09012b = null;
    }
}
