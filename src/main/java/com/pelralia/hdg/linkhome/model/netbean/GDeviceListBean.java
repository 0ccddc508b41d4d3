/*
 * Short device entry with MAC address, image name and device name strings, all three null until
 * set; GDeviceNetBean keeps lists of these for grouped and ungrouped devices.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class GDeviceListBean {

    private String macAddress;
    private String imageName;
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

}
