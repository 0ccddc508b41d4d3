/*
 * Value object for one device timer slot, read and written by Gson by field name, so the field
 * names are part of both the server format and the stored TIMER_INFO text. Each edge has its own
 * validity flag, on or off action, type, hour, minute and weekday mask. The timer as a whole has
 * an enabled flag, an end time and a fixed index.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * One program timer of a socket, light or group: an on edge (1) and an off edge (2), each with
 * its type, time and weekday mask (bit per day), and the time the timer ends (ms). Gson reads and
 * writes it by field name, both from the server and in the local TIMER_INFO rows.
 */
public class SocketTimerTask {

    /**
     * Has no setter, so it is fixed by the constructor or by Gson.
     */
    private int index;
    private boolean enabled;
    private boolean valid1;
    private boolean valid2;
    private boolean turnOn1;
    private boolean turnOn2;
    private int type1;
    private int type2;
    private int hour1;
    private int hour2;
    private int minute1;
    private int minute2;
    private int repeatDays1;
    private int repeatDays2;
    /**
     * Stays zero until Gson or setTimestamp sets it.
     */
    private long timestamp;

    /**
     * The no-argument constructor lets Gson create the object before filling its fields; index
     * stays 0 unless the JSON supplies it.
     */
    public SocketTimerTask() {
    }

    /**
     * Every other field starts at false or 0, so a new timer is disabled and both its edges are
     * invalid until set.
     */
    public SocketTimerTask(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isValid1() {
        return valid1;
    }

    public void setValid1(boolean valid1) {
        this.valid1 = valid1;
    }

    public boolean isValid2() {
        return valid2;
    }

    public void setValid2(boolean valid2) {
        this.valid2 = valid2;
    }

    public boolean isTurnOn1() {
        return turnOn1;
    }

    public void setTurnOn1(boolean turnOn1) {
        this.turnOn1 = turnOn1;
    }

    public boolean isTurnOn2() {
        return turnOn2;
    }

    public void setTurnOn2(boolean turnOn2) {
        this.turnOn2 = turnOn2;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getHour1() {
        return hour1;
    }

    public void setHour1(int hour1) {
        this.hour1 = hour1;
    }

    public int getHour2() {
        return hour2;
    }

    public void setHour2(int hour2) {
        this.hour2 = hour2;
    }

    public int getMinute1() {
        return minute1;
    }

    public void setMinute1(int minute1) {
        this.minute1 = minute1;
    }

    public int getMinute2() {
        return minute2;
    }

    public void setMinute2(int minute2) {
        this.minute2 = minute2;
    }

    public int getRepeatDays1() {
        return repeatDays1;
    }

    public void setRepeatDays1(int repeatDays1) {
        this.repeatDays1 = repeatDays1;
    }

    public int getRepeatDays2() {
        return repeatDays2;
    }

    public void setRepeatDays2(int repeatDays2) {
        this.repeatDays2 = repeatDays2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Lists every field, so two timers with the same string are the same timer (the timer sync
     * compares them this way).
     */
    @Override
    public String toString() {
        // A field added to the class must be added here too, or two timers that differ only in
        // that field would compare as the same.
        return "SocketTimerTask{" +
                "index=" + index +
                ", enabled=" + enabled +
                ", valid1=" + valid1 +
                ", valid2=" + valid2 +
                ", turnOn1=" + turnOn1 +
                ", turnOn2=" + turnOn2 +
                ", type1=" + type1 +
                ", type2=" + type2 +
                ", hour1=" + hour1 +
                ", hour2=" + hour2 +
                ", minute1=" + minute1 +
                ", minute2=" + minute2 +
                ", repeatDays1=" + repeatDays1 +
                ", repeatDays2=" + repeatDays2 +
                ", timestamp=" + timestamp +
                '}';
    }
}
