/*
 * Event reporting a work server step (address obtained, joined, join refused, or disconnected)
 * together with that server's socket address.
 */
package com.pelralia.hdg.linkhome.communication.event;

import java.net.InetSocketAddress;

public class WorkServerEvent extends BaseEvent {

    private static final String TAG = WorkServerEvent.class.getSimpleName();

    public enum WorkServerCode {
        WORK_SERVER_GOT, WORK_SERVER_JOINED, WORK_SERVER_JOIN_REFUSED, WORK_SERVER_DISCONNECTED
    }

    private WorkServerCode workServerCode;

    private InetSocketAddress workServerAddress;

    public WorkServerEvent(WorkServerCode workServerCode, InetSocketAddress workServerAddress) {
        this.workServerCode = workServerCode;
        this.workServerAddress = workServerAddress;
    }

    public InetSocketAddress getWorkServerAddress() {
        return workServerAddress;
    }

    public WorkServerCode getWorkServerCode() {
        return workServerCode;
    }

    /**
     * Both the code and the address appear in the text EventBus logs for every posted event; a
     * null address prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WorkServerEvent{");
        sb.append("workServerCode=").append(workServerCode);
        sb.append(", workServerAddress=").append(workServerAddress);
        sb.append('}');
        return sb.toString();
    }
}
