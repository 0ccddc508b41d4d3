/*
 * The view shows a saved nickname or a field error given as an int code plus message; the
 * LoadingView-based presenter sends an account confirmation for a username.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface NicknameContract {

    interface View2 extends SensorSettingsView {
        void showNicknameSaved(String nicknameSaved);

        void showFieldError(int fieldError, String errorMessage);
    }

    interface Presenter extends LoadingView<View2> {
        void sendAccountConfirmation(String username);
    }
}
