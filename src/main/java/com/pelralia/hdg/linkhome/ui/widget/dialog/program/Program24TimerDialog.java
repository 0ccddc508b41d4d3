/*
 * Shows a four-wheel picker dialog for one timed program step. The first wheel picks the program
 * kind (plain clock time, sunrise or sunset). The second picks a sign or a zero offset, and the
 * third and fourth hold hours and minutes or a deviation. updateTime and updateProgress only store
 * values, so they must be called before onViewBound and onActivityCreated read them to fill and
 * preselect the wheels. Selection listeners swap the data in wheels two to four as the kind and
 * sign change, and record which wheels the user touched. On confirm the wheel positions are turned
 * back into type, hour and minute for the listener, while cancelling reports the type the dialog
 * opened with.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.program;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseTimerDialog;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * program 24 timer
 */

public class Program24TimerDialog extends BaseTimerDialog {

    private static final String logTag = Program24TimerDialog.class.getSimpleName();
    @BindView(R.id.program_timer_first)
    WheelPicker mProgramTimerFirst;
    @BindView(R.id.program_timer_second)
    WheelPicker mProgramTimerSecond;

    @BindView(R.id.program_timer_third)
    WheelPicker mProgramTimerThird;

    @BindView(R.id.program_timer_forth)
    WheelPicker mProgramTimerForth;

    private int programType;//type 1:normal timing ,type2: sunrise,type3:sunset
    private int hour;//timing hour ,int dev
    private int minute;//int dev
    private int power;//0: on, 1: off

    /**
     * Raw string arrays that onConfirmed parses to turn wheel positions back into numbers;
     * onActivityCreated fills them.
     */
    private String[] hourValues;
    private String[] minuteValues;
    private String[] deviationValues;

    /**
     * Each flag is set by its wheel's selection listener and never reset; getWheelPosition uses it
     * to choose which position getter to read.
     */
    private boolean firstChanged;
    private boolean secondChanged;
    private boolean thirdChanged;
    private boolean fourthChanged;

    /**
     * loadSunTimeData shows these lists in wheels three and four; updateCountdown appends to the
     * two hour lists.
     */
    private ArrayList sunriseHours = new ArrayList();
    private ArrayList sunsetHours = new ArrayList();
    private ArrayList sunriseMinutes = new ArrayList();
    private ArrayList sunsetMinutes = new ArrayList();
    /**
     * Localized resources, assigned in onViewBound; every load method and onActivityCreated read
     * this field, so they rely on onViewBound having run first.
     */
    private Resources resources;
    /**
     * The third wheel's previous scroll position and item index, which the scrolling listener
     * compares against to tell scroll direction.
     */
    private int lastScrollPosition = 0;
    private int lastItemIndex = 0;

    /**
     * Shows the fixed sun time for a zero offset. Position 0 loads the sunrise lists and 1 the
     * sunset lists into wheels three and four, which become non-cyclic and fixed; any other
     * position leaves their data unchanged.
     */
    private void loadSunTimeData(int position) {
        mProgramTimerSecond.setData(Arrays.asList(resources.getStringArray(R.array.sunrise_set_deviation)));
        mProgramTimerThird.setCyclic(false);
        mProgramTimerForth.setCyclic(false);
        mProgramTimerThird.setFixed(true);
        mProgramTimerForth.setFixed(true);
        switch (position) {
            case 0:
                mProgramTimerThird.setData(sunriseHours);
                mProgramTimerForth.setData(sunriseMinutes);
                break;
            case 1:
                mProgramTimerThird.setData(sunsetHours);
                mProgramTimerForth.setData(sunsetMinutes);
                break;
        }
    }

    /**
     * Returns the position of wheel 0 to 3, so callers can read the choice without knowing whether
     * the user has touched that wheel.
     */
    private int getWheelPosition(int which){
        int position;
        // a wheel that is not bound falls through to the next case
        switch (which){
            case 0:
                if (mProgramTimerFirst != null){
                    // Reads getCurrentItemPosition once this wheel's listener has fired, and
                    // getSelectedItemPosition before that.
                    position = firstChanged?mProgramTimerFirst.getCurrentItemPosition():mProgramTimerFirst.getSelectedItemPosition();
                    break;
                }
            case 1:
                if (mProgramTimerSecond != null){
                    position = secondChanged?mProgramTimerSecond.getCurrentItemPosition():mProgramTimerSecond.getSelectedItemPosition();
                    break;
                }
            case 2:
                if (mProgramTimerThird != null){
                    position = thirdChanged?mProgramTimerThird.getCurrentItemPosition():mProgramTimerThird.getSelectedItemPosition();
                    break;
                }
            case 3:
                if (mProgramTimerThird != null){
                    position = fourthChanged?mProgramTimerForth.getCurrentItemPosition():mProgramTimerForth.getSelectedItemPosition();
                    break;
                }
            // Any other index, or reaching here through unbound wheels, yields 0.
            default:
                position = 0;
                break;
        }

        return position;
    }

    /**
     * Clock mode: the second wheel gets the empty list, and wheels three and four get hours and
     * minutes, which wrap around and are not fixed.
     */
    private void loadHourMinuteData() {
        mProgramTimerSecond.setData(Arrays.asList(resources.getStringArray(R.array.empty)));
        mProgramTimerThird.setData(Arrays.asList(resources.getStringArray(R.array.hour)));
        mProgramTimerForth.setData(Arrays.asList(resources.getStringArray(R.array.minute)));
        mProgramTimerThird.setCyclic(true);
        mProgramTimerForth.setCyclic(true);
        mProgramTimerThird.setFixed(false);
        mProgramTimerForth.setFixed(false);
    }

    /**
     * Offset mode: sign labels go in wheel two, the program_deviation list in wheel three (not
     * fixed) and the program_min list in wheel four (fixed).
     */
    private void loadDeviationData() {
        mProgramTimerSecond.setData(Arrays.asList(resources.getStringArray(R.array.sunrise_set_deviation)));
        mProgramTimerThird.setData(Arrays.asList(resources.getStringArray(R.array.program_deviation)));
        mProgramTimerForth.setData(Arrays.asList(resources.getStringArray(R.array.program_min)));
        mProgramTimerThird.setCyclic(false);
        mProgramTimerForth.setCyclic(false);
        mProgramTimerThird.setFixed(false);
        mProgramTimerForth.setFixed(true);
    }

    @Override
    public void updateTime(int type, int hour, int minute) {
        this.programType = type;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public void updateCountdown(long sunrise, long sunset) {
        sunriseHours.add(TimeFormatUtil.formatTimeOfDay(sunrise, subtitle));
        sunsetHours.add(TimeFormatUtil.formatTimeOfDay(sunset, subtitle));
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        resources = LocaleManager.getInstance().getLocalizedResources(getContext());
        // Type 1 preselects clock mode, with hour and minute used directly as wheel indexes.
        if (programType == 1) {//normal timing
            loadHourMinuteData();
            mProgramTimerFirst.setSelectedItemPosition(0, false);
            mProgramTimerThird.setSelectedItemPosition(hour, false);
            mProgramTimerForth.setSelectedItemPosition(minute, false);
            // Seeds the scroll listener's previous index with the preselected hour.
            lastItemIndex = getWheelPosition(2);

        } else {//sunrise ,sunset
            loadDeviationData();
            if (programType == 2) {
                mProgramTimerFirst.setSelectedItemPosition(1, false);
            } else if (programType == 3) {
                mProgramTimerFirst.setSelectedItemPosition(2, false);
            }
            // Hour and minute combine into a signed offset in minutes, e.g. hour -1 and minute -30
            // give -90, which onConfirmed produces for that offset.
            int sunTimeMinutes = hour * 60 + minute;
            if (sunTimeMinutes == 0) {
                // A zero offset selects the middle sign position and loads the actual sun time
                // into wheels three and four.
                mProgramTimerSecond.setSelectedItemPosition(1, false);
                if (programType == 2) {
                    loadSunTimeData(0);
                } else if (programType == 3) {
                    loadSunTimeData(1);
                }
            } else if (sunTimeMinutes < 0) {
                mProgramTimerSecond.setSelectedItemPosition(0, false);
                // A negative offset selects sign position 0 and deviation index |offset|-1, e.g.
                // -90 selects index 89.
                mProgramTimerThird.setSelectedItemPosition(Math.abs(sunTimeMinutes) - 1, false);
            } else {
                // A positive offset selects sign position 2, using the same index rule.
                mProgramTimerSecond.setSelectedItemPosition(2, false);
                mProgramTimerThird.setSelectedItemPosition(Math.abs(sunTimeMinutes) - 1, false);
            }
        }
    }

    @Override
    public void updateProgress(int power) {
        this.power = power;
    }

    @Override
    protected void onContentReady() {
        // Switching kind reloads the other wheels. Position 0 loads clock time, while 1 or 2 load
        // the sun time when the sign wheel is at zero, and the deviation lists otherwise.
        mProgramTimerFirst.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                firstChanged = true;
                if (position == 0) {
                    loadHourMinuteData();
                }else if (position == 1||position==2){
                    if (getWheelPosition(1) == 1) {
                        if (position == 1) {
                            loadSunTimeData(0);
                        } else if (position == 2) {
                            loadSunTimeData(1);
                        }
                    } else {
                        loadDeviationData();
                    }
                }
                if (listener != null) {
                    boolean power2=false;
                    if(Program24TimerDialog.this.power==0){
                        power2=true;
                    }else {
                        power2=false;
                    }
                    // Reports the live choice as a power flag (power 0 gives true) and a type;
                    // position+1 matches programType's 1 to 3 encoding.
                    listener.onDialogChanged(power2, (byte) (position + 1));
                }
            }
        });
        // The sign change matters only in sun modes: zero shows the fixed sun time, and either
        // sign shows the deviation lists.
        mProgramTimerSecond.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                secondChanged = true;

                int priJ=getWheelPosition(0);
                if (priJ == 1 || priJ == 2) {
                    if (position == 1) {
                        if (priJ == 1) {
                            loadSunTimeData(0);
                        } else if (priJ == 2) {
                            loadSunTimeData(1);
                        }
                    } else {
                        loadDeviationData();
                    }
                }
            }
        });
        mProgramTimerThird.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                thirdChanged = true;
            }
        });
        // In clock mode, compares each callback with the previous one to tell whether the third
        // wheel scrolls up or down.
        mProgramTimerThird.setOnWheelScrollingListener(new WheelPicker.OnWheelScrollingListener() {
            @Override
            public void onWheelScrolling(int itemIndex, int scrollPosition) {
                int m = getWheelPosition(0);
                if (m == 0) {
                    //normal timing
                    int t = getWheelPosition(1);
                    if (scrollPosition - lastScrollPosition > 0) {
                        //up
                        if (lastItemIndex != 11 && itemIndex == 11) {
                        }
                    } else if (scrollPosition - lastScrollPosition < 0) {
                        //down
                        if (lastItemIndex != 0 && itemIndex == 0) {
                        }
                    }
                }
                // Saved for the next callback whatever the mode.
                lastScrollPosition = scrollPosition;
                lastItemIndex = itemIndex;
            }
        });

        mProgramTimerForth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                fourthChanged = true;
            }
        });

    }

    /**
     * Reports the type the dialog opened with, not the current wheel choice.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            boolean powerBoolean =false;
            if(power==0){
                powerBoolean =true;
            }else{
                powerBoolean=false;
            }
            listener.onDialogChanged(powerBoolean, (byte) (programType));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_dialog;
    }

    @Override
    protected void onConfirmed() {

        int selectedPage = getWheelPosition(0); //0-2
        int selectedSecond = getWheelPosition(1); //0-2
        int selectedThird = getWheelPosition(2);
        int selectedForth = getWheelPosition(3);

        int type = 0;
        int hour = 0, minute = 0;

        if (selectedPage == 0) {
            //normal timing
            type = 1;
            // The bounds checks leave hour or minute at 0 when a position falls outside the
            // arrays.
            if (selectedThird >= 0 && selectedThird < hourValues.length) {
                hour = Integer.parseInt(hourValues[selectedThird]);
            }
            if (selectedForth >= 0 && selectedForth < minuteValues.length) {
                minute = Integer.parseInt(minuteValues[selectedForth]);
            }
        } else if (selectedPage == 1 || selectedPage == 2) {
            //sunrise or sunset timing
            if (selectedPage == 1) {
                type = 2;
            } else if (selectedPage == 2) {
                type = 3;
            }
            // Sign positions 0, 1 and 2 map to -1, 0 and +1, and any other position keeps 0. A
            // zero sign sends hour 0 and minute 0, which onViewBound reads back as a zero offset.
            int sign = 0;
            switch (selectedSecond) {
                case 0:
                    sign = -1;
                    break;
                case 1:
                    sign = 0;
                    break;
                case 2:
                    sign = 1;
                    break;
            }
            if (sign != 0) {
                //not sign zero
                int value = 0;
                if (selectedThird < deviationValues.length) {
                    value = Integer.parseInt(deviationValues[selectedThird]);
                }
                value *= sign;
                // Java division truncates toward zero, so hour and minute share the sign: -90
                // gives hour -1 and minute -30, and 150 gives 2 and 30.
                hour = value / 60;
                minute = value - hour * 60;
            }
        }
        Log.d(logTag, "type:" + type + ",hour:" + hour + ",minute:" + minute);
        if (listener != null) {
            // Power values other than 0 or 1 send nothing.
            switch (power) {
                case 0:
                    listener.onDialogConfirmed(true, type, hour, minute);
                    break;
                case 1:
                    listener.onDialogConfirmed(false, type, hour, minute);
                    break;
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hourValues = resources.getStringArray(R.array.hour);
        minuteValues = resources.getStringArray(R.array.minute);
        deviationValues = resources.getStringArray(R.array.program_deviation);
        switch (power) {
            case 0:
                setTitle(getResources().getString(R.string.Device_ON));
                mProgramTimerFirst.setData(Arrays.asList(getResources().getStringArray(R.array.program_on_tag)));
                break;
            case 1:
                setTitle(getResources().getString(R.string.Device_Off));
                mProgramTimerFirst.setData(Arrays.asList(getResources().getStringArray(R.array.program_off_tag)));
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            boolean powerBoolean=false;
            if(power==0){
                powerBoolean=true;
            }else{
                powerBoolean=false;
            }
            listener.onDialogChanged(powerBoolean, (byte) (programType));
        }

    }

}
