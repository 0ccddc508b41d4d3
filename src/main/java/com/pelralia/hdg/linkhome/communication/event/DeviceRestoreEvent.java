/*
 * Event naming a device by its MAC; CommunicationActivity.register only logs it.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class DeviceRestoreEvent extends BaseEvent {

    private static final String TAG = DeviceRestoreEvent.class.getSimpleName();

    private long macAddress;

    public DeviceRestoreEvent(long macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * The MAC prints as a decimal long under the key updateDevice.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceRestoreEvent{");
        sb.append("updateDevice=").append(macAddress);
        sb.append('}');
        return sb.toString();
    }
}
