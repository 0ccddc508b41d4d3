/*
 * Immutable value holder: id, icon and title resource are fixed by the constructor and read back
 * through getters. equals is not overridden, so two items are equal only when they are the same
 * object.
 */
package com.pelralia.hdg.linkhome.ui.widget.menu;

/**
 * One entry of the overflow menu: its id (see MenuPopupWindow.showMenu), icon and title.
 */
public class MenuItem {

    private final int id;
    private final int iconRes;
    private final int titleRes;

    public MenuItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
