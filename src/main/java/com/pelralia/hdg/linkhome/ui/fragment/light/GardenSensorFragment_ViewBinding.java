/*
 * A Butter Knife binder. The constructor finds each required view by its id in source and stores
 * it, cast, in the matching GardenSensorFragment field. If a view is absent or has another type,
 * the lookup fails and names the field in the error text. unbind clears the target reference first
 * and then nulls every bound field, so a second unbind throws.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.RangeSeekBar;

public class GardenSensorFragment_ViewBinding implements Unbinder {
  private GardenSensorFragment target;

  @UiThread
  public GardenSensorFragment_ViewBinding(GardenSensorFragment target, View source) {
    this.target = target;

    // The string argument only names the field in the lookup's error message.
    target.mSensorManualTag = Utils.findRequiredViewAsType(source, R.id.sensor_manual_tag, "field 'mSensorManualTag'", TextView.class);
    target.mSensorManualFirstViewLeft = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_view_left, "field 'mSensorManualFirstViewLeft'", ImageView.class);
    target.mSensorManualFirstSeekBar = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_seek_bar, "field 'mSensorManualFirstSeekBar'", SeekBar.class);
    target.mSensorManualFirstViewRight = Utils.findRequiredViewAsType(source, R.id.sensor_manual_first_view_right, "field 'mSensorManualFirstViewRight'", ImageView.class);
    target.mSensorManualSecondTag = Utils.findRequiredViewAsType(source, R.id.sensor_manual_second_tag, "field 'mSensorManualSecondTag'", TextView.class);
    target.mSensorManualSecondSeekBar = Utils.findRequiredViewAsType(source, R.id.sensor_manual_second_seekbar, "field 'mSensorManualSecondSeekBar'", RangeSeekBar.class);
    target.mSensorManualSecondDusk = Utils.findRequiredViewAsType(source, R.id.sensor_manual_second_dusk, "field 'mSensorManualSecondDusk'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GardenSensorFragment target = this.target;
    // Guards against unbinding twice; the target is cleared before the fields, so a repeat call
    // always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSensorManualTag = null;
    target.mSensorManualFirstViewLeft = null;
    target.mSensorManualFirstSeekBar = null;
    target.mSensorManualFirstViewRight = null;
    target.mSensorManualSecondTag = null;
    target.mSensorManualSecondSeekBar = null;
    target.mSensorManualSecondDusk = null;
    target.mRootView = null;
  }
}
