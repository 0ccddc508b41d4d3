/*
 * Settings screen for one Wi-Fi light: alarm mode, backlight, brightness, warm or cool temperature
 * and an RGB color. initParams loads the device by the id passed in the intent, and initWidgets,
 * initData and the resume and pause handlers all dereference it, so they rely on that lookup
 * having succeeded. Each user action goes straight to the LightPresenter with the device. While
 * the screen is in the foreground, it turns on the device's dim mode and listens for light-state
 * changes. Only a temperature change updates the UI from that listener.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.content.Intent;
import android.databinding.Observable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.mvp.contract.socket.FocusView;
import com.pelralia.hdg.linkhome.light.presenter.LightPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.color.ColorPickerView;
import com.pelralia.hdg.linkhome.ui.widget.light.LightTemperatureView;
import com.pelralia.hdg.linkhome.utils.DisplayUtils;

public class LightBasicSettingActivity extends CommunicationActivity<LightPresenter> implements FocusView.FocusCallback {

    private static final String TAG3 = LightBasicSettingActivity.class.getSimpleName();
    @BindView(R.id.temperature_view)
    LightTemperatureView mTemperatureView;
    @BindView(R.id.basic_setting_lux_dimming_seek_bar)
    SeekBar mBasicSettingLuxDimmingSeekBar;
    @BindView(R.id.basic_setting_alarm_mode)
    CheckBox mBasicSettingAlarmMode;
    @BindView(R.id.basic_setting_black_light)
    CheckBox mBasicSettingBlackLight;
    @BindView(R.id.light_color_picker)
    ColorPickerView mLightColorPicker;
    @BindView(R.id.color_point)
    ImageView colorPoint;
    @BindView(R.id.color_layout)
    FrameLayout colorLayout;
    @BindView(R.id.back_light_layout)
    FrameLayout backLightLayout;

    private WifiDevice device;
    /**
     * Placeholder value only; initData overwrites it from the device, and the seek bar listener
     * overwrites it on each release.
     */
    private int brightness = 51;
    /**
     * 1 means cool and 2 means warm, matching the setWarm(ctt == 2) checks and the temperature
     * listener.
     */
    private int colorTemperature = 1;

    /**
     * Only the alarm checkbox is wired to this handler; the backlight checkbox uses a
     * checked-change listener set in initListeners.
     */
    @OnClick({
            R.id.basic_setting_alarm_mode,
    })
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.basic_setting_alarm_mode:
                //闹钟开关
                boolean alarmOn = !device.getLightStates().isAlarmModelOn();
                presenter.setAlarmOn(device, alarmOn);
                break;
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Assigned after the base call, so this LightPresenter is the presenter used from here on.
        presenter = new LightPresenter();
    }

    @Override
    public void setPowerState(boolean on) {
        // The on state is shown by swapping the alarm checkbox's background image between the
        // switch_on and switch_off mipmaps.
        mBasicSettingAlarmMode.setBackgroundResource(on ? R.mipmap.switch_on : R.mipmap.switch_off);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acivity_ligth_basic_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Basic_setting;
    }

    @Override
    public void initData() {
        super.initData();
        // Copies the device's current temperature and brightness so the fields start from the
        // light's real state.
        colorTemperature = device.getLightStates().getCtt();
        brightness = device.getLightStates().getBrightness();

        mBasicSettingAlarmMode.setChecked(device.getLightStates().isAlarmModelOn());
        mBasicSettingBlackLight.setChecked(device.getLightStates().isBackLightOn());

        if (device != null && device.isLight()) {
            mTemperatureView.setWarm(device.getLightStates().getCtt() == 2);
            // Maps brightness from the 40..200 range onto 0..max with integer arithmetic, for
            // example brightness 120 with max 100 gives 80 * 100 / 160 = 50.
            int progress = (device.getLightStates().getBrightness() - 40) * mBasicSettingLuxDimmingSeekBar.getMax() / (200 - 40);
            mBasicSettingLuxDimmingSeekBar.setProgress(progress);
            mTemperatureView.setOnline(device.isTcpOnline());
        }
        // Asks the presenter for the device's current alarm state once the initial values are
        // shown.
        presenter.queryAlarm(device);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        //亮暗度调节
        Log.d(TAG3, "picker view width:" + mLightColorPicker.getWidth());
        // Sets up the picker's marker with a zero offset; the logged width shows whether the
        // picker has been laid out yet.
        mLightColorPicker.initPoint(this, colorPoint, DisplayUtils.dp2px(this, 0.0F));
        mBasicSettingLuxDimmingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The brightness is sent only when the finger lifts, so dragging does not send a
            // command for every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // d is the fraction of full travel, mapped back onto the 40..200 range used in initData.
                float d = seekBar.getProgress() * 1.0f / seekBar.getMax();
                // The cast truncates before the offset is added, for example progress 33 of 100
                // gives 0.33 * 160 = 52.8, then 52, then 92.
                brightness = (int) (d * (200 - 40));
                // The result is 40 + d * 160. For example, progress 0 gives 40 and full travel
                // gives 200.
                brightness = brightness + 40;
                Log.d(TAG3, "brightness:" + brightness);
                presenter.setBrightness2(device, brightness);
            }
        });

        //色温设置
        mTemperatureView.setOnWarmChangeListener(new LightTemperatureView.TemperatureChangeListener() {
            @Override
            public void onTemperatureSelected(boolean warm) {
                // Stored in the same 1 = cool, 2 = warm encoding used by initData before it is
                // sent.
                colorTemperature = warm ? 2 : 1;
                presenter.setCct(device, colorTemperature);
            }

            @Override
            public void onOfflineClick() {
                // The temperature view reports taps made while the device is offline, and the
                // screen answers with a dialog instead of a command.
                commonPresenter.showTitleDialog(LightBasicSettingActivity.this, R.string.device_offline, R.string.ok);
            }
        });

        //色彩设置
        mLightColorPicker.setColorChangedListener(new ColorPickerView.ColorChangeListener() {

            // Intermediate colors are ignored; only the final color from onColorChanged is sent.
            @Override
            public void onColorChanging(int color, int brightness, int saturation) {
            }

            @Override
            public void onColorChanged(int red, int green, int blue) {
                presenter.setRgb2(device, red, blue, green);
            }
        });

        mBasicSettingBlackLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The color section is visible only while the backlight is on, which matches the
                // rule for type -30 in initWidgets.
                colorLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                presenter.setBackLight(device, isChecked);
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // -1 marks a missing extra; in that case device stays null.
        long did = intent.getLongExtra("device", -1);
        if (did != -1) {
            device = DeviceCollection.getInstance().getDevice(did);
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Types -31 and -28 hide both the backlight and color sections, type -30 shows the color
        // section only if the backlight is on, and any other type keeps the layout's default
        // visibility.
        switch (device.getDeviceType()) {
            case -31:
            case -28:
                backLightLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                break;
            case -30:
                colorLayout.setVisibility(device.getLightStates().isBackLightOn() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses onResume: dim mode is turned off and the state listener is removed, so updates
        // are not applied while the screen is in the background.
        LightBehavior.getInstance().setDimModel(device, false);
        device.getLightStates().removeOnPropertyChangedCallback(lightStateCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        LightBehavior.getInstance().setDimModel(device, true);
        // Registered on each resume and removed on each pause, so at most one registration is
        // active at a time.
        device.getLightStates().addOnPropertyChangedCallback(lightStateCallback);
    }

    /**
     * Updates can arrive off the main thread, so each change that touches views is posted with
     * runOnUiThread. Property id 3 refreshes the warm or cool indicator, and property id 2 posts
     * an empty task.
     */
    Observable.OnPropertyChangedCallback lightStateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            switch (i) {
                case 2:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
                case 3:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTemperatureView.setWarm(device.getLightStates().getCtt() == 2);
                        }
                    });
                    break;
            }
        }
    };
}
