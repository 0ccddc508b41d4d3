/*
 * List view that also shows an on/off toggle.
 */
package com.pelralia.hdg.linkhome.ui.view;

public interface ToggleListView<T> extends ListView<T> {

    void showToggle(boolean isOn);
}
