package com.hiflying.smartlink;

/**
 * Stand-in for the SmartLink SDK's SmartLinkedModule, which is not to be had here: a device that
 * joined the Wi-Fi, with its MAC and IP address.
 */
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
