/*
 * Both view and presenter implement the library's OnSmartLinkListener; the view can also start
 * SmartLink and show a result code with IP and MAC, while the presenter otherwise only inherits
 * LoadingView.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;
import com.hiflying.smartlink.OnSmartLinkListener;

public interface SmartLinkContract {

    interface View2 extends SensorSettingsView, OnSmartLinkListener {

        void showConfigResult(String resultCode, String ip, String mac);

        void startSmartLink();
    }

    interface Presenter extends LoadingView<View2>, OnSmartLinkListener {

    }
}
