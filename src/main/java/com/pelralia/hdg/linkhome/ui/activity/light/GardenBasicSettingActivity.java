/*
 * Shows and edits basic settings for one light: a brightness slider, an alarm-mode checkbox, a
 * white/RGB switch in the temperature view and a color picker. initParams looks the device up in
 * DeviceCollection by the MAC long passed as the "device" extra. initData then fills the controls
 * from the device's light states and asks the presenter for a fresh state. User changes go out
 * through LightPresenter. onResume and onPause pair enabling the dim model with registering and
 * removing the property callback that keeps the RGB flag in sync. The same 40 to 200 brightness
 * mapping and ctt test are used both when reading and when writing.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.databinding.Observable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.mvp.contract.socket.FocusView;
import com.pelralia.hdg.linkhome.light.presenter.LightPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.color.ColorPickerView;
import com.pelralia.hdg.linkhome.ui.widget.light.GardenTemperatureView;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

/**
 * Serves as the callback for the temperature view's RGB switch and for FocusView's offline tap.
 */
public class GardenBasicSettingActivity extends BaseActivity<LightPresenter> implements
        FocusView.FocusCallback,
        GardenTemperatureView.OnPureWhiteRGBChangeListener{

    @BindView(R.id.dimming_layout)
    LinearLayout mDimmingLayout;
    @BindView(R.id.basic_setting_lux_dimming_low_view)
    LinearLayout mBasicSettingLuxDimmingLowView;
    @BindView(R.id.basic_setting_lux_dimming_seek_bar)
    SeekBar mBasicSettingLuxDimmingSeekBar;
    @BindView(R.id.basic_setting_lux_dimming_high_view)
    LinearLayout mBasicSettingLuxDimmingHighView;
    @BindView(R.id.basic_setting_alarm_mode)
    CheckBox mBasicSettingAlarmMode;
    @BindView(R.id.temperature_view)
    GardenTemperatureView mTemperatureView;
    @BindView(R.id.light_color_picker)
    ColorPickerView mLightColorPicker;
    @BindView(R.id.color_layout)
    FrameLayout mColorLayout;
    @BindView(R.id.color_point)
    ImageView mColorPoint;

    /**
     * Brightness read from the device in initData, in the device range 40 to 200.
     */
    private int brightness;
    /**
     * Null when the extra is missing or the MAC is not in DeviceCollection; initData, onResume and
     * onPause return early in that case.
     */
    private WifiDevice device;

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // 5 dp is converted to pixels for the screen's density before it is handed to initPoint.
        mLightColorPicker.initPoint(GardenBasicSettingActivity.this, mColorPoint, DisplayUtils.dp2px(this, 5.0F));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTemperatureView.setOnPureWhiteRGBChangeListener(this);
        mBasicSettingLuxDimmingSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        mLightColorPicker.setColorChangedListener(colorChangeListener);
    }
    /**
     * Only the final color is sent, and intermediate values during a drag are ignored, so the
     * device gets one command per selection.
     */
    private ColorPickerView.ColorChangeListener colorChangeListener = new ColorPickerView.ColorChangeListener() {
        @Override
        public void onColorChanging(int r, int g, int b) {

        }

        @Override
        public void onColorChanged(int r, int g, int b) {
            presenter.setRgb2(device, r, b, g);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_garden_basic_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Basic_setting;
    }


    @Override
    protected void initParams() {
        super.initParams();
        // -1 stands for a missing extra and leaves device null.
        long macAddress = getIntent().getLongExtra("device", -1L);
        if (macAddress != -1L) {
            final DeviceCollection collection = DeviceCollection.getInstance();
            device = collection.getDevice(macAddress);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without a device, or for a device that is not a light, the controls keep their layout
        // defaults and no query is sent.
        if (device == null || !device.isLight()) {
            return;
        }
        mBasicSettingAlarmMode.setChecked(device.getLightStates().isAlarmModelOn());
        brightness = device.getLightStates().getBrightness();
        // 亮度范围 40~200 映射到进度条
        int index = (brightness - 40) * mBasicSettingLuxDimmingSeekBar.getMax() / 160;
        // With a max of 100, brightness 120 gives (120 - 40) * 100 / 160 = 50. Integer division
        // truncates, and a brightness below 40 gives a negative index, which setProgress clamps to
        // 0.
        mBasicSettingLuxDimmingSeekBar.setProgress(index);
        mTemperatureView.setOnline(device.isTcpOnline());
        // A ctt of 1 means white mode and any other value means RGB; the same test picks which
        // layout is visible.
        mTemperatureView.setIsRgb(device.getLightStates().getCtt() != 1);
        setColorModeVisible(device.getLightStates().getCtt() != 1);
        // The stored values are shown first, and the query then asks the device for its current
        // state.
        presenter.queryLightState2(device);
    }

    /**
     * 设置模式切换UI控件的显示
     *
     * @param gradient true 显示颜色选择, false 显示亮度调节
     */
    private void setColorModeVisible(boolean gradient) {
        // Exactly one of the two layouts is visible at a time.
        mColorLayout.setVisibility(gradient ? View.VISIBLE : View.GONE);
        mDimmingLayout.setVisibility(gradient ? View.GONE : View.VISIBLE);
    }


    @OnClick({R.id.basic_setting_alarm_mode})
        public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.basic_setting_alarm_mode:
                // The new value is the inverse of the stored alarm state, not the checkbox's own
                // toggled state.
                boolean state = !device.getLightStates().isAlarmModelOn();
                presenter.setAlarmOn(device, state);
                break;
            default:
                break;
        }
    }
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // This runs only when the drag ends, so one command is sent per gesture. Example:
            // progress 50 of max 100 gives 40 + 50 * 160 / 100 = 120.
            int percentage = seekBar.getProgress();
            // Inverse of the initData mapping: progress 0 gives 40, full progress gives 200.
            int newBrightness = 40 + percentage * 160 / seekBar.getMax();
            Log.d(className, "brightness:" + newBrightness);
            presenter.setBrightness2(device, newBrightness);
        }
    };

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new LightPresenter();
    }


    /**
     * Only property id 3 is handled: it re-reads ctt and updates the RGB flag. The update goes
     * through runOnUiThread because property callbacks may arrive off the main thread.
     */
    Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTemperatureView.setIsRgb(device.getLightStates().getCtt() != 1);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (device == null) {
            return;
        }
        // The dim model is turned off whenever the screen leaves the foreground, matching the
        // enable in onResume.
        LightBehavior.getInstance().setDimModel(device, false);
        device.getLightStates().removeOnPropertyChangedCallback(propertyCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device == null) {
            return;
        }
        LightBehavior.getInstance().setDimModel(device, true);
        // Registered here and removed in onPause, so the callback fires only while the screen is
        // in front.
        device.getLightStates().addOnPropertyChangedCallback(propertyCallback);
    }


    @Override
    public void onOfflineTapped() {
        // Reached through FocusView.FocusCallback; shows a title dialog with the offline message
        // and an OK button.
        commonPresenter.showTitleDialog(this,R.string.device_offline,R.string.ok);
    }

    @Override
    public void setPowerState(boolean state) {
        // Sets the alarm-mode checkbox from the state that is passed in.
        mBasicSettingAlarmMode.setChecked(state);
    }

    @Override
    public void onRgbModeChanged(boolean mode) {
        setColorModeVisible(mode);
        // true (RGB) sends cct 0 and false sends 1, which matches initData's test that ctt != 1
        // means RGB.
        presenter.setCct(device,mode?0:1);
    }
}
