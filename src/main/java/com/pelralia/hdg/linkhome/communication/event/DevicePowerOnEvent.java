/*
 * Event holding a device MAC as a long and a power state.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class DevicePowerOnEvent extends BaseEvent {

    private static final String TAG = DevicePowerOnEvent.class.getSimpleName();

    private long macAddress;
    private boolean powerOn;

    public DevicePowerOnEvent(long macAddress, boolean powerOn) {
        this.macAddress = macAddress;
        this.powerOn = powerOn;
    }

    /**
     * Only the MAC appears in the text, under the key updateDevice; powerOn is left out of the log
     * line.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DevicePowerOnEvent{");
        sb.append("updateDevice=").append(macAddress);
        sb.append('}');
        return sb.toString();
    }
}
