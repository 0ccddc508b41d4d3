/*
 * Holds the bindable state of one socket output, identified by pin: power, timer and group timer
 * lists, maximum on time, a countdown task and electrical readings. Power changes are gated by two
 * flags. setNotify turns gating on, and setCommandOrder marks whether the latest command counts as
 * new. When gating is on, setCommandOrder must be called before setPowerOn for the gate to see the
 * current command. Each change in power also resets the countdown's remaining seconds.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;

import java.util.List;

public class SocketStates extends BaseObservable {
    private static final int DEFAULT_PIN = 1;
    public static final int MAX_TIMERS_COUNT = 10;

    /**
     * The last command order received, which setCommandOrder compares against.
     */
    private int commandOrder;
    private boolean powerOn;
    private SocketElectricalStates electricalStates;
    private boolean hasTimer;
    private boolean inGroup;
    private int groupMaxOnSeconds;
    private int maxOnSeconds;
    private List<SocketTimerTask> timerTasks = new ObservableArrayList<>();
    public List<SocketTimerTask> groupTimerTasks = new ObservableArrayList<>();
    private SocketCountdownTask countdownTask;
    /**
     * isChange is recomputed on each setCommandOrder call, and isNotify is set only through
     * setNotify; setPowerOn reads both.
     */
    private boolean isChange = false;
    private boolean isNotify = false;
    private int pin;
    private long lastCountdown;
    public boolean lastCountdownState;

    /**
     * Both constructors create a countdown task, so getCountdownTask returns non-null unless null
     * is passed to setCountdownTask. This constructor uses pin 1.
     */
    public SocketStates(){
        this.pin = DEFAULT_PIN;
        countdownTask = new SocketCountdownTask();
    }
    public SocketStates(int pin){
        this.pin = pin;
        countdownTask = new SocketCountdownTask();
    }

    public int getCommandOrder() {
        return commandOrder;
    }

    @Bindable
    public int getMaxOnSeconds() {
        return maxOnSeconds;
    }

    @Bindable
    public boolean isPowerOn() {
        return powerOn;
    }

    public SocketElectricalStates getElectricalStates() {
        return electricalStates;
    }

    public List<SocketTimerTask> getTimerTasks() {
        return timerTasks;
    }

    public List<SocketTimerTask> getGroupTimerTasks() {
        return groupTimerTasks;
    }

    @Bindable
    public boolean isHasTimer() {
        return hasTimer;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public int getGroupMaxOnSeconds() {
        return groupMaxOnSeconds;
    }

    public SocketCountdownTask getCountdownTask() {
        return countdownTask;
    }

    /**
     * Example with a stored order of 5: 7 or 0 sets isChange true, while 5 or 3 sets it false. The
     * new order is stored either way, so 5 followed by 3 leaves 3 as the value to compare against
     * next time.
     */
    public void setCommandOrder(int commandOrder) {
        // An order of 0 or a newer order than the last one counts as a change
        isChange = commandOrder == 0 || commandOrder > this.commandOrder;
        this.commandOrder = commandOrder;
    }

    /**
     * Applies the change only when the value differs and either gating is off or the last command
     * counted as new. For example, with isNotify true and a stale order, a report of off is
     * ignored. An applied change also sets the countdown's remaining seconds to 0, which notifies
     * its own bound views.
     */
    public void setPowerOn(boolean on) {
        if (this.powerOn != on && (!isNotify || isChange)) {
            this.powerOn = on;
            notifyPropertyChanged(19);
            if (countdownTask != null){
                countdownTask.setRestSeconds(0);
            }
        }
    }

    public void setElectricalStates(SocketElectricalStates electricalStates) {
        this.electricalStates = electricalStates;
    }

    /**
     * hasTimer is worked out as in LightStates: a null or empty list gives false, and a
     * notification fires only when the flag flips.
     */
    public void setTimerTasks(List<SocketTimerTask> tasks) {
        this.timerTasks = tasks;
        boolean hasTimer = tasks != null && tasks.size() > 0;
        if (this.hasTimer != hasTimer) {
            this.hasTimer = hasTimer;
            notifyPropertyChanged(8);
        }
    }

    /**
     * Replaces the group list without touching hasTimer.
     */
    public void setGroupTimerTasks(List<SocketTimerTask> groupTimerTasks) {
        this.groupTimerTasks = groupTimerTasks;
    }

    public void setHasTimer(boolean hasTimer) {
        if (this.hasTimer != hasTimer) {
            this.hasTimer = hasTimer;
            notifyPropertyChanged(8);
        }
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setGroupMaxOnSeconds(int groupMaxOnSeconds) {
        this.groupMaxOnSeconds = groupMaxOnSeconds;
    }

    public void setCountdownTask(SocketCountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    public void setMaxOnSeconds(int maxOnSeconds) {
        if (this.maxOnSeconds != maxOnSeconds){
            this.maxOnSeconds = maxOnSeconds;
            notifyPropertyChanged(12);
        }
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    @Bindable
    public int getPin() {
        return pin;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    /**
     * The last countdown value and its on/off state are only stored and returned by this class.
     */
    public void setLastCountdown(long lastCountdown) {
        this.lastCountdown = lastCountdown;
    }

    public long getLastCountdown() {
        return lastCountdown;
    }

    public void setLastCountdownState(boolean isOn) {
        this.lastCountdownState = isOn;
    }

    public boolean getLastCountdownState() {
        return lastCountdownState;
    }
}
