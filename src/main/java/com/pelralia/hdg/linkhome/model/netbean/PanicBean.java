/*
 * Server payload carrying one MAC address string, read through its getter only.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class PanicBean {

    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }
}
