/*
 * Pairs a WifiDevice with a checked flag so a list can track which devices are selected; the
 * device reference is stored as given.
 */
package com.pelralia.hdg.linkhome.model;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class DeviceCheckBean {
    private WifiDevice wifiDevice;
    private boolean isChecked;

    public DeviceCheckBean(WifiDevice wifiDevice, boolean isChecked) {
        this.wifiDevice = wifiDevice;
        this.isChecked = isChecked;
    }

    public WifiDevice getWifiDevice() {
        return wifiDevice;
    }

    public void setWifiDevice(WifiDevice wifiDevice) {
        this.wifiDevice = wifiDevice;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
