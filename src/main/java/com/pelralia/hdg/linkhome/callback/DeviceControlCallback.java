/*
 * Callbacks for device state changes, group deletion and selection, and connection and
 * disconnection events.
 */
package com.pelralia.hdg.linkhome.callback;

public interface DeviceControlCallback {

    void onStateChanged(int newState, boolean value);

    void onDelete(int groupId);

    void onSelect(int groupId);

    void onConnected(int state);

    void onDisconnected(int value);

}
