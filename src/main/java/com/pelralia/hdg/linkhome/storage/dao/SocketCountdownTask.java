/*
 * Holds the countdown of one socket: remaining seconds, whether the countdown is enabled, a power
 * flag, a group flag and an index that defaults to 1. The only property that notifies bound views
 * is restSeconds. The tag is used only to label the log line written on each update.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.util.Log;

import java.io.Serializable;

public class SocketCountdownTask extends BaseObservable implements Serializable{

    private static final String TAG = SocketCountdownTask.class.getSimpleName();
    private static final int DEFAULT_COUNTDOWN_INDEX = 1;

    private int restSeconds;
    private boolean enabled;
    private boolean powerOn;
    private boolean isGroup;
    private String tag = "";
    private int index = DEFAULT_COUNTDOWN_INDEX;

    public SocketCountdownTask(){
    }

    public SocketCountdownTask(String tag){
        this.tag = tag;
    }

    @Bindable
    public int getRestSeconds() {
        return restSeconds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn){
        this.powerOn = powerOn;
    }

    /**
     * Always notifies bound views.
     */
    public void setRestSeconds(int seconds){
        setRestSeconds(seconds, true);
    }

    /**
     * Logs every update with the tag. Passing false for isBindingData stores the seconds without
     * notifying bound views, so the view shows the old value until a later notifying call.
     */
    public void setRestSeconds(int seconds, boolean isBindingData){
        Log.d(TAG, tag + ":" + seconds);
        this.restSeconds = seconds;
        if (isBindingData){
            notifyPropertyChanged(20);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
