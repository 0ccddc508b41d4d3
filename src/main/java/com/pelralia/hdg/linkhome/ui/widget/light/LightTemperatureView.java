/*
 * Shows a two-option colour-temperature picker, warm or pure, inflated into this LinearLayout and
 * bound with ButterKnife. Taps do not change the display. onClicked only reports the choice to the
 * TemperatureChangeListener, or reports an offline tap while setOnline(true) has not been called.
 * The owner must then call setWarm to redraw the selection, keeping both flags in step with the
 * device.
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

public class LightTemperatureView extends LinearLayout {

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

    private boolean warmSelected;
    /**
     * Defaults to false, so every tap is reported as offline until setOnline(true) is called.
     */
    private boolean online;

    private TemperatureChangeListener changeListener;

    public LightTemperatureView(Context context) {
        super(context);
        initViews(context);
    }

    public LightTemperatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LightTemperatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the parent attaches the inflated layout as a child, and the returned
        // root is this view itself, which ButterKnife then searches for the bound ids.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_light_temperature, this);
        ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.temperature_warm, R.id.temperature_pure})
    public void onClicked(View view) {
        // Example: with online true, a tap on temperature_pure calls onTemperatureSelected(false);
        // with online false the same tap calls onOfflineClick. A null listener turns either tap
        // into a no-op.
        switch (view.getId()) {
            case R.id.temperature_warm: {
                if (online) {
                    if (changeListener != null) {
                        changeListener.onTemperatureSelected(true);
                    }
                } else {
                    if (changeListener != null) {
                        changeListener.onOfflineClick();
                    }
                }
                break;
            }
            case R.id.temperature_pure: {
                if (online) {
                    if (changeListener != null) {
                        changeListener.onTemperatureSelected(false);
                    }
                } else {
                    if (changeListener != null) {
                        changeListener.onOfflineClick();
                    }
                }
                break;
            }
        }
    }

    /**
     * Replaces any previous listener; null stops all callbacks.
     */
    public void setOnWarmChangeListener(TemperatureChangeListener listener) {
        this.changeListener = listener;
    }

    public interface TemperatureChangeListener {

        void onTemperatureSelected(boolean warm);

        void onOfflineClick();
    }

    public void setOnline(boolean onLine) {
        this.online = onLine;
    }

    /**
     * 暖色
     */
    public void setWarm(boolean warm) {
        // Changes only the visuals and does not notify the listener. With warm=true the warm label
        // gets the theme colour and its check shows, while the pure label greys and its check
        // hides; warm=false mirrors this, so exactly one check is visible.
        this.warmSelected = warm;
        mTemperatureWarmText.setTextColor(warm ? ContextCompat.getColor(getContext(), R.color.main_theme_color) : ContextCompat.getColor(getContext(), R.color.temperature_unselected_color));
        mTemperatureWarmCheck.setVisibility(warm ? VISIBLE : GONE);

        mTemperaturePureText.setTextColor(warm ? ContextCompat.getColor(getContext(), R.color.temperature_unselected_color) : ContextCompat.getColor(getContext(), R.color.main_theme_color));
        mTemperaturePureCheck.setVisibility(warm ? GONE : VISIBLE);
    }
}
