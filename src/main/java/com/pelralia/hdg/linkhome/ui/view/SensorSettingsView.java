/*
 * View contract that receives a sensor's on/off state and its duration.
 */
package com.pelralia.hdg.linkhome.ui.view;

import com.pelralia.hdg.linkhome.base.BaseView;

public interface SensorSettingsView extends BaseView {

    void updateState(boolean isOn, int duration);

}
