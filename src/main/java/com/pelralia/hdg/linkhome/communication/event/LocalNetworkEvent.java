/*
 * Event reporting a change on a local socket (connected, disconnected, failed to connect, or
 * error) together with the local port it concerns.
 */
package com.pelralia.hdg.linkhome.communication.event;

public class LocalNetworkEvent extends BaseEvent {

    private static final String TAG = LocalNetworkEvent.class.getSimpleName();

    public enum LocalNetworkCode {
        LOCAL_SOCKET_CONNECTED, LOCAL_SOCKET_DISCONNECTED, LOCAL_SOCKET_CONNECT_FAILED, LOCAL_SOCKET_ERROR
    }

    private LocalNetworkCode networkCode;

    /**
     * Stored as given by the poster; nothing here checks its range.
     */
    private int localPort;

    public LocalNetworkEvent(LocalNetworkCode networkCode, int localPort) {
        this.networkCode = networkCode;
        this.localPort = localPort;
    }

    public LocalNetworkCode getNetworkCode() {
        return networkCode;
    }

    public int getLocalPort() {
        return localPort;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LocalNetworkEvent{");
        // Both values go into the text EventBus logs for each posted event.
        sb.append("networkCode=").append(networkCode);
        sb.append(", localPort=").append(localPort);
        sb.append('}');
        return sb.toString();
    }
}
