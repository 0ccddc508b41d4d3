/*
 * The view can navigate home and prefill an account and password; the presenter adds nothing to
 * LoadingView typed on it.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface LoginContract {

    interface View2 extends SensorSettingsView {

        void navigateHome();

        void fillAccount(String account, String password);//显示账号密码
    }

    interface Presenter extends LoadingView<View2> {
    }
}
