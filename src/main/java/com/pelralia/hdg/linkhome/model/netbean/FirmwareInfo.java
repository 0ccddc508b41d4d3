/*
 * Holds a firmware version and its download path as strings, both null until set; nothing here
 * compares versions or fetches files.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class FirmwareInfo {

    private String version;
    private String downloadPath;

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
