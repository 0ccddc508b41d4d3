/*
 * Attaches a FirstHolder to the views inside one inflated item. The constructor looks up each
 * required id in the source view, casts the view and stores it in the holder's field. It also
 * hooks the tips icon's clicks to the holder's OnClicked method. unbind reverses this by nulling
 * every field and removing the click listener. The constructor must run on the UI thread, and the
 * layout must contain every id, since ButterKnife's required lookups throw when a view is missing
 * or has the wrong type.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class SensorManualSetAdapter$FirstHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being filled; unbind sets this to null, which is how a second unbind call is
	 * detected.
	 */
	private SensorManualSetAdapter.FirstHolder target;

	/**
	 * Kept apart from the holder's field so that unbind can still reach the tips view to detach
	 * its listener after the holder's fields are cleared.
	 */
	private View tipsView;

	@UiThread
	public SensorManualSetAdapter$FirstHolder_ViewBinding(final SensorManualSetAdapter.FirstHolder target, View source) {
		this.target = target;

		View view;
		target.mSensorManualTag = Utils.findRequiredViewAsType(source, R.id.sensor_manual_tag, "field 'mSensorManualTag'", TextView.class);
		target.mSensorManualFirstViewLeft = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_view_left, "field 'mSensorManualFirstViewLeft'", ImageView.class);
		target.mSensorManualFirstSeekBar = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_seek_bar, "field 'mSensorManualFirstSeekBar'", SeekBar.class);
		target.mSensorManualFirstViewRight = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_view_right, "field 'mSensorManualFirstViewRight'", ImageView.class);
		// One lookup feeds both the field and the click hookup. The description text names both,
		// so an error about a missing view says what needed it.
		view = Utils.findRequiredView(source, R.id.sensor_manual_tips, "field 'mSensorManualTips' and method 'OnClicked'");
		target.mSensorManualTips = Utils.castView(view, R.id.sensor_manual_tips, "field 'mSensorManualTips'", ImageView.class);
		tipsView = view;
		// The debouncing listener drops further clicks until the main thread has run the reset
		// posted after the previous click, so a quick double tap reaches OnClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClicked(p0);
			}
		});
		target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
		target.mConnectLineTopH = Utils.findRequiredView(source, R.id.connect_line_top_h, "field 'mConnectLineTopH'");
		target.mConnectLineTopV = Utils.findRequiredView(source, R.id.connect_line_top_v, "field 'mConnectLineTopV'");
		target.mConnectLineTop = Utils.findRequiredViewAsType(source, R.id.connect_line_top, "field 'mConnectLineTop'", FrameLayout.class);
		target.mConnectLineCenterV = Utils.findRequiredView(source, R.id.connect_line_center_v, "field 'mConnectLineCenterV'");
		target.mConnectLineCenter = Utils.findRequiredViewAsType(source, R.id.connect_line_center, "field 'mConnectLineCenter'", FrameLayout.class);
		target.mConnectLineBottomH = Utils.findRequiredView(source, R.id.connect_line_bottom_h, "field 'mConnectLineBottomH'");
		target.mConnectLineBottomV = Utils.findRequiredView(source, R.id.connect_line_bottom_v, "field 'mConnectLineBottomV'");
		target.mConnectLineBottom = Utils.findRequiredViewAsType(source, R.id.connect_line_bottom, "field 'mConnectLineBottom'", FrameLayout.class);
		target.mSensorManualFirstValueLeft = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_value_left, "field 'mSensorManualFirstValueLeft'", TextView.class);
		target.mSensorManualFirstValueRight = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_value_right, "field 'mSensorManualFirstValueRight'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The local copy lets the method clear the field first and still reach the holder to null
		// its views.
		SensorManualSetAdapter.FirstHolder target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSensorManualTag = null;
		target.mSensorManualFirstViewLeft = null;
		target.mSensorManualFirstSeekBar = null;
		target.mSensorManualFirstViewRight = null;
		target.mSensorManualTips = null;
		target.mRootView = null;
		target.mConnectLineTopH = null;
		target.mConnectLineTopV = null;
		target.mConnectLineTop = null;
		target.mConnectLineCenterV = null;
		target.mConnectLineCenter = null;
		target.mConnectLineBottomH = null;
		target.mConnectLineBottomV = null;
		target.mConnectLineBottom = null;
		target.mSensorManualFirstValueLeft = null;
		target.mSensorManualFirstValueRight = null;

		// Detaching the listener stops the tips view from keeping the anonymous listener, which
		// refers to the holder.
		tipsView.setOnClickListener(null);
		tipsView = null;
	}
}
