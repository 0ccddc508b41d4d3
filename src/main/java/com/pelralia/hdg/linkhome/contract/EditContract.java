/*
 * Pairs a SensorSettingsView-based view that shows alert, tip and hint strings and can set or
 * clear its input text with a presenter that only inherits LoadingView.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface EditContract {

    interface View2 extends SensorSettingsView {


        void showAlert(String alert);

        void showTip(String tip);

        void setInputText(String text);

        void clearInput();

        void showHint(String hint);
    }

    interface Presenter extends LoadingView<View2> {
    }


}
