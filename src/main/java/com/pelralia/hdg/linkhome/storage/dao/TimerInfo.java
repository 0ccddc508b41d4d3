/*
 * Carries one TIMER_INFO row: TimerInfoDao fills it through the five-argument constructor or the
 * setters and reads the getters to bind an insert or update.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * The timers of one device, per user: a JSON array of SocketTimerTask for each pin (timers for
 * pin 1, timers2 for pin 2). Stored by TimerInfoDao.
 */
public class TimerInfo {

    /**
     * Null until the first insert, when TimerInfoDao stores the new row id here; a non-null value
     * makes a save update the row.
     */
    private Long Id;
    private String username;
    /**
     * A primitive, so it is 0 on an object built with the empty constructor and is always written
     * to the NOT NULL column.
     */
    private long macAddressLong;
    private String timers;
    private String timers2;

    public TimerInfo() {
    }

    /**
     * TimerInfoDao.readEntity calls this with the arguments in column order.
     */
    public TimerInfo(Long Id, String username, long macAddressLong, String timers, String timers2) {
        this.Id = Id;
        this.username = username;
        this.macAddressLong = macAddressLong;
        this.timers = timers;
        this.timers2 = timers2;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getMacAddressLong() {
        return macAddressLong;
    }

    public void setMacAddressLong(long macAddressLong) {
        this.macAddressLong = macAddressLong;
    }

    public String getTimers() {
        return timers;
    }

    public void setTimers(String timers) {
        this.timers = timers;
    }

    public String getTimers2() {
        return timers2;
    }

    public void setTimers2(String timers2) {
        this.timers2 = timers2;
    }
}
