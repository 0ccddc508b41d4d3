/*
 * Names the five device kinds that devices and groups are classified into.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * Kind of a device, from WifiDevice.getDeviceEnum, and the kind a new group is made for.
 */
public enum DeviceType {
    SOCKET, SWITCH, LIGHT, BELL, CURTAIN
}
