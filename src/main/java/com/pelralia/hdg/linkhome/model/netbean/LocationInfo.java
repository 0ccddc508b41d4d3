/*
 * Singleton subclass of DeviceNetLocation that adds a validity check on the city and zone.
 */
package com.pelralia.hdg.linkhome.model.netbean;

import android.text.TextUtils;

/**
 * The phone's own location, one for the whole app, with the fields of a device's location.
 * LocationHelper fills it; devices without a location of their own fall back to it. gmt is the
 * offset the server's gmtOffset carries, sunrise and sunset are in milliseconds.
 */
public class LocationInfo extends DeviceNetLocation {

    /**
     * Created with the class, so getInstance never returns null. All callers share and change this
     * one object.
     */
    private static final LocationInfo instance = new LocationInfo();

    public static LocationInfo getInstance() {
        return instance;
    }

    /**
     * Valid once LocationHelper has set the city and the zone the server needs.
     */
    public boolean isLocationInfoValid() {
        return !TextUtils.isEmpty(getCityId()) && !TextUtils.isEmpty(getZoneId());
    }
}
