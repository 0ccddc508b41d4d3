// Stand-in for the SmartLink SDK's com.hiflying.smartlink.SmartLinkedModule (the SDK is not
// served): a device that joined the Wi-Fi, with its MAC and IP address.
package com.hiflying.smartlink;

public class SmartLinkedModule {

    private final String mac;
    private final String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
