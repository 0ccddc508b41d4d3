/*
 * Plain holder for one list row: two Android resource ids, one for the icon and one for the title
 * text, and an int behavior code, which MoreListFactory fills from MainMoreBehavior.
 */
package com.pelralia.hdg.linkhome.model.more;

/**
 * item of the "more" list: icon, title and click behavior
 */

public class MainMoreBean {

    /**
     * These are resource ids, not loaded images or strings; callers resolve them.
     */
    private int iconRes;
    private int titleRes;
    private int behavior;

    public MainMoreBean(int iconRes, int titleRes, int behavior) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.behavior = behavior;
    }

    public int getBehavior() {
        return behavior;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
