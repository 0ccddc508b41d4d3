/*
 * Binds a SecondHolder to its item view by finding each required id in the source view and storing
 * the cast view in the holder's matching field, then clears those fields again in unbind. No
 * listeners are attached here, so unbind only has to null fields. The constructor runs on the UI
 * thread and fails through ButterKnife when any id is missing from the layout or has an unexpected
 * type. A second unbind throws.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.RangeSeekBar;

public class SensorManualSetAdapter$SecondHolder_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null value means the bindings were already cleared.
	 */
	private SensorManualSetAdapter.SecondHolder target;

	@UiThread
	public SensorManualSetAdapter$SecondHolder_ViewBinding(SensorManualSetAdapter.SecondHolder target, View source) {
		this.target = target;

		target.mSensorManualSecondTag = Utils.findRequiredViewAsType(source, R.id.sensor_manual_second_tag, "field 'mSensorManualSecondTag'", TextView.class);
		// The slider is the project's own RangeSeekBar, so the layout must declare that class at
		// this id, not a platform SeekBar.
		target.mSensorManualSecondSeekBar = Utils.findRequiredViewAsType(source, R.id.sensor_manual_second_seekbar, "field 'mSensorManualSecondSeekBar'", RangeSeekBar.class);
		target.mSensorManualSecondDusk = Utils.findRequiredViewAsType(source, R.id.sensor_manual_second_dusk, "field 'mSensorManualSecondDusk'", ImageView.class);
		// The root and connector ids are the same in every row layout, so each holder finds its
		// own copies inside its own source view.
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
		SensorManualSetAdapter.SecondHolder target = this.target;
		// Guards against unbinding twice, which would otherwise run the clearing again on a holder
		// that was already released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSensorManualSecondTag = null;
		target.mSensorManualSecondSeekBar = null;
		target.mSensorManualSecondDusk = null;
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
