/*
 * Callback contract for a light's on/off switch and mode changes.
 */
package com.pelralia.hdg.linkhome.ui.widget.light;

public interface LightSettingListener {

    void onSwitchChanged(boolean open);

    void onModeChanged(int index);
}
