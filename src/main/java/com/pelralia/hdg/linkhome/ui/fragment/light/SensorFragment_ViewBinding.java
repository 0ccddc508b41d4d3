/*
 * Connects SensorFragment to its inflated layout by filling each field with the view of its id,
 * failing at once when a required view is missing or has the wrong type. The three mode buttons
 * get debounced click listeners that forward to onViewClicked. The binding keeps those three views
 * so unbind can detach their listeners. unbind clears every bound field and may run only once; a
 * second call throws.
 */
package com.pelralia.hdg.linkhome.ui.fragment.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;

public class SensorFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private SensorFragment target;

  /**
   * Kept only so unbind can clear this button's click listener.
   */
  private View standardSensitivityView;

  private View highSensitivityView;

  private View manualSetView;

  /**
   * Throws if any required id is absent from source or its view has another type.
   */
  @UiThread
  public SensorFragment_ViewBinding(final SensorFragment target, View source) {
    this.target = target;

    View view;
    target.mSensorManualView = Utils.findRequiredViewAsType(source, R.id.sensor_manual_view, "field 'mSensorManualView'", FrameLayout.class);
    target.mSensorManualList = Utils.findRequiredViewAsType(source, R.id.sensor_manual_list, "field 'mSensorManualList'", RecyclerView.class);
    target.mSensorRadioGroup = Utils.findRequiredViewAsType(source, R.id.sensor_radio_group, "field 'mSensorRadioGroup'", LinearLayout.class);
    // This view serves as both field and click target, so it is looked up once, then cast and
    // stored separately.
    view = Utils.findRequiredView(source, R.id.sensor_standard_sensitivity, "field 'mSensorStandardSensitivity' and method 'onViewClicked'");
    target.mSensorStandardSensitivity = Utils.castView(view, R.id.sensor_standard_sensitivity, "field 'mSensorStandardSensitivity'", TextView.class);
    standardSensitivityView = view;
    // The debouncing listener collapses near-simultaneous clicks, so a double tap does not send
    // the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_high_sensitivity, "field 'mSensorHighSensitivity' and method 'onViewClicked'");
    target.mSensorHighSensitivity = Utils.castView(view, R.id.sensor_high_sensitivity, "field 'mSensorHighSensitivity'", TextView.class);
    highSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_manual_set, "field 'mSensorManualSet' and method 'onViewClicked'");
    target.mSensorManualSet = Utils.castView(view, R.id.sensor_manual_set, "field 'mSensorManualSet'", TextView.class);
    manualSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLux = Utils.findRequiredViewAsType(source, R.id.tv_lux, "field 'mTvLux'", TextView.class);
    target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'mTvMiddle'", TextView.class);
    target.mTvPirDuration = Utils.findRequiredViewAsType(source, R.id.tv_pir_duration, "field 'mTvPirDuration'", TextView.class);
    target.mSensitivityInfo = Utils.findRequiredViewAsType(source, R.id.sensitivity_info, "field 'mSensitivityInfo'", LinearLayout.class);
    target.mDimingImage = Utils.findRequiredViewAsType(source, R.id.dimming_image, "field 'mDimingImage'", ImageView.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mSensorManualView = null;
    target.mSensorManualList = null;
    target.mSensorRadioGroup = null;
    target.mSensorStandardSensitivity = null;
    target.mSensorHighSensitivity = null;
    target.mSensorManualSet = null;
    target.mTvLux = null;
    target.mTvMiddle = null;
    target.mTvPirDuration = null;
    target.mSensitivityInfo = null;
    target.mDimingImage = null;
    target.mTvBottom = null;

    // Removing the listeners stops these views from reaching the fragment through them after
    // unbinding.
    standardSensitivityView.setOnClickListener(null);
    standardSensitivityView = null;
    highSensitivityView.setOnClickListener(null);
    highSensitivityView = null;
    manualSetView.setOnClickListener(null);
    manualSetView = null;
  }
}
