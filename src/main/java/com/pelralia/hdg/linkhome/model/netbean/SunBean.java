/*
 * Read-only pair of sun times, in seconds where DeviceNetLocation keeps milliseconds.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * Sunrise and sunset in epoch seconds.
 */
public class SunBean {

    private long sunrise;
    private long sunset;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
