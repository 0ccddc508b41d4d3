/*
 * Binds the basic settings screen's views into the activity's fields and sends clicks on the
 * alarm-mode checkbox to its OnClick handler. Each view is required, so a missing id fails when
 * the binding is created. Calling unbind detaches that one listener and clears every field, and it
 * may run only once.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.color.ColorPickerView;
import com.pelralia.hdg.linkhome.ui.widget.light.LightTemperatureView;

public class LightBasicSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind; a null value here means the bindings were already cleared.
   */
  private LightBasicSettingActivity activity;

  /**
   * The only view this binding gives a listener, kept so unbind can remove it.
   */
  private View alarmModeView;

  @UiThread
  public LightBasicSettingActivity_ViewBinding(final LightBasicSettingActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mTemperatureView = Utils.findRequiredViewAsType(source, R.id.temperature_view, "field 'mTemperatureView'", LightTemperatureView.class);
    activity.mBasicSettingLuxDimmingSeekBar = Utils.findRequiredViewAsType(source, R.id.basic_setting_lux_dimming_seek_bar, "field 'mBasicSettingLuxDimmingSeekBar'", SeekBar.class);
    // The description names both the field and the OnClick method so that a lookup failure points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.basic_setting_alarm_mode, "field 'mBasicSettingAlarmMode' and method 'OnClick'");
    activity.mBasicSettingAlarmMode = Utils.castView(view, R.id.basic_setting_alarm_mode, "field 'mBasicSettingAlarmMode'", CheckBox.class);
    alarmModeView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap results in a single OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.OnClick(clickedView);
      }
    });
    activity.mBasicSettingBlackLight = Utils.findRequiredViewAsType(source, R.id.basic_setting_black_light, "field 'mBasicSettingBlackLight'", CheckBox.class);
    activity.mLightColorPicker = Utils.findRequiredViewAsType(source, R.id.light_color_picker, "field 'mLightColorPicker'", ColorPickerView.class);
    activity.colorPoint = Utils.findRequiredViewAsType(source, R.id.color_point, "field 'colorPoint'", ImageView.class);
    activity.colorLayout = Utils.findRequiredViewAsType(source, R.id.color_layout, "field 'colorLayout'", FrameLayout.class);
    activity.backLightLayout = Utils.findRequiredViewAsType(source, R.id.back_light_layout, "field 'backLightLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightBasicSettingActivity target = activity;
    // A second unbind throws instead of clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // The listener is removed before the reference is dropped, so the checkbox can no longer call
    // into the activity.
    alarmModeView.setOnClickListener(null);
    alarmModeView = null;

    // The other views had no listeners attached by this binding, so clearing their fields is
    // enough.
    target.mTemperatureView = null;
    target.mBasicSettingLuxDimmingSeekBar = null;
    target.mBasicSettingAlarmMode = null;
    target.mBasicSettingBlackLight = null;
    target.mLightColorPicker = null;
    target.colorPoint = null;
    target.colorLayout = null;
    target.backLightLayout = null;
  }
}
