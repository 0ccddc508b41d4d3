/*
 * Holds a device group for data-binding layouts: the values WifiGroupDao stores come first,
 * followed by state the app fills in at runtime, such as member devices, timers and power status.
 * Getters marked Bindable are observed by views, and their setters call notifyPropertyChanged with
 * that property's id; most compare with the current value first, so writing an unchanged value
 * fires nothing. WifiGroupDao's in-place readEntity goes through these setters, so reloading a
 * group also refreshes views bound to its name, image and colour type.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;

import java.util.ArrayList;
import java.util.List;

/**
 * Observable group record. The fields through gColorType are stored by WifiGroupDao; the fields
 * after them are runtime state combined from the member devices. Property ids: 4 curtainState,
 * 5 groupName, 6 gColorType, 8 hasTimer, 9 imageName, 12 maxOnSeconds, 16 online, 19 powerOn.
 */
public class WifiGroup extends BaseObservable {

    /**
     * Null until the group is first inserted, when WifiGroupDao copies in SQLite's row id; a
     * non-null Id makes a save update the row.
     */
    private Long Id;
    private String groupId;
    private String username;
    private boolean isUpload;
    private String groupName;
    private String imageName;
    private int orderNumber;
    private int gColorType;

    //非数据库数据

    private List<WifiDevice> wifiDevices = new ObservableArrayList<>();
    /**
     * Every group starts with its own countdown task, STOP curtain state and empty timer and
     * device lists, so these getters return non-null objects until a setter replaces them.
     */
    private SocketCountdownTask countdownTask = new SocketCountdownTask();
    private CurtainState curtainState = CurtainState.STOP;
    private List<SocketTimerTask> timerTasks = new ArrayList<>();
    private int countDownSeconds;
    private boolean online;
    private boolean powerOn;
    private boolean hasDeviceOffline;
    private int maxOnSeconds;
    /**
     * sunrise through zoneId, and the later fields with no Bindable getter, change silently: their
     * setters raise no notification, so a layout does not follow them.
     */
    private long sunrise;
    private long sunset;
    private int gmt;
    private String zoneId;
    private boolean curtain;
    private boolean isSwitch;
    private boolean hasTimer;
    private boolean lastCountdownState;
    private long lastCountdownTime;
    private long lastOperateTime;

    public WifiGroup() {
    }

    /**
     * WifiGroupDao.readEntity calls this with the arguments in column order.
     */
    public WifiGroup(Long Id, String groupId, String username, boolean isUpload, String groupName, String imageName, int orderNumber, int gColorType) {
        this.Id = Id;
        this.groupId = groupId;
        this.username = username;
        this.isUpload = isUpload;
        this.groupName = groupName;
        this.imageName = imageName;
        this.orderNumber = orderNumber;
        this.gColorType = gColorType;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Stored by WifiGroupDao as 1 or 0; not Bindable, so changes are not announced.
     */
    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    @Bindable
    public String getGroupName() {
        return groupName;
    }

    /**
     * Notifies on every call, unlike the guarded setters below, so a bound view refreshes even
     * when the same name is set again.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
        notifyPropertyChanged(9);
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    @Bindable
    public int getgColorType() {
        return gColorType;
    }

    public void setgColorType(int gColorType) {
        // Guarded by a comparison, so a database refresh that reads back the same colour type
        // causes no rebinding.
        if (this.gColorType != gColorType) {
            this.gColorType = gColorType;
            notifyPropertyChanged(6);
        }
    }

    public List<WifiDevice> getWifiDevices() {
        return wifiDevices;
    }

    /**
     * Swaps the list reference without notifying; a view bound to the previous ObservableArrayList
     * keeps observing that list.
     */
    public void setWifiDevices(List<WifiDevice> wifiDevices) {
        this.wifiDevices = wifiDevices;
    }

    public SocketCountdownTask getCountdownTask() {
        return countdownTask;
    }

    public void setCountdownTask(SocketCountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Bindable
    public CurtainState getCurtainState() {
        return curtainState;
    }

    /**
     * Fires only on a real change: setting STOP on a fresh group does nothing, while setting
     * another state fires once.
     */
    public void setCurtainState(CurtainState curtainState) {
        if (this.curtainState != curtainState) {
            this.curtainState = curtainState;
            notifyPropertyChanged(4);
        }
    }

    public List<SocketTimerTask> getTimerTasks() {
        return timerTasks;
    }

    public void setTimerTasks(List<SocketTimerTask> timerTasks) {
        this.timerTasks = timerTasks;
    }

    public void setCountDownSeconds(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    @Bindable
    public boolean isOnline() {
        return online;
    }

    /**
     * Guarded like the others: setOnline(true) on an online group fires nothing, while
     * setOnline(false) on it fires once and then does nothing on a repeat.
     */
    public void setOnline(boolean online) {
        if (this.online != online) {
            this.online = online;
            notifyPropertyChanged(16);
        }
    }

    @Bindable
    public boolean isPowerOn() {
        return powerOn;
    }

    public void setPowerOn(boolean powerOn) {
        if (this.powerOn != powerOn) {
            this.powerOn = powerOn;
            notifyPropertyChanged(19);
        }
    }

    public void setHasDeviceOffline(boolean hasDeviceOffline) {
        this.hasDeviceOffline = hasDeviceOffline;
    }

    @Bindable
    public int getMaxOnSeconds() {
        return maxOnSeconds;
    }

    /**
     * An int comparison, so for example setting 3600 twice notifies once, and setting 0 on a new
     * group, whose value starts at 0, notifies not at all.
     */
    public void setMaxOnSeconds(int maxOnSeconds) {
        if (this.maxOnSeconds != maxOnSeconds) {
            this.maxOnSeconds = maxOnSeconds;
            notifyPropertyChanged(12);
        }
    }

    public long getSunrise() {
        return sunrise;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public int getGmt() {
        return gmt;
    }

    public void setGmt(int gmt) {
        this.gmt = gmt;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isCurtain() {
        return curtain;
    }

    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    @Bindable
    public boolean isHasTimer() {
        return hasTimer;
    }

    /**
     * Fires only when the flag flips; the first setHasTimer(false) on a new group is a no-op since
     * the field starts false.
     */
    public void setHasTimer(boolean hasTimer) {
        if (this.hasTimer != hasTimer) {
            this.hasTimer = hasTimer;
            notifyPropertyChanged(8);
        }
    }

    public boolean getLastCountdownState() {
        return lastCountdownState;
    }

    public void setLastCountdownState(boolean lastCountdownState) {
        this.lastCountdownState = lastCountdownState;
    }

    public long getLastCountdownTime() {
        return lastCountdownTime;
    }

    public void setLastCountdownTime(long lastCountdownTime) {
        this.lastCountdownTime = lastCountdownTime;
    }

    public void setLastOperateTime(long lastOperateTime) {
        this.lastOperateTime = lastOperateTime;
    }
}
