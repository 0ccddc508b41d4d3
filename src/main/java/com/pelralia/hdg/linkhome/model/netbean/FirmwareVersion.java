/*
 * Server payload carrying one version string, read through its getter.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class FirmwareVersion {

    private String version;

    public String getVersion() {
        return version;
    }
}
