/*
 * Event pairing a device MAC, as a long, with an int firmware version.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class FirmUpdateEvent extends BaseEvent {

    private static final String TAG = FirmUpdateEvent.class.getSimpleName();

    private int version;
    private long macAddress;

    public FirmUpdateEvent(long macAddress, int version) {
        this.macAddress = macAddress;
        this.version = version;
    }

    /**
     * Only the MAC is written to the text; the version does not appear in the EventBus log line.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FirmUpdateEvent{");
        sb.append("updateDevice=").append(macAddress);
        sb.append('}');
        return sb.toString();
    }
}
