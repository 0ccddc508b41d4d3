/*
 * Event reporting the state of a remote network connection (connected, disconnected, connect
 * failed, or error) along with the remote socket address.
 */
package com.pelralia.hdg.linkhome.communication.event;

import java.net.InetSocketAddress;

public class RemoteNetworkEvent extends BaseEvent {

    private static final String TAG = RemoteNetworkEvent.class.getSimpleName();

    public enum RemoteNetworkCode {
        REMOTE_NETWORK_CONNECTED, REMOTE_NETWORK_DISCONNECTED, REMOTE_NETWORK_CONNECT_FAILED, REMOTE_NETWORK_ERROR
    }

    private RemoteNetworkCode networkCode;
    private InetSocketAddress hostAddress;

    public RemoteNetworkEvent(RemoteNetworkCode networkCode, InetSocketAddress hostAddress) {
        this.networkCode = networkCode;
        this.hostAddress = hostAddress;
    }

    public InetSocketAddress getHostAddress() {
        return hostAddress;
    }

    public RemoteNetworkCode getNetworkCode() {
        return networkCode;
    }

    /**
     * The address is appended through its own toString, so the log line shows which remote
     * endpoint the code refers to; a null address prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RemoteNetworkEvent{");
        sb.append("networkCode=").append(networkCode);
        sb.append(", hostAddress=").append(hostAddress);
        sb.append('}');
        return sb.toString();
    }
}
