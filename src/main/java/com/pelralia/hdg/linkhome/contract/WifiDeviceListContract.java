/*
 * The view shows a WifiDevice list; the presenter loads panic devices and turns panic on or off,
 * with isOn as the target state, either for one device or for every device in a given list.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

/**
 * The presenter is typed on View2, so attachView takes only this View2.
 */
public interface WifiDeviceListContract {
    interface View2 extends BaseView {
        void showWifiDevices(List<WifiDevice> wifiDevices);
    }

    interface Presenter extends BasePresenter<View2> {
        void applyPanic(WifiDevice wifiDevice, boolean isOn);

        void applyPanicToAll(List<WifiDevice> wifiDevices, boolean isOn);

        void loadPanicDevices();
    }
}
