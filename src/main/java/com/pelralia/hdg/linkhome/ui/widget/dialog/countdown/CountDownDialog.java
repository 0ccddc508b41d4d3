/*
 * Shows an hour wheel, a minute wheel and an optional up/down wheel, and on confirm turns the
 * picks into a second count for one of two listeners. Setters fill in the title, the preset length
 * and the flags before display. onActivityCreated loads the string arrays, presets the positions
 * and installs selection listeners that raise the changed flags and swap the minute list when the
 * hour changes. onConfirmed reads the positions, preferring the live wheel position once a flag is
 * raised, and parses the chosen strings.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.countdown;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.Arrays;

public class CountDownDialog extends BaseDialogFragment {

    private final static String TAG = CountDownDialog.class.getSimpleName();
    private long countDownSeconds;
    private String[] hourValues;
    private String[] minuteValues;
    private CountDownListener countDownListener;
    private CountDownResultListener resultListener;
    @BindView(R.id.countdown_wheel_up_down)
    WheelPicker mCountdownWheelUpDown;
    @BindView(R.id.countdown_wheel_hour)
    WheelPicker mCountdownWheelHour;
    @BindView(R.id.countdown_wheel_minute)
    WheelPicker mCountdownWheelMinute;
    @BindView(R.id.dialog_title)
    TextView mDialogTitle;
    private String title3;
    /**
     * These flags stay false until the user selects on the matching wheel; until then confirm
     * reads the preset selected position.
     */
    private boolean hourChanged;
    private boolean minuteChanged;
    private boolean upDownChanged;
    private boolean upDownPositive;
    private boolean showUpDown;

    public void setCountDownSeconds(long countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setResultListener(CountDownResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void setTitle(String title) {
        title3 = title;
    }

    public void setShowUpDown(boolean showUpDown) {
        this.showUpDown = showUpDown;
    }

    public void setUpDownPositive(boolean upDownPositive) {
        this.upDownPositive = upDownPositive;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_count_down;
    }

    @Override
    protected void onConfirmed() {
        int hourPosition = mCountdownWheelHour.getSelectedItemPosition();
        int minutePosition = mCountdownWheelMinute.getSelectedItemPosition();
        if (minuteChanged) {
            minutePosition = mCountdownWheelMinute.getCurrentItemPosition();
        }
        if (hourChanged) {
            hourPosition = mCountdownWheelHour.getCurrentItemPosition();
        }
        // The parsed strings, not the positions, give the value: hour "2" and minute "30" yield
        // 2*3600 + 30*60 = 9000.
        long seconds = Integer.parseInt(hourValues[hourPosition]) * 60 * 60 + Integer.parseInt(minuteValues[minutePosition]) * 60;
        if (seconds == 86400) {//24小时按23小时59分处理
            seconds = seconds - 60;
        }
        Log.d(TAG, "seconds:" + seconds);
        // Only one listener is told per confirm: countDownListener when the up/down wheel is
        // hidden, resultListener when it is shown.
        if (!showUpDown && countDownListener != null) {
            countDownListener.onCountDownSelected(seconds);
        }
        if (showUpDown) {
            int upDownPosition = mCountdownWheelUpDown.getSelectedItemPosition();
            if (this.upDownChanged) {
                upDownPosition = mCountdownWheelUpDown.getCurrentItemPosition();
            }
            // Position 0 on the up/down wheel reads as positive, matching how onActivityCreated
            // presets it.
            boolean IfUpDownPositive = upDownPosition == 0;
            if (resultListener != null) {
                resultListener.onCountDownResult(IfUpDownPositive, seconds);
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(title3)) {
            mDialogTitle.setText(title3);
        }
        // When showUpDown is false the wheel is hidden and its state is never read on confirm.
        mCountdownWheelUpDown.setVisibility(showUpDown ? View.VISIBLE : View.GONE);
        hourValues = getResources().getStringArray(R.array.count_down_hour);
        minuteValues = getResources().getStringArray(R.array.minute);
        int hour;
        int minute;
        // A zero preset skips positioning and leaves the wheels at their default items. Otherwise
        // the positions are the hour and minute counts themselves, so 5400 seconds gives hour 1
        // and minute (5400 - 3600) / 60 = 30.
        if (countDownSeconds != 0) {
            hour = (int) (countDownSeconds / 3600);
            minute = (int) ((countDownSeconds - hour * 3600) / 60);
            // At hour 12 the minute list is replaced by the minute_zero array before the minute
            // position is set, the same swap the hour listener makes for the last hour entry.
            if (hour == 12) {
                minuteValues = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getStringArray(R.array.minute_zero);
            } else {
                minuteValues = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getStringArray(R.array.minute);
            }
            mCountdownWheelMinute.setData(Arrays.asList(minuteValues));
            mCountdownWheelHour.setSelectedItemPosition(hour, false);
            mCountdownWheelMinute.setSelectedItemPosition(minute, false);
        }
        if (showUpDown) {
            mCountdownWheelUpDown.setSelectedItemPosition(upDownPositive ? 0 : 1, false);
        }

        mCountdownWheelHour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The null check skips this work if the callback arrives after the bindings have
                // cleared the minute wheel.
                if (mCountdownWheelMinute != null) {
                    hourChanged = true;
                    // Picking the last hour entry loads minute_zero and fixes the minute wheel;
                    // any other hour restores the full minute list and unfixes it.
                    if (position == hourValues.length - 1) {
                        minuteValues = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getStringArray(R.array.minute_zero);
                        mCountdownWheelMinute.setFixed(true);
                    } else {
                        minuteValues = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getStringArray(R.array.minute);
                        mCountdownWheelMinute.setFixed(false);
                    }
                    mCountdownWheelMinute.setData(Arrays.asList(minuteValues));
                }
            }
        });

        mCountdownWheelMinute.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                minuteChanged = true;
            }
        });

        mCountdownWheelUpDown.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                upDownChanged = true;
            }
        });

    }
}
