/*
 * Lets data-bound door bell views follow the bell's settings. The tune, volume and mute setters
 * each store the value and notify their fixed property id, but only when the value differs, so
 * repeated equal updates cause no redraw. The sub unit list is replaced without notification, and
 * low has no setter here.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bindable state of a door bell: its sub units, the selected tune, volume (percent) and mute.
 * Property ids: 13 musicNum, 14 musicVolume, 15 mute.
 */
public class BellState extends BaseObservable {

    /**
     * Starts empty rather than null, so readers can iterate it before any setBellChildren call.
     */
    private List<BellChild> bellChildren = new ArrayList<>();
    private int musicNum;
    private int musicVolume;
    private boolean mute;
    private boolean low;

    public List<BellChild> getBellChildren() {
        return bellChildren;
    }

    /**
     * Replaces the list reference without notifyPropertyChanged, so no bound property is notified.
     */
    public void setBellChildren(List<BellChild> bellChildren) {
        this.bellChildren = bellChildren;
    }

    @Bindable
    public int getMusicNum() {
        return musicNum;
    }

    public void setMusicNum(int musicNum) {
        if (this.musicNum != musicNum) {
            this.musicNum = musicNum;
            notifyPropertyChanged(13);
        }
    }

    @Bindable
    public int getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(int musicVolume) {
        // Example: with the volume already 50, setMusicVolume(50) returns without notifying, while
        // setMusicVolume(60) stores 60 and notifies id 14.
        if (this.musicVolume != musicVolume) {
            this.musicVolume = musicVolume;
            notifyPropertyChanged(14);
        }
    }

    @Bindable
    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        if (this.mute != mute) {
            this.mute = mute;
            notifyPropertyChanged(15);
        }
    }

    @Bindable
    public boolean isLow() {
        return low;
    }
}
