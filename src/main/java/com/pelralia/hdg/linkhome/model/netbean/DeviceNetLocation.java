/*
 * Mutable holder of a location's city, zone, offset, coordinates and sun times, with a getter and
 * setter per field; LocationInfo extends it.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * A device's location as the server holds it: gmt as the server's gmtOffset, sunrise and
 * sunset in milliseconds.
 */
public class DeviceNetLocation {

    /**
     * LocationInfo counts a location as valid only when cityId and zoneId are both non-empty.
     */
    private String cityId;
    private String zoneId;
    /**
     * Unset numeric fields stay 0, so a 0 here cannot be told from a real offset, coordinate or
     * time.
     */
    private int gmt;
    private double latitude;
    private double longitude;
    /**
     * In milliseconds, unlike the seconds of SunBean.
     */
    private long sunrise;
    private long sunset;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getGmt() {
        return gmt;
    }

    public void setGmt(int gmt) {
        this.gmt = gmt;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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
}
