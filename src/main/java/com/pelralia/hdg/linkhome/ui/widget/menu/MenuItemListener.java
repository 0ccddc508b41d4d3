/*
 * Callback receiving the id of a chosen menu entry, not its position.
 */
package com.pelralia.hdg.linkhome.ui.widget.menu;

public interface MenuItemListener {
    void onItemSelected(int itemId);
}
