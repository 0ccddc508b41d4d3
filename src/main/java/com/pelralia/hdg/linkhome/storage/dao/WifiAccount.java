/*
 * Carries one WIFI_ACCOUNT row: WifiAccountDao builds it with the five-argument constructor or
 * refills it via the setters, and reads the getters to bind an insert or update.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * A saved Wi-Fi network, per user, keyed by its BSSID as a number. Stored by WifiAccountDao.
 */
public class WifiAccount {

    /**
     * Null until the first insert, when WifiAccountDao stores SQLite's new row id here; a save
     * updates the row once it is set.
     */
    private Long Id;
    private String username;
    /**
     * Primitive long, so it defaults to 0 and is always written to the NOT NULL MAC_ADDRESS
     * column.
     */
    private long macAddress;
    private String SSid;
    private String password;

    public WifiAccount() {
    }

    /**
     * WifiAccountDao.readEntity calls this with the arguments in column order.
     */
    public WifiAccount(Long Id, String username, long macAddress, String SSid, String password) {
        this.Id = Id;
        this.username = username;
        this.macAddress = macAddress;
        this.SSid = SSid;
        this.password = password;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(long macAddress) {
        this.macAddress = macAddress;
    }

    public String getSSid() {
        return SSid;
    }

    public void setSSid(String SSid) {
        this.SSid = SSid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
