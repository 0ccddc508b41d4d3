/*
 * Holds the bindable state of one light device: operating state, automatic mode, colour
 * temperature, brightness, dusk, PIR, lux, sensitivity and timer settings. Setters of the
 * @Bindable properties change the value and notify bound views only when the new value differs
 * from the old one. The remaining setters just store the value. The static tables list the values
 * that can be chosen for dusk, lux, PIR and duration. Implementing Serializable lets an instance
 * be passed as a serialized extra.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LightStates extends BaseObservable implements Serializable {

    /**
     * Int codes kept in autoModel, which starts at SENSOR.
     */
    public interface AutoModel{
        int SENSOR = 0;
        int TIMER = 3;
        int RANDOM = 4;
    }

    /**
     * Int codes kept in sensorState, which starts at STANDARD_SENSITIVITY.
     */
    public interface SensorState{
        int FACTORY_RESET = 0;
        int HIGH_SENSITIVITY = 2;
        int MANUAL_SET = 3;
        int STANDARD_SENSITIVITY = 1;
    }

    /**
     * ON, OFF, PANIC, RANDOM and AUTO are distinct int codes for state, and state starts at AUTO.
     */
    public static final int ON = 1;
    /**
     * These bounds are not enforced by setBrightness or setPirDimming, which store any int. The
     * default brightness of 200 equals MAX_BRIGHTNESS.
     */
    public static final int MIN_BRIGHTNESS = 40;
    public static final int MAX_BRIGHTNESS = 200;
    public static final int MIN_DIM_BRIGHTNESS = 20;
    public static final int MAX_DIM_BRIGHTNESS = 100;
    /**
     * DUSK_ON_TIME has 8 entries, and GARDEN_ON_TIME has the same values without the leading 0,
     * which makes 7.
     */
    public static final int[] DUSK_ON_TIME = {0, 2, 4, 6, 8, 12, 16, 20};
    public static final int[] GARDEN_ON_TIME = {2, 4, 6, 8, 12, 16, 20};
    public static final int MAX_LUX = 1000;
    public static final int GARDEN_MAX_LUX = 1000;

    /**
     * LUX_ARR holds 12 ascending entries, and its last entry is above MAX_LUX.
     */
    public static final int[] LUX_ARR ={5, 8, 10, 12, 15, 20, 25, 50, 250, 500, 1000,65535};
    public static final int[] PIR_ARR = {3, 5, 6, 8, 10, 15, 25, 39};

    /**
     * Both duration tables hold 9 ascending entries. The default durationTime of 5 matches the
     * first entry of PIR_DURATION_RANGE.
     */
    public static final int[] PIR_DURATION_RANGE_WALL = {3, 10, 30, 60, 180, 300, 600, 900, 1200};
    public static final int[] PIR_DURATION_RANGE = {5, 30,60,300,600,1800,2700,3600,4200};
    public static final int MAX_SENSITIVITY = 100;

    public static final int OFF = 2;
    public static final int PANIC = 5;
    public static final int RANDOM = 6;
    public static final int AUTO = 0;

    /**
     * The default dusk of 4 equals MIN_DUSK.
     */
    public static final int MIN_DUSK = 4;
    public static final int MAX_DUSK = 20;
    private int state = AUTO;
    /**
     * The list starts empty, which agrees with hasTimer starting false.
     */
    private List<SocketTimerTask> timerTasks = new ArrayList<>();
    private ColorState colorState = new ColorState();
    private int ctt = 1;
    private int brightness = 200;
    private int dusk = 4;
    private int pirDimming;
    private int lux;
    private int durationTime = 5;
    private int sensitivity;
    private boolean isAllPanic;
    private boolean isBackLightOn;
    private boolean isWarm;
    private int setMode;
    private boolean inGroup;
    private boolean isPanicOn;
    private boolean isTestModel;
    private boolean hasTimer;
    private boolean isAlarmModelOn;
    private boolean isLight;
    private int sensorState = SensorState.STANDARD_SENSITIVITY;
    private int autoModel = AutoModel.SENSOR;

    @Bindable
    public int getAutoModel() {
        return autoModel;
    }

    @Bindable
    public boolean isLight() {
        return isLight;
    }

    public boolean isAlarmModelOn() {
        return isAlarmModelOn;
    }

    public boolean isTestModel() {
        return isTestModel;
    }

    @Bindable
    public boolean isPanicOn() {
        return isPanicOn;
    }

    public List<SocketTimerTask> getTimerTasks() {
        return timerTasks;
    }

    public boolean isAllPanic() {
        return isAllPanic;
    }

    @Bindable
    public boolean isBackLightOn() {
        return isBackLightOn;
    }

    public boolean isWarm() {
        return isWarm;
    }

    @Bindable
    public int getCtt(){
        return ctt;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getDusk(){
        return dusk;
    }

    public int getPirDimming(){
        return pirDimming;
    }

    public int getLux(){
        return lux;
    }

    public int getDurationTime(){
        return durationTime;
    }

    public int getSensitivity(){
        return sensitivity;
    }

    @Bindable
    public int getState() {
        return state;
    }

    @Bindable
    public boolean isHasTimer() {
        return hasTimer;
    }

    public int getSetMode() {
        return setMode;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    @Bindable
    public int getSensorState() {
        return sensorState;
    }

    public void setAlarmModelOn(boolean alarmModelOn) {
        isAlarmModelOn = alarmModelOn;
    }

    public void setTestModel(boolean testModel) {
        isTestModel = testModel;
    }

    /**
     * Setting the same value again fires nothing, so a repeated device report does not redraw the
     * bound views.
     */
    public void setPanicOn(boolean panicOn) {
        if (isPanicOn != panicOn){
            isPanicOn = panicOn;
            notifyPropertyChanged(17);
        }
    }

    public void setAutoModel(int autoModel) {
        if (this.autoModel != autoModel){
            this.autoModel = autoModel;
            notifyPropertyChanged(1);
        }
    }

    /**
     * Keeps the caller's list reference, and accepts null. hasTimer is worked out from that list:
     * null or empty gives false, and a list of 2 tasks gives true. A notification fires only when
     * the flag flips.
     */
    public void setTimerTasks(List<SocketTimerTask> timerTasks) {
        this.timerTasks = timerTasks;
        boolean hasTimer = timerTasks != null && timerTasks.size() > 0;
        if (this.hasTimer != hasTimer) {
            this.hasTimer = hasTimer;
            notifyPropertyChanged(8);
        }
    }

    public void setAllPanic(boolean allPanic) {
        isAllPanic = allPanic;
    }

    public void setBackLightOn(boolean backLightOn) {
        if (isBackLightOn != (backLightOn)){
            isBackLightOn = backLightOn;
            notifyPropertyChanged(2);
        }
    }

    public void setWarm(boolean warm) {
        isWarm = warm;
    }

    public void setCtt(int ctt){
        if (this.ctt != ctt){
            this.ctt = ctt;
            notifyPropertyChanged(3);
        }
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDusk(int dusk){
        this.dusk = dusk;
    }

    public void setPirDimming(int dimming){
        this.pirDimming = dimming;
    }

    public void setLux(int lux){
        this.lux = lux;
    }

    public void setDurationTime(int durationTime){
        this.durationTime = durationTime;
    }

    public void setSensitivity(int sensitivity){
        this.sensitivity = sensitivity;
    }

    /**
     * This sets the flag without touching timerTasks, so the flag and the list can disagree until
     * setTimerTasks runs again.
     */
    public void setHasTimer(boolean hasTimer) {
        if (this.hasTimer != hasTimer) {
            this.hasTimer = hasTimer;
            notifyPropertyChanged(8);
        }
    }

    public void setState(int state) {
        if (this.state != state){
            this.state = state;
            notifyPropertyChanged(22);
        }
    }

    public void setSetMode(int setMode) {
        this.setMode = setMode;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setSensorState(int sensorState) {
        if (this.sensorState != sensorState){
            this.sensorState = sensorState;
            notifyPropertyChanged(21);
        }
    }

    public void setLight(boolean light) {
        if (isLight != light){
            isLight = light;
            notifyPropertyChanged(10);
        }
    }
}
