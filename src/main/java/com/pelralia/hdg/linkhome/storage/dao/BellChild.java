/*
 * Holds one door bell sub unit as parsed by Gson. The number and the power alarm flag come only
 * from parsing, while the alias and image also have setters so they can be changed after loading.
 */
package com.pelralia.hdg.linkhome.storage.dao;

/**
 * One sub unit of a door bell, as the server lists it (getDoorBellSubs). Gson fills the fields by
 * name.
 */
public class BellChild {

    /**
     * No setter exists, so the value comes only from parsing.
     */
    private int subNo;
    private String subAlias;
    private String subImage;
    private boolean powerAlarm;

    public int getSubNo() {
        return subNo;
    }

    public String getSubAlias() {
        return subAlias;
    }

    public void setSubAlias(String subAlias) {
        this.subAlias = subAlias;
    }

    public String getSubImage() {
        return subImage;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public boolean isPowerAlarm() {
        return powerAlarm;
    }
}
