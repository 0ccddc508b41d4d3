package com.pelralia.hdg.linkhome.callback;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

/**
 * Item add and remove callbacks for WiFi devices, plus device state changes.
 */
public interface WifiDeviceCallback extends ItemCallback<WifiDevice> {

    void onDeviceStateChanged(WifiDevice device, int state);

}
