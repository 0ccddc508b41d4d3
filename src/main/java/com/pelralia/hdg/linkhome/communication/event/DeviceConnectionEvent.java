/*
 * Event reporting that a device, keyed by its MAC address as a long, became reachable or
 * unreachable over UDP or TCP; CommunicationActivity.register sets the matching online flag from
 * it.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class DeviceConnectionEvent extends BaseEvent {

    private static final String TAG = DeviceConnectionEvent.class.getSimpleName();

    /**
     * The ACCESSIBLE codes make register mark the device online and cancel its search task; the
     * INACCESSIBLE codes only clear the flag.
     */
    public enum ConnectionCode {
        UDP_ACCESSIBLE, UDP_INACCESSIBLE, TCP_ACCESSIBLE, TCP_INACCESSIBLE
    }

    private ConnectionCode connectionCode;

    private long macAddress;

    public DeviceConnectionEvent(long macAddress, ConnectionCode connectionCode) {
        this.macAddress = macAddress;
        this.connectionCode = connectionCode;
    }

    public ConnectionCode getConnectionCode() {
        return connectionCode;
    }

    public long getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceConnectionEvent{");
        sb.append("connectionCode=").append(connectionCode);
        sb.append(", macAddress=").append(macAddress);
        sb.append('}');
        return sb.toString();
    }
}
