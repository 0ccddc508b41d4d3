/*
 * Holds one selectable icon for a list: an image resource, a name resource and a checked flag,
 * with plain getters and setters. Both resource ids are stored as given, and nothing here checks
 * that they exist.
 */
package com.pelralia.hdg.linkhome.model;

public class IconBean {
    private int imageRes;
    private int nameRes;
    private boolean isChecked;

    public IconBean(int imageRes, int nameRes, boolean isChecked) {
        this.imageRes = imageRes;
        this.isChecked = isChecked;
        this.nameRes = nameRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }
}
