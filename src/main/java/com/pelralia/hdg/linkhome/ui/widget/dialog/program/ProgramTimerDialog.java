/*
 * Builds a four-wheel picker dialog that sets a device on or off program, either as a clock time
 * or as a signed minute offset around a start or end time, and reports the choice through the base
 * class listener. Callers supply the starting mode and time with updateTime, the start and end
 * instants with updateCountdown, and the on/off state with updateProgress. onViewBound loads
 * localized resources, fills the wheels and preselects positions from those fields, and
 * onActivityCreated later reads its value arrays from the same resources. The first wheel's
 * listener swaps the other three wheels between the clock and deviation layouts, and the hour
 * wheel's scroll listener flips AM/PM. onConfirmed reads all four wheels back through
 * getSelectedIndex and turns them into a type, hour and minute.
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
 * Program timer dialog: picks either a 12 hour clock time or a deviation from a start or end time.
 */
public class ProgramTimerDialog extends BaseTimerDialog {

    private static final String TAG = ProgramTimerDialog.class.getSimpleName();

    /**
     * Mode wheel: index 0 is clock time, and indexes 1 and 2 are the deviation modes that
     * onConfirmed turns into types 2 and 3.
     */
    @BindView(R.id.program_timer_first)
    WheelPicker mProgramTimerFirst;
    /**
     * Holds AM/PM in the clock layout and the direction (decrease, on time, increase) in the
     * deviation layout.
     */
    @BindView(R.id.program_timer_Second)
    WheelPicker mProgramTimerSecond;
    /**
     * Holds the 12-hour hour in the clock layout, the offset amount in the deviation layout, or
     * the start/end hour entries after setTypeOptions.
     */
    @BindView(R.id.program_timer_third)
    WheelPicker mProgramTimerThird;
    /**
     * Holds the minute in the clock layout, the program_min labels in the deviation layout, or the
     * start/end minute entries.
     */
    @BindView(R.id.program_timer_forth)
    WheelPicker mProgramTimerForth;

    /**
     * Starting mode from updateTime: 1 is clock time, and 2 and 3 are deviations from start or
     * end. It is reported back unchanged on cancel.
     */
    private int timerType;
    /**
     * Set by updateProgress. Values 0 and 1 select the on or off title and listener flag; any
     * other value leaves the title unset and makes onConfirmed send nothing.
     */
    private int deviceState;
    /**
     * In the deviation modes these are combined as hour * 60 + minute into one signed offset.
     */
    private int hour;
    private int minute;

    /**
     * Localized resources fetched in onViewBound; every setup method and onActivityCreated read
     * string arrays from this field, so it must be set before they run.
     */
    private Resources resources;

    // present 12 hour clock time
    private String[] hour12Values;
    /**
     * Parsed by onConfirmed using a wheel index; an index at or beyond an array's length leaves
     * the parsed value at 0.
     */
    private String[] minuteValues;
    private String[] deviationValues;
    /**
     * Each flag becomes true on its wheel's first onItemSelected, which switches getSelectedIndex
     * from the preset position to the live scroll position.
     */
    private boolean firstScrolled;
    private boolean secondScrolled;
    private boolean thirdScrolled;
    private boolean fourthScrolled;

    /**
     * Results of splitting the formatted start and end times on a space; part 0 goes to the hour
     * lists and part 1 to the minute lists.
     */
    private String[] startParts;
    private String[] endParts;
    /**
     * Each updateCountdown call appends one entry and nothing here clears them, so the start and
     * end wheels show every value appended so far.
     */
    private ArrayList startHours = new ArrayList();
    private ArrayList endHours = new ArrayList();
    private ArrayList startMinutes = new ArrayList();
    private ArrayList endMinutes = new ArrayList();

    /**
     * The hour wheel's last scroll position and index, compared by the scrolling listener to
     * decide when AM/PM should flip.
     */
    private int previousPosition = 0;
    private int previousIndex = 0;

    // shows the start (0) or end (1) time on the third and fourth wheels
    private void setTypeOptions(int type) {
        // Loads the direction labels so the second wheel matches the deviation layout even when
        // this is reached from the clock layout.
        mProgramTimerSecond.setData(Arrays.asList(resources.getStringArray(R.array.sunrise_set_deviation)));
        mProgramTimerThird.setCyclic(false);
        mProgramTimerForth.setCyclic(false);
        // These two wheels are non-cyclic and fixed here, unlike the clock layout, where both
        // wrap.
        mProgramTimerThird.setFixed(true);
        mProgramTimerForth.setFixed(true);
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
     * Wheel 0 to 3 maps to the first to fourth wheel; any other value returns 0. Until a wheel
     * fires onItemSelected, the position set by setSelectedItemPosition is read instead of the current scroll
     * position.
     */
    private int getSelectedIndex(int wheel) {
        // If the requested wheel is null no break runs, so control falls into the next case's
        // check.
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

    /**
     * Clock layout: AM/PM, hour and minute. The hour and minute wheels are cyclic so they wrap
     * past their ends, which the scrolling listener watches for.
     */
    private void setupClockWheels() {
        mProgramTimerSecond.setData(Arrays.asList(resources.getStringArray(R.array.am_pm)));
        mProgramTimerThird.setData(Arrays.asList(resources.getStringArray(R.array.hour_12)));
        mProgramTimerForth.setData(Arrays.asList(resources.getStringArray(R.array.minute)));
        mProgramTimerThird.setCyclic(true);
        mProgramTimerForth.setCyclic(true);
        mProgramTimerThird.setFixed(false);
        mProgramTimerForth.setFixed(false);
    }

    /**
     * Deviation layout: direction, offset amount and minute labels, none of them cyclic; only the
     * fourth wheel is fixed.
     */
    private void setupDeviationWheels() {
        mProgramTimerSecond.setData(Arrays.asList(resources.getStringArray(R.array.sunrise_set_deviation)));
        mProgramTimerThird.setData(Arrays.asList(resources.getStringArray(R.array.program_deviation)));
        mProgramTimerForth.setData(Arrays.asList(resources.getStringArray(R.array.program_min)));
        mProgramTimerThird.setCyclic(false);
        mProgramTimerForth.setCyclic(false);
        mProgramTimerThird.setFixed(false);
        mProgramTimerForth.setFixed(true);
    }

    @Override
    public void updateTime(int timetype, int h, int m) {
        // Only stores the values; they take effect when onViewBound builds the wheels.
        timerType = timetype;
        hour = h;
        minute = m;
    }

    @Override
    public void updateCountdown(long start, long end) {
        // Expects at least two space-separated parts, hour first; with fewer parts the reads of
        // index 1 below throw.
        startParts = TimeFormatUtil.formatTimeOfDay(start, subtitle).split(" ");
        endParts = TimeFormatUtil.formatTimeOfDay(end, subtitle).split(" ");

        startHours.add(startParts[0]);
        startMinutes.add(startParts[1]);
        endHours.add(endParts[0]);
        endMinutes.add(endParts[1]);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Must run before any setup method, since they all read their arrays from this field.
        resources = LocaleManager.getInstance().getLocalizedResources(getContext());
        if (timerType == 1) { // clock time
            setupClockWheels();
            // First-wheel index 0 is clock mode, matching timerType 1.
            mProgramTimerFirst.setSelectedItemPosition(0, false);
            // Converts the 24-hour value to the 12-hour wheel: hour 15 selects PM (1) and hour
            // index 3, and hour 12 selects PM and index 0.
            if (hour >= 12) {
                mProgramTimerSecond.setSelectedItemPosition(1, false);
                mProgramTimerThird.setSelectedItemPosition(hour - 12, false);
            } else {
                // Earlier hours select AM: hour 9 gives index 9 and hour 0 gives index 0.
                if (hour == 0) {
                    mProgramTimerSecond.setSelectedItemPosition(0, false);
                    mProgramTimerThird.setSelectedItemPosition(0, false);
                } else {
                    mProgramTimerSecond.setSelectedItemPosition(0, false);
                    mProgramTimerThird.setSelectedItemPosition(hour,false);
                }
            }
            mProgramTimerForth.setSelectedItemPosition(minute, false);
            // Seeds the scroll detector with the preset hour index so the first scroll compares
            // against it.
            previousIndex = getSelectedIndex(2);
        } else { // deviation
            setupDeviationWheels();
            // timerType 2 and 3 map to first-wheel indexes 1 and 2; any other value leaves the
            // first wheel unselected here.
            if (timerType == 2) {
                mProgramTimerFirst.setSelectedItemPosition(1, false);
            } else if (timerType == 3) {
                mProgramTimerFirst.setSelectedItemPosition(2, false);
            }
            // Signed offset in minutes; for example, hour -1 and minute -30 give -90.
            int deviceMinute = hour * 60 + minute;
            // A zero offset selects On Time and swaps the third and fourth wheels to the start or
            // end time.
            if (deviceMinute == 0) {
                mProgramTimerSecond.setSelectedItemPosition(1, false);
                if (timerType == 2) {
                    setTypeOptions(0);
                } else if (timerType == 3) {
                    setTypeOptions(1);
                }
            } else if (deviceMinute < 0) {
                mProgramTimerSecond.setSelectedItemPosition(0, false);
                // The offset wheel index is the magnitude minus one, so an offset of -90 selects
                // Decrease and index 89.
                mProgramTimerThird.setSelectedItemPosition(Math.abs(deviceMinute) - 1, false);
            } else {
                mProgramTimerSecond.setSelectedItemPosition(2, false);
                // A positive offset such as 45 selects Increase and index 44.
                mProgramTimerThird.setSelectedItemPosition(Math.abs(deviceMinute) - 1, false);
            }
        }
    }

    @Override
    public void updateProgress(int state) {
        deviceState = state;
    }

    @Override
    protected void onContentReady() {
        // Swaps the other wheels to the layout for the chosen mode, then reports the mode as
        // position + 1, so index 0 reports 1 (clock) and index 2 reports 3.
        mProgramTimerFirst.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                firstScrolled = true;
                if (position == 0) { //TIME
                    setupClockWheels();
                } else if (position == 1 || position == 2) {
                    // If On Time is already chosen, the start or end time is shown; otherwise the
                    // plain deviation lists are restored.
                    if (getSelectedIndex(1) == 1) {
                        if (position == 1) {
                            setTypeOptions(0);
                        } else if (position == 2) {
                            setTypeOptions(1);
                        }
                    } else {
                        setupDeviationWheels();
                    }
                }
                if (listener != null) {
                    // True when the dialog edits the device-on program (deviceState 0).
                    boolean currentProgress = deviceState == 0;
                    byte mode = (byte) (position + 1);
                    listener.onDialogChanged(currentProgress, mode);
                }
            }
        });

        mProgramTimerSecond.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                secondScrolled = true;
                // Reacts only in the deviation modes: picking On Time (1) shows the start or end
                // time, and any other direction brings back the deviation lists.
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
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                thirdScrolled = true;
            }
        });

        // toggles AM/PM when the hour wheel wraps around
        mProgramTimerThird.setOnWheelScrollingListener(new WheelPicker.OnWheelScrollingListener() {
            @Override
            public void onWheelScrolling(int dist, int currPosition) {
                // Runs only in clock mode, where the third wheel is the hour.
                if (getSelectedIndex(0) == 0) {
                    int selectedTypePos = getSelectedIndex(1);
                    // Moving forward onto index 11 from a different index, or backward onto index
                    // 0, flips the second wheel: AM (0) goes to PM (1), and anything else goes to
                    // 0.
                    if (currPosition - previousPosition > 0) {
                        if (previousIndex != 11 && dist == 11) {
                            if (selectedTypePos == 0) {
                                mProgramTimerSecond.setSelectedItemPosition(1, true);
                            } else {
                                mProgramTimerSecond.setSelectedItemPosition(0, true);
                            }
                        }
                    } else if (currPosition - previousPosition < 0) {
                        if (previousIndex != 0 && dist == 0) {
                            if (selectedTypePos == 0) {
                                mProgramTimerSecond.setSelectedItemPosition(1, true);
                            } else {
                                mProgramTimerSecond.setSelectedItemPosition(0, true);
                            }
                        }
                    }
                }
                // Updated on every callback, even outside clock mode, so the next callback
                // compares against the latest values.
                previousPosition = currPosition;
                previousIndex = dist;
            }
        });

        mProgramTimerForth.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                fourthScrolled = true;
            }
        });
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            boolean currentProgress = deviceState == 0;
            // Reports the timerType the dialog opened with, not the current first-wheel choice.
            byte mode = (byte) timerType;
            listener.onDialogChanged(currentProgress, mode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_program_dialog;
    }

    @Override
    protected void onConfirmed() {

        // Defaults are type 2 at 0:00, replaced below; a first-wheel index outside 0 to 2 yields
        // type 0 with 0:00.
        int type = 2;
        int hourOfDay = 0;
        int minuteOfHour = 0;

        int switchIndex = getSelectedIndex(0);
        int firstIndex = getSelectedIndex(1);
        int secondIndex = getSelectedIndex(2);
        int thirdIndex = getSelectedIndex(3);

        if (switchIndex == 0) { // 12-hour
            // In the clock layout, wheel 2 is the hour and wheel 3 the minute; an out-of-range
            // index keeps 0.
            if (secondIndex < hour12Values.length) {
                hourOfDay = Integer.parseInt(hour12Values[secondIndex]);
            }
            if (thirdIndex < minuteValues.length) {
                minuteOfHour = Integer.parseInt(minuteValues[thirdIndex]);
            }
            type = 1;
            // Converts the 12-hour choice to 24 hours: AM 12 becomes 0, PM 3 becomes 15, and PM 12
            // stays 12.
            if (firstIndex == 0) { //AM
                if (hourOfDay == 12) {
                    hourOfDay = 0;
                }
            } else if (firstIndex == 1) { //PM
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
                case 0: //Decrease
                    coefficient = -1;
                    break;
                case 1: //On Time
                    coefficient = 0;
                    break;
                case 2: //Increase
                    coefficient = 1;
                    break;
                default:
                    break;
            }
            // On Time sends 0:00, so only the type tells start from end.
            if (coefficient != 0) {
                int minutes = 0;
                if (secondIndex < deviationValues.length) {
                    minutes = Integer.parseInt(deviationValues[secondIndex]);
                }
                // The offset is signed and split with Java's truncating division: an entry of 90
                // with Decrease gives -90, then hour -1 and minute -30. This reverses
                // onViewBound's hour * 60 + minute.
                int totalMinutes = minutes * coefficient;
                hourOfDay = totalMinutes / 60;
                minuteOfHour = totalMinutes - hourOfDay * 60;
            }
        } else {
            type = 0;
        }
        Log.d(TAG, "type:" + type + ",hour:" + hourOfDay + ",minute:" + minuteOfHour);
        if (listener != null) {
            // deviceState chooses the on/off flag passed to the listener; any other state sends
            // nothing.
            switch (deviceState) {
                case 0:
                    listener.onDialogConfirmed(true, type, hourOfDay, minuteOfHour);
                    break;
                case 1:
                    listener.onDialogConfirmed(false, type, hourOfDay, minuteOfHour);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the wheel value arrays and sets the title and first wheel by device state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same localized arrays the setup methods load, so wheel indexes map directly
        // onto these values.
        hour12Values = resources.getStringArray(R.array.hour_12);
        minuteValues = resources.getStringArray(R.array.minute);
        deviationValues = resources.getStringArray(R.array.program_deviation);
        switch (deviceState) {
            case 0:
                // The title and first-wheel labels come from getResources() rather than from the
                // localized field.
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

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Sends the same report as onCancelled, for a dismissal through the dialog interface.
        if (listener != null) {
            boolean currentProgress = deviceState == 0;
            byte mode = (byte) timerType;
            listener.onDialogChanged(currentProgress, mode);
        }
    }
}
