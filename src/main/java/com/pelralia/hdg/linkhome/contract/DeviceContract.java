/*
 * Couples a view that is shown a device's type, detail and name, a full device list, per-position
 * signal and state updates, and a connection state with a user-change flag and device model, with
 * a presenter that declares no methods of its own. That presenter joins ViewPresenter, LoadingView
 * and the library's OnSmartLinkListener, so one object both drives the view and receives the
 * listener's calls.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.ViewPresenter;
import com.pelralia.hdg.linkhome.callback.WifiSearchCallback;
import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.hiflying.smartlink.OnSmartLinkListener;

import java.util.List;

public interface DeviceContract {

    interface View2 extends WifiSearchCallback, SensorSettingsView {

        void showDeviceType(int type);

        void showDeviceDetail(WifiDevice device);

        void showDeviceName(String deviceName);

        void showDeviceList(List<WifiDevice> deviceList);

        void updateSignal(int position, int exist);

        void updateDeviceState(int position, int state);

        void showConnectState(boolean isUserChange, int state,int deviceModel);
    }

    interface Presenter extends ViewPresenter<View2>, LoadingView<View2>, OnSmartLinkListener {
    }
}
