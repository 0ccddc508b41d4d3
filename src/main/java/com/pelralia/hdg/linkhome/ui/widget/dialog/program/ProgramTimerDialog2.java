/*
 * Presents a four-wheel program timer picker whose clock layout puts hour, minute and AM/PM on the
 * second, third and fourth wheels, and delivers the result through the listener's onTimeChanged.
 * Callers set the mode, time, start/end instants and on/off state through the update methods.
 * onViewBound builds the matching layout and scrolls the wheels to the stored values. The first
 * wheel's listener switches layouts and records in timeModeActive whether the clock layout was
 * showing, and the hour wheel's scroll listener flips AM/PM. onConfirmed reads the wheels back
 * with getSelectedIndex and converts them into a type, hour and minute.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.program;

import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.dialog.BaseTimerDialog;
import com.pelralia.hdg.linkhome.ui.widget.wheelpicker.WheelPicker;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ProgramTimerDialog2 extends BaseTimerDialog {

    private static final String TAG = ProgramTimerDialog2.class.getSimpleName();

    // whether the clock time wheels were shown last
    private boolean timeModeActive;

    // whether each wheel has been moved by the user
    private boolean firstScrolled;
    private boolean secondScrolled;
    private boolean thirdScrolled;
    private boolean fourthScrolled;

    /**
     * Lookup tables loaded in onActivityCreated and indexed by wheel positions in onConfirmed.
     */
    private String[] hour12Values;
    private String[] minuteValues;
    private String[] deviationValues;

    // last scroll position and index of the hour wheel
    private int previousPosition = 0;
    private int previousIndex = 0;

    /**
     * 1 means clock time, and 2 and 3 mean a deviation from the start or end; set by updateTime.
     */
    private int timerType;
    // 0: device on, 1: device off
    private int deviceState;

    /**
     * In the deviation modes these are combined as hour * 60 + minute into a signed offset.
     */
    private int hour;
    private int minute;

    /**
     * Split on a space: part 0 fills the hour lists and part 1 the minute lists.
     */
    private String[] startParts;
    private String[] endParts;
    /**
     * Appended on every updateCountdown call and never cleared in this class.
     */
    private ArrayList startHours = new ArrayList();
    private ArrayList endHours = new ArrayList();
    private ArrayList startMinutes = new ArrayList();
    private ArrayList endMinutes = new ArrayList();

    /**
     * Mode wheel: index 0 is clock time, and indexes 1 and 2 are the deviation modes.
     */
    @BindView(R.id.program_timer_first)
    WheelPicker mProgramTimerFirst;
    /**
     * Holds the hour in the clock layout and the direction in the deviation layout.
     */
    @BindView(R.id.program_timer_Second)
    WheelPicker mProgramTimerSecond;
    /**
     * Holds the minute in the clock layout, the offset amount in the deviation layout, or the
     * start/end hour after setTypeOptions.
     */
    @BindView(R.id.program_timer_third)
    WheelPicker mProgramTimerThird;
    /**
     * Holds AM/PM in the clock layout, and the minute labels or start/end minute otherwise.
     */
    @BindView(R.id.program_timer_forth)
    WheelPicker mProgramTimerForth;

    // shows the start (0) or end (1) time on the third and fourth wheels
    private void setTypeOptions(int type) {
        // Unlike the clock layout, the second wheel is non-cyclic here and the third and fourth
        // wheels are scrollable.
        mProgramTimerSecond.setData(Arrays.asList(getResources().getStringArray(R.array.sunrise_set_deviation)));
        mProgramTimerThird.setCyclic(false);
        mProgramTimerForth.setCyclic(false);
        mProgramTimerSecond.setCyclic(false);
        mProgramTimerThird.setScrollable(true);
        mProgramTimerForth.setScrollable(true);
        switch (type) {
            case 0:
                mProgramTimerThird.setData(startHours);
                mProgramTimerForth.setData(startMinutes);
                break;
            case 1:
                mProgramTimerThird.setData(endHours);
                mProgramTimerForth.setData(endMinutes);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live scroll position once the wheel has fired onItemSelected, and the preset
     * selected position before that. A null wheel lets control fall into the next case, and an
     * unmatched number returns 0.
     */
    private int getSelectedIndex(int wheel) {
        int index = 0;
        switch (wheel) {
            case 0:
                if (mProgramTimerFirst != null) {
                    index = firstScrolled ? mProgramTimerFirst.getCurrentItemPosition() :
                            mProgramTimerFirst.getSelectedItemPosition();
                    break;
                }
            case 1:
                if (mProgramTimerSecond != null) {
                    index = secondScrolled ? mProgramTimerSecond.getCurrentItemPosition() :
                            mProgramTimerSecond.getSelectedItemPosition();
                    break;
                }
            case 2:
                if (mProgramTimerThird != null) {
                    index = thirdScrolled ? mProgramTimerThird.getCurrentItemPosition() :
                            mProgramTimerThird.getSelectedItemPosition();
                    break;
                }
            case 3:
                if (mProgramTimerThird != null) {
                    index = fourthScrolled ? mProgramTimerForth.getCurrentItemPosition() :
                            mProgramTimerForth.getSelectedItemPosition();
                    break;
                }
            default:
                break;
        }
        return index;
    }

    private void setupClockWheels() {
        // Hour and minute wrap and are non-scrollable while AM/PM does not wrap; the hour wheel's
        // cycling drives the scroll listener's AM/PM flip.
        mProgramTimerSecond.setData(Arrays.asList(getResources().getStringArray(R.array.hour_12)));
        mProgramTimerThird.setData(Arrays.asList(getResources().getStringArray(R.array.minute)));
        mProgramTimerForth.setData(Arrays.asList(getResources().getStringArray(R.array.am_pm)));
        mProgramTimerSecond.setCyclic(true);
        mProgramTimerThird.setCyclic(true);
        mProgramTimerForth.setCyclic(false);
        mProgramTimerSecond.setScrollable(false);
        mProgramTimerThird.setScrollable(false);
    }

    private void setupDeviationWheels() {
        // Only the fourth wheel stays scrollable in this layout.
        mProgramTimerSecond.setData(Arrays.asList(getResources().getStringArray(R.array.sunrise_set_deviation)));
        mProgramTimerThird.setData(Arrays.asList(getResources().getStringArray(R.array.program_deviation)));
        mProgramTimerForth.setData(Arrays.asList(getResources().getStringArray(R.array.program_min)));
        mProgramTimerThird.setCyclic(false);
        mProgramTimerSecond.setCyclic(false);
        mProgramTimerForth.setCyclic(false);
        mProgramTimerThird.setScrollable(false);
        mProgramTimerForth.setScrollable(true);
    }

    @Override
    public void updateTime(int timetype, int h, int m) {
        timerType = timetype;
        hour = h;
        minute = m;
    }

    @Override
    public void updateCountdown(long start, long end) {
        // Expects at least two space-separated parts from the 12-hour format, hour then minute.
        startParts = TimeFormatUtil.formatTime12h(start).split(" ");
        endParts = TimeFormatUtil.formatTime12h(end).split(" ");

        startHours.add(startParts[0]);
        startMinutes.add(startParts[1]);
        endHours.add(endParts[0]);
        endMinutes.add(endParts[1]);
    }

    @Override
    public void updateProgress(int state) {
        deviceState = state;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // timeModeActive records the starting layout so the first-wheel listener knows to reset
        // the direction wheel when leaving clock mode.
        if (timerType == 1) { // clock time
            timeModeActive = true;
            setupClockWheels();
            mProgramTimerFirst.scrollToItem(0, false);
            // Hour 15 scrolls AM/PM to 1 and the hour wheel to 3; hour 12 gives PM and hour index
            // 0.
            if (hour >= 12) {
                mProgramTimerForth.scrollToItem(1, false);
                mProgramTimerSecond.scrollToItem(hour - 12,false);
            } else {
                // Hour 0 scrolls the minute and hour wheels to 0 and leaves AM/PM as it was; the
                // minute line below then sets the minute wheel again.
                if (hour == 0) {
                    mProgramTimerThird.scrollToItem(0, false);
                    mProgramTimerSecond.scrollToItem(0, false);
                } else {
                    mProgramTimerForth.scrollToItem(0, false);
                    mProgramTimerSecond.scrollToItem(hour,false);
                }
            }
            mProgramTimerThird.scrollToItem(minute,false);
            // Seeds the scroll detector with the hour wheel's index.
            previousIndex = getSelectedIndex(1);
        } else { // deviation
            timeModeActive = false;
            setupDeviationWheels();
            if (timerType == 2) {
                mProgramTimerFirst.scrollToItem(1,false);
            } else if (timerType == 3) {
                mProgramTimerFirst.scrollToItem(2,false);
            }
            // For example, hour 0 and minute 45 give 45, which selects direction 2 and offset
            // index 44; -90 selects direction 0 and index 89.
            int deviceMinute = hour * 60 + minute;
            // A zero offset selects On Time and shows the start or end time on the third and
            // fourth wheels.
            if (deviceMinute == 0) {
                mProgramTimerSecond.scrollToItem(1, false);
                if (timerType == 2) {
                    setTypeOptions(0);
                } else if (timerType == 3) {
                    setTypeOptions(1);
                }
            } else if (deviceMinute < 0) {
                mProgramTimerSecond.scrollToItem(0, false);
                mProgramTimerThird.scrollToItem(Math.abs(deviceMinute) - 1, false);
            } else {
                mProgramTimerSecond.scrollToItem(2, false);
                mProgramTimerThird.scrollToItem(Math.abs(deviceMinute) - 1, false);
            }
        }
    }

    @Override
    protected void onContentReady() {
        mProgramTimerFirst.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object o, int position) {
                // Only swaps layouts; nothing is sent to the dialog listener from here.
                firstScrolled = true;
                if (position == 0) { //TIME
                    timeModeActive = true;
                    setupClockWheels();
                } else if (position == 1 || position == 2) {
                    // Requests On Time on the direction wheel before reading it back, to choose
                    // between the start/end display and the deviation lists.
                    mProgramTimerSecond.scrollToItem(1,false);
                    if (getSelectedIndex(1) == 1) {
                        if (position == 1) {
                            setTypeOptions(0);
                        } else if (position == 2) {
                            setTypeOptions(1);
                        }
                    } else {
                        setupDeviationWheels();
                    }
                    // When leaving the clock layout, puts the direction wheel back on index 1 (On
                    // Time) after its data was replaced, then clears the flag.
                    if (timeModeActive) {
                        mProgramTimerSecond.scrollToItem(1,false);
                        timeModeActive = false;
                    }
                }
            }
        });

        mProgramTimerSecond.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object o, int position) {
                secondScrolled = true;
                // Direction changes matter only in the deviation modes: index 1 shows the start or
                // end time, and any other index restores the deviation lists.
                int index = getSelectedIndex(0);
                if (index == 1 || index == 2) {
                    if (position == 1) {
                        if (index == 1) {
                            setTypeOptions(0);
                        } else if (index == 2) {
                            setTypeOptions(1);
                        }
                    } else {
                        setupDeviationWheels();
                    }
                }
            }
        });

        mProgramTimerThird.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object o, int position) {
                thirdScrolled = true;
            }
        });

        // toggles AM/PM when the hour wheel wraps around
        mProgramTimerSecond.setOnWheelScrollingListener(new WheelPicker.OnWheelScrollingListener() {
            @Override
            public void onWheelScrolled(int dist, int currPosition) {
                // Runs only in clock mode; the current AM/PM choice is read from the fourth wheel.
                if (getSelectedIndex(0) == 0) {
                    int selectedTypePos = getSelectedIndex(3);
                    // Moving forward onto index 11 from a different index, or backward onto index
                    // 0, flips AM/PM: 0 scrolls to 1, and anything else scrolls to 0.
                    if (currPosition - previousPosition > 0) {
                        if (previousIndex != 11 && dist == 11) {
                            if (selectedTypePos == 0) {
                                mProgramTimerForth.scrollToItem(1, true, 0);
                            } else {
                                mProgramTimerForth.scrollToItem(0,true, 1);
                            }
                        }
                    } else if (currPosition - previousPosition < 0) {
                        if (previousIndex != 0 && dist == 0) {
                            if (selectedTypePos == 0) {
                                mProgramTimerForth.scrollToItem(1, true, 0);
                            } else {
                                mProgramTimerForth.scrollToItem(0, true, 1);
                            }
                        }
                    }
                }
                // Updated on every callback so the next one compares with the latest position and
                // index.
                previousPosition = currPosition;
                previousIndex = dist;
            }
        });

        mProgramTimerForth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object o, int position) {
                fourthScrolled = true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_dialog;
    }

    @Override
    protected void onConfirmed() {

        int type = 2;
        int hourOfDay = 0;
        int minuteOfHour = 0;

        // What each index means depends on the mode: in clock mode wheels 1, 2 and 3 are hour,
        // minute and AM/PM, and in deviation mode wheel 1 is the direction and wheel 2 the offset.
        int switchIndex = getSelectedIndex(0);
        int firstIndex = getSelectedIndex(1);
        int secondIndex = getSelectedIndex(2);
        int thirdIndex = getSelectedIndex(3);

        if (switchIndex == 0) { // 12 hour
            if (firstIndex < hour12Values.length) {
                hourOfDay = Integer.parseInt(hour12Values[firstIndex]);
            }
            if (secondIndex < minuteValues.length) {
                minuteOfHour = Integer.parseInt(minuteValues[secondIndex]);
            }
            type = 1;
            // Converts the 12-hour choice to 24 hours: AM 12 becomes 0, PM 7 becomes 19, and PM 12
            // stays 12.
            if (thirdIndex == 0) { //AM
                if (hourOfDay == 12) {
                    hourOfDay = 0;
                }
            } else if (thirdIndex == 1) { //PM
                if (hourOfDay < 12) {
                    hourOfDay += 12;
                }
            }
        } else if (switchIndex == 1 || switchIndex == 2) {
            if (switchIndex == 1) {
                type = 2;
            } else if (switchIndex == 2) {
                type = 3;
            }
            int coefficient = 0;
            switch (firstIndex) {
                case 0: //decrease
                    coefficient = -1;
                    break;
                case 1: //On Time
                    coefficient = 0;
                    break;
                case 2: //rise
                    coefficient = 1;
                    break;
                default:
                    break;
            }
            // On Time leaves 0:00, so only the type tells start from end.
            if (coefficient != 0) {
                int minutes = 0;
                if (secondIndex < deviationValues.length) {
                    minutes = Integer.parseInt(deviationValues[secondIndex]);
                }
                // Truncating division keeps both parts signed: an entry parsing to 75 gives 1 and
                // 15 with rise, or -1 and -15 with decrease.
                int totalMinutes = minutes * coefficient;
                hourOfDay = totalMinutes / 60;
                minuteOfHour = totalMinutes - hourOfDay * 60;
            }
        } else {
            type = 0;
        }
        Log.d(TAG, "type:" + type + ",hour:" + hourOfDay + ",minute:" + minuteOfHour);
        if (listener != null) {
            // State 0 reports true (device on) and state 1 reports false; any other state reports
            // nothing.
            switch (deviceState) {
                case 0:
                    listener.onTimeChanged(true, type, hourOfDay, minuteOfHour);
                    break;
                case 1:
                    listener.onTimeChanged(false, type, hourOfDay, minuteOfHour);
                    break;
                default:
                    break;
            }
        }
    }

    // loads the wheel value arrays and sets the title and first wheel by device state
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These are the same arrays the setup methods load, so wheel indexes map directly onto
        // these values.
        hour12Values = getResources().getStringArray(R.array.hour_12);
        minuteValues = getResources().getStringArray(R.array.minute);
        deviationValues = getResources().getStringArray(R.array.program_deviation);
        switch (deviceState) {
            case 0:
                setTitle(getResources().getString(R.string.Device_ON));
                mProgramTimerFirst.setData(Arrays.asList(getResources().getStringArray(R.array.program_on_tag)));
                break;
            case 1:
                setTitle(getResources().getString(R.string.Device_Off));
                mProgramTimerFirst.setData(Arrays.asList(getResources().getStringArray(R.array.program_off_tag)));
                break;
            default:
                break;
        }
    }
}
