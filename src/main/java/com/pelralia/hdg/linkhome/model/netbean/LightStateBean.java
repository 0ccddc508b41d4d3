/*
 * Holds one lamp's reported state as plain values: a success flag and a set of int fields for
 * switches, brightness, timing, sensor and light-level settings. Each field has a getter and
 * setter that read or write it directly, with no checks, unit conversion or links between fields.
 * Nothing in the class stops two related fields from disagreeing, so callers that fill it must
 * keep such pairs consistent themselves.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * <p>
 * 路灯状态的网络Bean
 */
public class LightStateBean {

    /**
     * Starts false until a setter or a deserializer assigns it; no other field in this class
     * depends on it.
     */
    private boolean success;
    private int dimModelSwitchStatus;
    private int lampStatus;//路灯开关状态
    private int brightness;//灯光亮度
    private int duskBrightness;//黄昏亮度
    /**
     * Stored apart from the seconds value below; setting one never updates the other, so 5 here
     * and 0 there stay as given.
     */
    private int durationTimeOnMinute;//灯光工作时长以分钟为单位
    private int duskOnTime;//黄昏开灯时间
    private int durationTimeOnSecond;//灯光工作时长以秒为单位
    private int pirEvent;//被动红外传感器事件状态
    private int testSwitchStatus;
    /**
     * The explicit zero initialisers from here match Java's int default, so every int field in
     * this bean starts at 0 either way.
     */
    private int panicSwitchStatus = 0;
    private int defaultSetting = 0;//默认状态
    private int cct = 0;
    private int mode = 0;
    private int code = 0;
    /**
     * Neither setter orders luxLow against luxHigh, so any relation between the two bounds is left
     * to whoever sets them.
     */
    private int luxLow = 0;
    private int luxHigh = 0;
    private int sensitivity = 0;


    /**
     * Uses the is- prefix of JavaBeans boolean naming, so the property reads as success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getPanicSwitchStatus() {
        return panicSwitchStatus;
    }

    public void setPanicSwitchStatus(int panicSwitchStatus) {
        this.panicSwitchStatus = panicSwitchStatus;
    }

    public int getDefaultSetting() {
        return defaultSetting;
    }

    public void setDefaultSetting(int defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLuxLow() {
        return luxLow;
    }

    public void setLuxLow(int luxLow) {
        this.luxLow = luxLow;
    }

    public int getLuxHigh() {
        return luxHigh;
    }

    public void setLuxHigh(int luxHigh) {
        this.luxHigh = luxHigh;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getDimModelSwitchStatus() {
        return dimModelSwitchStatus;
    }

    public void setDimModelSwitchStatus(int dimModelSwitchStatus) {
        this.dimModelSwitchStatus = dimModelSwitchStatus;
    }

    public int getLampStatus() {
        return lampStatus;
    }

    public void setLampStatus(int lampStatus) {
        this.lampStatus = lampStatus;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getDuskBrightness() {
        return duskBrightness;
    }

    public void setDuskBrightness(int duskBrightness) {
        this.duskBrightness = duskBrightness;
    }

    public int getDurationTimeOnMinute() {
        return durationTimeOnMinute;
    }

    public void setDurationTimeOnMinute(int durationTimeOnMinute) {
        this.durationTimeOnMinute = durationTimeOnMinute;
    }

    public int getDuskOnTime() {
        return duskOnTime;
    }

    public void setDuskOnTime(int duskOnTime) {
        this.duskOnTime = duskOnTime;
    }

    public int getDurationTimeOnSecond() {
        return durationTimeOnSecond;
    }

    public void setDurationTimeOnSecond(int durationTimeOnSecond) {
        this.durationTimeOnSecond = durationTimeOnSecond;
    }

    public int getPirEvent() {
        return pirEvent;
    }

    public void setPirEvent(int pirEvent) {
        this.pirEvent = pirEvent;
    }

    public int getTestSwitchStatus() {
        return testSwitchStatus;
    }

    public void setTestSwitchStatus(int testSwitchStatus) {
        this.testSwitchStatus = testSwitchStatus;
    }

}
