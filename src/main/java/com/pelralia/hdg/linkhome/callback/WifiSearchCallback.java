/*
 * Search callbacks for each found WiFi device, a received list of names, and an error code.
 */
package com.pelralia.hdg.linkhome.callback;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

public interface WifiSearchCallback {
    void onDeviceFound(WifiDevice device);
    void onNamesReceived(List<String> list);
    void onError(int error);
}
