/*
 * Event exposing a removed WifiDevice through getRemovedDevice.
 */
package com.pelralia.hdg.linkhome.communication.event;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class DeviceRemovedEvent extends BaseEvent {

    private static final String TAG = DeviceRemovedEvent.class.getSimpleName();

    private WifiDevice removedDevice;

    public DeviceRemovedEvent(){
    }

    public WifiDevice getRemovedDevice() {
        return removedDevice;
    }

    /**
     * Appends the device through String.valueOf, so the text shows null when no device is held.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceRemovedEvent{");
        sb.append("removedDevice=").append(removedDevice);
        sb.append('}');
        return sb.toString();
    }
}
