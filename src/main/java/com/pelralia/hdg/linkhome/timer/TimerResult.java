/*
 * Holds the outcome of one timer evaluation by TimerScheduler. It records whether the output
 * should be on and the weekday masks of its on and off edges. It also carries whether a clashing
 * task was found (changed), that task, and an applied flag. The constructor fills in the
 * evaluation; the conflict checks fill in the rest through setters.
 */
package com.pelralia.hdg.linkhome.timer;

import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

public class TimerResult {
    private boolean turnOn;
    /**
     * onMinute and offMinute receive weekday bitmasks from TimerScheduler, not minutes of the day.
     */
    private int onMinute;
    private int offMinute;
    private boolean changed;
    private boolean applied;
    private SocketTimerTask timerTask;
    private boolean forced;

    public TimerResult(boolean turnOn, int onMinute, int offMinute,
                       boolean changed,boolean forced) {
        this.turnOn = turnOn;
        this.onMinute = onMinute;
        this.offMinute = offMinute;
        this.changed = changed;
        this.forced = forced;
    }

    public void setTimerTask(SocketTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean getTurnOn() {
        return turnOn;
    }

    public int getOnMinute() {
        return onMinute;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public int getOffMinute() {
        return offMinute;
    }

    public boolean getChanged() {
        return changed;
    }

    public SocketTimerTask getTimerTask() {
        return timerTask;
    }

    public boolean getApplied() {
        return applied;
    }
}
