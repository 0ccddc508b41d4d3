/*
 * A two-choice selector between an RGB option, shown in the warm frame, and a pure-white option
 * for a light. While the view is marked online, a tap selects that option on screen first and then
 * reports it through onRgbModeChanged. While offline, the selection stays as it is and the
 * listener only gets onOfflineTapped. setIsRgb redraws the selection without notifying anyone, so
 * owners use it to show the device's reported mode.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;

public class GardenTemperatureView extends LinearLayout {
    @BindView(R.id.temperature_warm_text)
    TextView mTemperatureWarmText;

    @BindView(R.id.temperature_warm_check)
    ImageView mTemperatureWarmCheck;

    @BindView(R.id.temperature_warm)
    FrameLayout mTemperatureWarm;

    @BindView(R.id.temperature_pure_text)
    TextView mTemperaturePureText;

    @BindView(R.id.temperature_pure_check)
    ImageView mTemperaturePureCheck;

    @BindView(R.id.temperature_pure)
    FrameLayout mTemperaturePure;

    private boolean isRgb;

    /**
     * Starts false, so every tap counts as offline until setOnline(true) is called.
     */
    private boolean online;
    private OnPureWhiteRGBChangeListener listener;

    public interface OnPureWhiteRGBChangeListener {
        void onRgbModeChanged(boolean isRgb);

        void onOfflineTapped();
    }

    public GardenTemperatureView(Context context) {
        super(context);
        initView(context);
    }

    public GardenTemperatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GardenTemperatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_light_temperature, this);
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.temperature_warm, R.id.temperature_pure})
    public void onClicked(View view) {

        // The frames stay clickable while offline; this online check alone decides what a tap
        // does.
        switch (view.getId()) {
            case R.id.temperature_warm:
                if (online) {
                    isRgb = true;
                    // The selection is redrawn before the callback, so the new choice is already
                    // shown even if the listener then rejects it.
                    setIsRgb(isRgb);
                    if (this.listener != null) {
                        listener.onRgbModeChanged(isRgb);
                    }
                } else if (listener != null) {
                  listener.onOfflineTapped();
                }
                break;
            case R.id.temperature_pure:
                if (online) {
                    isRgb = false;
                    setIsRgb(isRgb);
                    if (this.listener != null) {
                        listener.onRgbModeChanged(isRgb);
                    }
                } else if (listener != null) {
                  listener.onOfflineTapped();
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Replaces whatever text the layout gives the warm option. Like any onFinishInflate, this
        // runs only when the view comes from XML.
        mTemperatureWarmText.setText(R.string.rgb_led);
    }

    /**
     * Exactly one option looks selected: its text takes the theme color and its check icon is
     * visible. The other option's text is greyed and its icon is removed from layout.
     */
    public void setIsRgb(boolean isRgb) {
        this.isRgb = isRgb;
        mTemperatureWarmText.setTextColor(this.isRgb ? ContextCompat.getColor(getContext(), R.color.main_theme_color) : ContextCompat.getColor(getContext(), R.color.temperature_unselected_color));
        mTemperatureWarmCheck.setVisibility(this.isRgb ? VISIBLE : GONE);

        mTemperaturePureText.setTextColor(this.isRgb ? ContextCompat.getColor(getContext(), R.color.temperature_unselected_color) :
                ContextCompat.getColor(getContext(), R.color.main_theme_color));
        mTemperaturePureCheck.setVisibility(this.isRgb ? GONE : VISIBLE);
    }

    public void setOnPureWhiteRGBChangeListener(OnPureWhiteRGBChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag and redraws nothing, so this view does not show the offline state
     * itself.
     */
    public void setOnline(boolean isOnline) {
        this.online = isOnline;
    }
}
