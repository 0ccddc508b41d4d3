package com.pelralia.hdg.linkhome.model.netbean;

import android.text.TextUtils;

/**
 * The phone's own location, one for the whole app. LocationHelper fills it; devices without a
 * location of their own fall back to it. gmt is the offset the server's gmtOffset carries, sunrise
 * and sunset are in milliseconds.
 */
public class LocationInfo {

    private static final LocationInfo instance = new LocationInfo();

    public static LocationInfo getInstance() {
        return instance;
    }

    private String cityId;
    private String zoneId;
    private int gmt;
    private double latitude;
    private double longitude;
    private long sunrise;
    private long sunset;

    /**
     * Valid once LocationHelper has set the city and the zone the server needs.
     */
    public boolean isLocationInfoValid() {
        return !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(zoneId);
    }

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
