/*
 * Event wrapping a NetworkStateManager ConnectionState so bus listeners learn of network state
 * changes.
 */
package com.pelralia.hdg.linkhome.communication.event;

import com.pelralia.hdg.linkhome.communication.network.state.NetworkStateManager.ConnectionState;

public class NetworkStateEvent extends BaseEvent {

    private static final String TAG = NetworkStateEvent.class.getSimpleName();

    private ConnectionState networkState;

    public NetworkStateEvent(ConnectionState networkState) {
        this.networkState = networkState;
    }

    public ConnectionState getNetworkState() {
        return networkState;
    }

    /**
     * The state is appended through String.valueOf, so a null state prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NetworkStateEvent{");
        sb.append("networkState=").append(networkState);
        sb.append('}');
        return sb.toString();
    }
}
