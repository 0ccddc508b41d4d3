/*
 * Wires GardenBasicSettingActivity's annotated view fields and its click handler to the inflated
 * layout, following the ButterKnife binding pattern. The constructor fills each field from source
 * and fails fast if a required view is absent or has the wrong type. It routes clicks on the
 * alarm-mode checkbox to the activity's OnClick. unbind reverses this exactly once: it nulls every
 * bound field and removes the click listener.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.color.ColorPickerView;
import com.pelralia.hdg.linkhome.ui.widget.light.GardenTemperatureView;

public class GardenBasicSettingActivity_ViewBinding implements Unbinder {
    private GardenBasicSettingActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View alarmModeView;

    @UiThread
    public GardenBasicSettingActivity_ViewBinding(final GardenBasicSettingActivity target,
                                                  View source) {
        this.target = target;

        View view;
        // The description string is only used in the exception message when the view is missing or
        // has another type.
        target.mTemperatureView = Utils.findRequiredViewAsType(source, R.id.temperature_view, "field 'mTemperatureView'", GardenTemperatureView.class);
        target.mLightColorPicker = Utils.findRequiredViewAsType(source, R.id.light_color_picker, "field 'mLightColorPicker'", ColorPickerView.class);
        target.mColorPoint = Utils.findRequiredViewAsType(source, R.id.color_point, "field 'mColorPoint'", ImageView.class);
        target.mColorLayout = Utils.findRequiredViewAsType(source, R.id.color_layout, "field 'mColorLayout'", FrameLayout.class);
        target.mBasicSettingLuxDimmingHighView = Utils.findRequiredViewAsType(source, R.id.basic_setting_lux_dimming_high_view, "field 'mBasicSettingLuxDimmingHighView'", LinearLayout.class);
        target.mBasicSettingLuxDimmingSeekBar = Utils.findRequiredViewAsType(source, R.id.basic_setting_lux_dimming_seek_bar, "field 'mBasicSettingLuxDimmingSeekBar'", SeekBar.class);
        target.mBasicSettingLuxDimmingLowView = Utils.findRequiredViewAsType(source, R.id.basic_setting_lux_dimming_low_view, "field 'mBasicSettingLuxDimmingLowView'", LinearLayout.class);
        // Looked up untyped first because the same view both fills a field and receives the click
        // listener.
        view = Utils.findRequiredView(source, R.id.basic_setting_alarm_mode, "field 'mBasicSettingAlarmMode' and method 'OnClick'");
        target.mBasicSettingAlarmMode = Utils.castView(view, R.id.basic_setting_alarm_mode, "field 'mBasicSettingAlarmMode'", CheckBox.class);
        alarmModeView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a
        // double tap leads to a single OnClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mDimmingLayout = Utils.findRequiredViewAsType(source, R.id.dimming_layout, "field 'mDimmingLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GardenBasicSettingActivity target = this.target;
        // A second call throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released before the fields are nulled.
        this.target = null;

        target.mTemperatureView = null;
        target.mLightColorPicker = null;
        target.mColorPoint = null;
        target.mColorLayout = null;
        target.mBasicSettingLuxDimmingHighView = null;
        target.mBasicSettingLuxDimmingSeekBar = null;
        target.mBasicSettingLuxDimmingLowView = null;
        target.mBasicSettingAlarmMode = null;
        target.mDimmingLayout = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // target.
        alarmModeView.setOnClickListener(null);
        alarmModeView = null;
    }
}
