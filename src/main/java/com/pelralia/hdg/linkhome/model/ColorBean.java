/*
 * Holds one colour choice for a selection list: a colour resource, a colour type, a checked flag
 * and an enabled flag, all read and written through plain accessors.
 */
package com.pelralia.hdg.linkhome.model;

public class ColorBean {
    private int colorRes;
    private int colorType;
    private boolean isChecked;
    private boolean enable;

    /**
     * This constructor leaves enable at its default of false, so isEnable() reports false until
     * setEnable is called.
     */
    public ColorBean(int colorRes, boolean isChecked, int type) {
        this.colorRes = colorRes;
        this.isChecked = isChecked;
        this.colorType = type;
    }

    /**
     * The argument order differs from the three-argument form: the type comes first here and last
     * there, and both are ints, so swapping them still compiles.
     */
    public ColorBean(int colorType, int colorRes, boolean isChecked, boolean enable) {
        this.colorType = colorType;
        this.colorRes = colorRes;
        this.isChecked = isChecked;
        this.enable = enable;
    }

    public ColorBean() {
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
