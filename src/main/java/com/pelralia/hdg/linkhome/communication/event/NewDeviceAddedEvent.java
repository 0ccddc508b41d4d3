/*
 * Event announcing an added WifiDevice, with an AddType telling how it came in: found locally or
 * remotely, updated from the cloud, shared from another user, or already added by another user.
 */
package com.pelralia.hdg.linkhome.communication.event;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class NewDeviceAddedEvent extends BaseEvent {

    private static final String TAG = NewDeviceAddedEvent.class.getSimpleName();

    public enum AddType {
        LOCAL_FOUND, REMOTE_FOUND, UPDATE_FROM_CLOUD, SHARED_FROM_OTHER, HAS_ADDED_BY_OTHER_USER
    }

    private AddType addType;
    private WifiDevice addedDevice;

    public NewDeviceAddedEvent(AddType addType, WifiDevice addedDevice) {
        this.addType = addType;
        this.addedDevice = addedDevice;
    }

    public AddType getAddType() {
        return addType;
    }

    public WifiDevice getAddedDevice() {
        return addedDevice;
    }

    /**
     * Either field may be null; the builder then prints null for it.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NewDeviceAddedEvent{");
        sb.append("addType=").append(addType);
        sb.append(", addedDevice=").append(addedDevice);
        sb.append('}');
        return sb.toString();
    }
}
