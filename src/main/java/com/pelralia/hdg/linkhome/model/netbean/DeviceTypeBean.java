/*
 * Read-only server entry pairing a device type with its newest firmware version.
 */
package com.pelralia.hdg.linkhome.model.netbean;

/**
 * deviceType is the type byte as two hex characters ("D1"); version is the newest firmware for
 * that type.
 */
public class DeviceTypeBean {

    private String deviceType;
    private String version;

    public String getDeviceType() {
        return deviceType;
    }

    public String getVersion() {
        return version;
    }
}
