package com.pelralia.hdg.linkhome.ui.widget.timer;

/**
 * Reports the day flags and whether the Once option is checked.
 */
public interface WeekdayChangeListener {
    void onWeekdayChanged(byte[] data, boolean onceChecked);
}
