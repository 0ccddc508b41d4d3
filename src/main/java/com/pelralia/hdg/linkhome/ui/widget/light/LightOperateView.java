/*
 * A rotating dial that shows a light's automatic mode, 0, 3 or 4, each tied to the sensor, timer
 * or random label, together with a panic check box. Each mode sits at a fixed angle: 0, one
 * angleStep or two. setMode jumps straight to that angle, animateToAutoModel turns the dial to the
 * mode a device reports, and applyDeviceState greys everything out when the device is unusable.
 * Taps never change mode here; they only report the next mode in the cycle, or the check box
 * state, to LightSettingListener.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;

public class LightOperateView extends RelativeLayout {

    private static final String TAG = LightOperateView.class.getSimpleName();
    @BindView(R.id.light_view)
    FrameLayout mLightView;

    @BindView(R.id.light_btn)
    ImageView mLightBtn;

    @BindView(R.id.light_point)
    ImageView mLightPoint;
    @BindView(R.id.light_control_bg)
    ImageView mLightControlBg;

    @BindView(R.id.light_model_sensor)
    TextView mLightModelSensor;
    @BindView(R.id.light_model_timer)
    TextView mLightModelTimer;
    @BindView(R.id.light_model_random)
    TextView mLightModelRandom;

    @BindView(R.id.light_model_panic)
    CheckBox mLightModelPanic;

    /**
     * The rotation last applied with setRotation. Only setMode changes it, and animations are
     * measured from it.
     */
    private float currentAngle = 0;

    /**
     * animateToAutoModel stores whatever model the device reports, so this can hold values other
     * than 0, 3 and 4.
     */
    private int mode = 0;
    private LightSettingListener modelChangeListener;
    private float angleStep;
    /**
     * True while a rotation runs. Further animateToAutoModel calls are dropped, not queued, until
     * it ends.
     */
    private boolean animating;

    public LightOperateView(Context context) {
        super(context);
        initView(context);
    }

    public LightOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LightOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_light_operate, this);
        ButterKnife.bind(this, view);
        angleStep = (float) TimerRepeatUtil.atanDegrees(61.0, 22.0);
    }

    /**
     * Offline wins over mode and gives all three labels the unable color. When online, mode 3
     * paints the timer label in the theme color and the other two labels in the default color.
     */
    private void updateModelColors(int mode, boolean online) {
        int modeColor = ContextCompat.getColor(getContext(), R.color.light_model_default_color);
        int selectedColor = ContextCompat.getColor(getContext(), R.color.main_theme_color);
        int unableColor = ContextCompat.getColor(getContext(), R.color.light_sensor_unable_color);

        mLightModelSensor.setTextColor(online ? (mode == 0 ? selectedColor : modeColor) : unableColor);
        mLightModelTimer.setTextColor(online ? (mode == 3 ? selectedColor : modeColor) : unableColor);
        mLightModelRandom.setTextColor(online ? (mode == 4 ? selectedColor : modeColor) : unableColor);
    }

    /**
     * Unknown values keep the previous mode and angle, but colors and rotation are still reapplied
     * with the given online flag.
     */
    public void setMode(int mode, boolean online) {
        switch (mode) {
            case 4:
                this.mode = 4;
                currentAngle = angleStep * 2;
                break;
            case 3:
                this.mode = 3;
                currentAngle = angleStep;
                break;
            case 0:
                this.mode = 0;
                currentAngle = 0;
                break;
        }

        updateModelColors(this.mode, online);
        mLightView.setRotation(currentAngle);

    }

    /**
     * Usable means online over TCP with a light state of 0; the device and its light states must
     * be non-null. When unusable, the switch button is hidden as well as disabled.
     */
    public boolean applyDeviceState(WifiDevice device) {
        boolean online = device.isTcpOnline() && device.getLightStates().getState() == 0;
        updateModelColors(mode, online);
        mLightBtn.setClickable(online);
        mLightBtn.setEnabled(online);
        mLightBtn.setVisibility(online ? VISIBLE : INVISIBLE);
        mLightPoint.setImageResource(online ? R.mipmap.switch_button : R.mipmap.switch_button_grey);
        mLightControlBg.setImageResource(online ? R.mipmap.control_circle : R.mipmap.control_circle_grey);

        return online;
    }

    public void animateToAutoModel(final WifiDevice device) {
        if (!animating) {
            if (device == null || device.getLightStates() == null) {
                return;
            }
            int model = device.getLightStates().getAutoModel();
            Log.d(TAG, "flag:" + mode + ",model:" + model);
            // Nothing is animated when the device already reports the current mode.
            if (this.mode != model) {

                float start;
                float end;
                animating = true;
                if (mode == 0 && model == 3) {
                    //从感应，到了定时

                    start = 0;
                    end = angleStep;

                } else if (mode == 0 && model == 4) {
                    //从感应到 随机
                    start = 0;
                    end = angleStep * 2;


                } else if (mode == 3 && model == 4) {
                    //从定时到随机

                    start = angleStep;
                    end = angleStep * 2;


                } else if (mode == 3 && model == 0) {
                    //从定时到感应

                    start = angleStep;
                    end = 0;


                } else if (mode == 4 && model == 0) {
                    //从随机到感应，转到360度

                    start = angleStep * 2;
                    end = 90 * 4;


                } else if (mode == 4 && model == 3) {
                    //从随机到定时


                    start = angleStep * 2;
                    end = angleStep;
                } else {
                    // Any other pair, including a reported value outside 0, 3 and 4, ends at 0
                    // degrees, yet mode still takes that value.
                    start = 0;
                    end = 0;
                }

                mode = model;
                // RotateAnimation turns the view on top of its own rotation, so currentAngle is
                // subtracted. With currentAngle equal to angleStep after setMode(3), going to mode
                // 4 animates from 0 to angleStep, which is seen as angleStep to twice angleStep.
                // The 4-to-0 case ends at 360, which looks the same as 0.
                float controlStart = start - currentAngle;
                float controlEnd = end - currentAngle;
                RotateAnimation rotateAnimation = new RotateAnimation(controlStart, controlEnd
                        , Animation.RELATIVE_TO_PARENT, 0.5f
                        , Animation.RELATIVE_TO_PARENT, 0.5f);

                mLightView.setAnimation(rotateAnimation);
                rotateAnimation.setDuration(500);

                // Holds the end angle, since neither currentAngle nor the view's rotation is moved
                // to it.
                rotateAnimation.setFillAfter(true);
                mLightView.startAnimation(rotateAnimation);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        // Labels are redrawn as online, whatever applyDeviceState last found.
                        updateModelColors(mode, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

        }
    }

    @OnClick({R.id.light_model_panic, R.id.light_btn})
    public void onClicked(View view) {

        int model = mode;
        switch (view.getId()) {
            case R.id.light_model_panic:
                if (modelChangeListener != null) {
                    modelChangeListener.onSwitchChanged(mLightModelPanic.isChecked());
                }
                break;
            case R.id.light_btn:
                // sensor -> timer -> random -> sensor
                if (this.mode == 0) {
                    model = 3;
                } else if (this.mode == 3) {
                    model = 4;
                } else if (this.mode == 4) {
                    model = 0;
                }
                if (modelChangeListener != null) {
                    modelChangeListener.onModeChanged(model);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts with mode 0 highlighted and online; applyDeviceState or setMode correct it later.
        updateModelColors(mode, true);
    }

    public void setOnModelChangeListener(LightSettingListener listener) {
        this.modelChangeListener = listener;
    }

    /**
     * setChecked does not run the click listener, so no onSwitchChanged is sent.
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
