/*
 * Binds the selector's list and scan views and routes clicks on the scan, back and code-scan views
 * to onViewClicked. unbind clears the fields and listeners so the views no longer point at the
 * activity.
 */
package com.tormeVel.easymeasure.bluetooth_connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormeVel.easymeasure.R;

public class BleDeviceSelector_ViewBinding implements Unbinder {
	private BleDeviceSelector target;

	/**
	 * Kept so that unbind can remove the click listeners it set.
	 */
	private View view7f0a018c;
	private View view7f0a0237;
	private View view7f0a023b;

	@UiThread
	public BleDeviceSelector_ViewBinding(BleDeviceSelector target) {
		// Uses the window's decor view as the root in which the ids are looked up.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BleDeviceSelector_ViewBinding(final BleDeviceSelector target, View source) {
		this.target = target;

		View view;
		target.ListViewDevices = Utils.findRequiredViewAsType(source, R.id.ListView_Devices, "field 'ListViewDevices'", ListView.class);
		view = Utils.findRequiredView(source, R.id.ImageView_Scan, "field 'ImageViewScan' and method 'onViewClicked'");
		target.ImageViewScan = Utils.castView(view, R.id.ImageView_Scan, "field 'ImageViewScan'", ImageView.class);
		view7f0a018c = view;
		// DebouncingOnClickListener drops a click that arrives while an earlier click from the
		// same burst is still pending.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
		view7f0a0237 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.img_sao, "method 'onViewClicked'");
		view7f0a023b = view;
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
		BleDeviceSelector target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ListViewDevices = null;
		target.ImageViewScan = null;

		view7f0a018c.setOnClickListener(null);
		view7f0a018c = null;
		view7f0a0237.setOnClickListener(null);
		view7f0a0237 = null;
		view7f0a023b.setOnClickListener(null);
		view7f0a023b = null;
	}
}
