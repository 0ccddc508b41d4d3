/*
 * The view starts a countdown and shows separate code, phone and password errors; the
 * LoadingView-based presenter changes a password from the old, new and repeated values.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface RegisterContract {

    interface View2 extends SensorSettingsView {

        void startCountdown();//倒计时

        void showCodeError(String error);

        void showPhoneError(String error);

        void showPasswordError(String error);
    }

    interface Presenter extends LoadingView<View2> {
        void changePassword(String oldPassword, String newPassword, String repeatedPassword);
    }
}
