/*
 * Holds four ints set once in the constructor and read back unchanged through getters. Nothing
 * here checks their ranges or compares start with end, so a window that crosses midnight, such as
 * start 1320 and end 360, is left for callers to interpret.
 */
package com.pelralia.hdg.linkhome.timer;

/**
 * A timer's on and off edges and the device's current time, all as minutes of the day, and
 * today's weekday bit.
 */
public class TimeWindow {

    private final int startMinute;
    private final int endMinute;
    private final int currentMinute;
    private final int currentWeek;

    public TimeWindow(int startMinute, int endMinute, int currentMinute, int currentWeek) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.currentMinute = currentMinute;
        this.currentWeek = currentWeek;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }
}
