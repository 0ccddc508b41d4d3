/*
 * Binds a ThirdHolder to the views of its item layout by looking up each required id in the source
 * view and assigning the cast view to the holder's field, then nulls them all in unbind. Unlike
 * the FirstHolder binding, it registers no click handlers, so unbind has nothing to detach.
 * Lookups run on the UI thread and throw through ButterKnife if an id is absent or the view has a
 * different type. unbind may be called once.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class SensorManualSetAdapter$ThirdHolder_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind; a null value marks the binding as spent.
	 */
	private SensorManualSetAdapter.ThirdHolder target;

	@UiThread
	public SensorManualSetAdapter$ThirdHolder_ViewBinding(SensorManualSetAdapter.ThirdHolder target, View source) {
		this.target = target;

		target.mSensorManualThirdTag = Utils.findRequiredViewAsType(source, R.id.sensor_manual_third_tag, "field 'mSensorManualThirdTag'", TextView.class);
		// The left and right labels here are TextViews, unlike the image views found at the same
		// place in the first row layout.
		target.mSensorManualThirdViewLeft = Utils.findRequiredViewAsType(source, R.id.sensor_manual_third_view_left, "field 'mSensorManualThirdViewLeft'", TextView.class);
		// This row's slider uses the same id as the first row's slider, so the third layout must
		// declare a platform SeekBar under that id.
		target.mSensorManualFirstSeekBar = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_seek_bar, "field 'mSensorManualFirstSeekBar'", SeekBar.class);
		target.mSensorManualThirdViewRight = Utils.findRequiredViewAsType(source, R.id.sensor_manual_third_view_right, "field 'mSensorManualThirdViewRight'", TextView.class);
		target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
		target.mConnectLineTopH = Utils.findRequiredView(source, R.id.connect_line_top_h, "field 'mConnectLineTopH'");
		target.mConnectLineTopV = Utils.findRequiredView(source, R.id.connect_line_top_v, "field 'mConnectLineTopV'");
		target.mConnectLineTop = Utils.findRequiredViewAsType(source, R.id.connect_line_top, "field 'mConnectLineTop'", FrameLayout.class);
		target.mConnectLineCenterV = Utils.findRequiredView(source, R.id.connect_line_center_v, "field 'mConnectLineCenterV'");
		target.mConnectLineCenter = Utils.findRequiredViewAsType(source, R.id.connect_line_center, "field 'mConnectLineCenter'", FrameLayout.class);
		target.mConnectLineBottomH = Utils.findRequiredView(source, R.id.connect_line_bottom_h, "field 'mConnectLineBottomH'");
		target.mConnectLineBottomV = Utils.findRequiredView(source, R.id.connect_line_bottom_v, "field 'mConnectLineBottomV'");
		target.mConnectLineBottom = Utils.findRequiredViewAsType(source, R.id.connect_line_bottom, "field 'mConnectLineBottom'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SensorManualSetAdapter.ThirdHolder target = this.target;
		// A second unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSensorManualThirdTag = null;
		target.mSensorManualThirdViewLeft = null;
		target.mSensorManualFirstSeekBar = null;
		target.mSensorManualThirdViewRight = null;
		target.mRootView = null;
		target.mConnectLineTopH = null;
		target.mConnectLineTopV = null;
		target.mConnectLineTop = null;
		target.mConnectLineCenterV = null;
		target.mConnectLineCenter = null;
		target.mConnectLineBottomH = null;
		target.mConnectLineBottomV = null;
		target.mConnectLineBottom = null;
	}
}
