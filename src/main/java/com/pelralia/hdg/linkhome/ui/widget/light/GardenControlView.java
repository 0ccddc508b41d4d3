/*
 * Shows three mode buttons and a panic check box for a light, and turns taps into callbacks
 * without changing its own state. Taps on the buttons reach onClicked and are reported to the
 * LightSettingListener as mode 0 (sensor button), 3 (timer button) or 4 (random button). Taps on
 * the check box are reported as its new checked state. The shown selection changes only when the
 * owner calls setMode, usually after acting on the callback, so setMode is what keeps mode and the
 * buttons in step.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;

public class GardenControlView extends RelativeLayout {

    private static final String TAG = LightOperateView.class.getSimpleName();
    @BindView(R.id.sensor_button)
    GardenLightChildView mSensorButton;

    @BindView(R.id.timer_button)
    GardenLightChildView mTimerButton;

    @BindView(R.id.random_button)
    GardenLightChildView mRandomButton;

    @BindView(R.id.light_model_panic)
    CheckBox mLightModelPanic;
    /**
     * Last mode accepted by setMode; it starts at 0, so the sensor button counts as selected until
     * setMode says otherwise.
     */
    private int mode = 0;
    private LightSettingListener listener;

    public GardenControlView(Context context) {
        this(context, null);
    }

    public GardenControlView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GardenControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View childView = layoutInflater.inflate(R.layout.view_graden_control, this);
        ButterKnife.bind(this, childView);
    }

    /**
     * One button is drawn selected when mode is 0, 3 or 4. Turning clickability off while offline
     * stops the click listeners from firing, so taps while offline send no callbacks.
     */
    private void updateButtons(int mode, boolean isOnline) {
        mSensorButton.setState(mode == 0, isOnline);
        mTimerButton.setState(mode == 3, isOnline);
        mRandomButton.setState(mode == 4, isOnline);

        mSensorButton.setClickable(isOnline);
        mTimerButton.setClickable(isOnline);
        mRandomButton.setClickable(isOnline);
    }

    /**
     * Values other than 0, 3 and 4 fall through the switch and keep the previous mode, but the
     * buttons are still redrawn with the new flag: setMode(2, false) after setMode(3, true) leaves
     * the timer button selected, in its offline look, and unclickable.
     */
    public void setMode(int mode, boolean enabled) {
        switch (mode) {
            case 4:
                this.mode = 4;
                break;
            case 3:
                this.mode = 3;
                break;
            case 0:
                this.mode = 0;
                break;
        }
        updateButtons(this.mode, enabled);
    }

    @OnClick({R.id.sensor_button, R.id.timer_button, R.id.random_button, R.id.light_model_panic})
    public void onClicked(View view) {

        // Every mode branch overwrites this preset, so a tap always reports that button's fixed
        // mode, even when it is already selected.
        int model = mode;
        switch (view.getId()) {
            case R.id.sensor_button:
                model = 0;
                if (this.listener != null) {
                    listener.onModeChanged(model);
                }
                break;
            case R.id.timer_button:
                model = 3;
                if (this.listener != null) {
                    listener.onModeChanged(model);
                }
                break;
            case R.id.random_button:
                model = 4;
                if (this.listener != null) {
                    listener.onModeChanged(model);
                }
                break;
            case R.id.light_model_panic:
                if (this.listener != null) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked gives
                    // the state after the tap.
                    listener.onSwitchChanged(mLightModelPanic.isChecked());
                }
                break;
        }
    }

    public void setOnModelChangeListener(LightSettingListener listener) {
        this.listener = listener;
    }

    /**
     * setChecked does not run the click listener, so this reset sends no onSwitchChanged callback.
     */
    public void setPanicOffline(boolean enabled) {
        mLightModelPanic.setClickable(enabled);
        mLightModelPanic.setChecked(false);
        int modeColor = ContextCompat.getColor(getContext(), R.color.light_model_default_color);
        int unabledColor = ContextCompat.getColor(getContext(), R.color.light_sensor_unable_color);
        mLightModelPanic.setTextColor(enabled ? modeColor : unabledColor);

    }

    public void setPanicState(boolean checked) {
        mLightModelPanic.setChecked(checked);
    }
}
