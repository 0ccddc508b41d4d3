/*
 * Adds nothing to SensorSettingsView; ConfigPresenter uses it as its view type.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface StatusView extends SensorSettingsView {
}
