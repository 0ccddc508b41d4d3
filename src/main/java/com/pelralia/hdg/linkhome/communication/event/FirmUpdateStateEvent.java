/*
 * Event reporting whether a firmware update on the device with the given MAC succeeded, read back
 * through its two getters.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class FirmUpdateStateEvent extends BaseEvent {

    private static final String TAG = FirmUpdateStateEvent.class.getSimpleName();

    private boolean succeeded;
    private long macAddress;

    /**
     * 固件升级事件
     *
     * @param macAddress 固件升级设备
     * @param succeeded  升级是否成功
     */
    public FirmUpdateStateEvent(long macAddress, boolean succeeded) {
        this.macAddress = macAddress;
        this.succeeded = succeeded;
    }

    public long getMacAddress() {
        return macAddress;
    }

    public boolean getSucceeded() {
        return succeeded;
    }

    /**
     * The text carries the prefix FirmUpdateEvent and omits succeeded, so in EventBus logs these
     * events share that prefix with FirmUpdateEvent.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FirmUpdateEvent{");
        sb.append("updateDevice=").append(macAddress);
        sb.append('}');
        return sb.toString();
    }
}
