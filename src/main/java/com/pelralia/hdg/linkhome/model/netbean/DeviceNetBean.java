/*
 * Describes one device as the server returns it. It holds identity values (MAC address, auth code
 * and company code), display settings (name, image, order and color type), location and time zone,
 * online state, last operation time and version. Fields keep their Java defaults until a setter
 * runs.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class DeviceNetBean {

    /**
     * All identity values are strings, the MAC address included.
     */
    private String authCode;
    private String cityId;
    private String companyCode;
    private String deviceName;
    private String deviceType;
    /**
     * An int offset; this class does not fix its unit.
     */
    private int gmtOffset;
    private String imageName;
    private long lastOperation;
    /**
     * Latitude and longtitude default to 0.0, which cannot be told apart from a real zero
     * coordinate.
     */
    private double latitude;
    /**
     * The field and its accessors keep the spelling longtitude, so rename them all together.
     */
    private double longtitude;
    private String macAddress;
    /**
     * Defaults to false, so a device with this field unset reads as offline.
     */
    private boolean online;
    /**
     * Defaults to 0 until setOrderNumber runs.
     */
    private int orderNumber;
    private int gColorType;
    /**
     * Typed Object, so callers must check the runtime type before casting.
     */
    private Object version;
    private String zoneId;

    public String getAuthCode() {
        return authCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getGmtOffset() {
        return gmtOffset;
    }

    public String getImageName() {
        return imageName;
    }

    public long getLastOperation() {
        return lastOperation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public Object getVersion() {
        return version;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * The accessor name getgColorType keeps the lowercase g of the field gColorType.
     */
    public int getgColorType() {
        return gColorType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGmtOffset(int gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLastOperation(long lastOperation) {
        this.lastOperation = lastOperation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setgColorType(int gColorType) {
        this.gColorType = gColorType;
    }

}
