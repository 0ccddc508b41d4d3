/*
 * Offers a single wheel of maximum-on durations and reports the confirmed choice in seconds to a
 * MaxOnListener. When the activity is created, a preset maxOnSeconds is mapped to a wheel position
 * and the wheel's change callbacks are routed here. onConfirmed parses the digits of the chosen
 * string, treating the first six positions as minutes and later ones as hours.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn;

import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseDialogFragment;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;
import com.pelralia.hdg.linkhome.utils.StringUtil;

public class MaxOnDialog extends BaseDialogFragment implements WheelPicker.OnWheelChangeListener {

    public final static String TAG = MaxOnDialog.class.getSimpleName();
    public MaxOnListener listener;
    @BindView(R.id.max_on_wheel)
    WheelPicker mMaxOnWheel;
    private String[] timeValues;
    private int maxOnSeconds = 15;//秒
    private boolean hasUserSelected = false;//解决用户默认选中0项而未发生滚动

    private void initWheelPosition() {

        int position = 0;
        if (maxOnSeconds == 180) {
            position = 0;

        } else if (maxOnSeconds == 300) {
            position = 1;

        } else if (maxOnSeconds == 600) {
            position = 2;

        } else if (maxOnSeconds >= 900 && maxOnSeconds <= 3600) {
            // In the quarter-hour range, 1800 seconds gives 1800 / 900 + 2 = 4, and 3600 gives 6.
            // Values above an hour use 5 plus whole hours, so 7200 gives 7; the default 15 matches
            // no branch and stays at 0.
            position = maxOnSeconds / 900 + 2;

        } else if (maxOnSeconds > 3600) {
            position = 5 + maxOnSeconds / 3600;
        }
        mMaxOnWheel.setSelectedItemPosition(position, false);
    }

    public void setListener(MaxOnListener listener) {
        this.listener = listener;
    }

    public void setMaxOnSeconds(int maxOnSeconds) {
        this.maxOnSeconds = maxOnSeconds;
    }


    @Override
    public void onWheelScrolled(int offset) {
        Log.d(TAG, "onWheelScrolled:" + offset);
    }

    @Override
    public void onWheelSelected(int position) {
        Log.d(TAG, "onWheelSelected:" + position);
        hasUserSelected = true;
    }

    @Override
    public void onWheelScrollStateChanged(int state) {
        Log.d(TAG, "onWheelScrollStateChanged:" + state);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_max_dialog;
    }


    @Override
    protected void onConfirmed() {
        if (listener != null) {
            int position = mMaxOnWheel.getCurrentItemPosition();
            // When the live position is 0 but onWheelSelected never fired, the preset selected
            // position is used instead.
            if (position == 0 && !hasUserSelected) {
                //未滚动时取默认选中项
                position = mMaxOnWheel.getSelectedItemPosition();
            }
            int time = StringUtil.parseDigits(timeValues[position]);
            // Position 3 with digits 15 reports 15 * 60 = 900 seconds; position 7 with digits 2
            // reports 2 * 3600 = 7200.
            if (position < 6) {
                listener.onMaxOnSelected(time * 60);
            } else {
                listener.onMaxOnSelected(time * 60 * 60);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWheelPosition();
        timeValues = getResources().getStringArray(R.array.max_on_times);
        mMaxOnWheel.setOnWheelChangeListener(this);
    }
}
