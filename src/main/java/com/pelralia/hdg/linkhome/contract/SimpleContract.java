/*
 * A view with nothing beyond SensorSettingsView is paired with a presenter with nothing beyond
 * LoadingView.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface SimpleContract {

    interface View2 extends SensorSettingsView {

    }

    interface Presenter extends LoadingView<View2> {
    }

}
