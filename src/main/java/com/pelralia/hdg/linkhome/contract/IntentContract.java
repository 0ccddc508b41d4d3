/*
 * A LoadingView-based presenter sends a report built from a device id, an email and content, while
 * its view is handed Intents to handle.
 */
package com.pelralia.hdg.linkhome.contract;

import android.content.Intent;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface IntentContract {

    interface Presenter extends LoadingView<View2> {
        void sendReport(long deviceId, String email, String content);
    }


    interface View2 extends SensorSettingsView {
        void handleIntent(Intent intent);
    }

}
