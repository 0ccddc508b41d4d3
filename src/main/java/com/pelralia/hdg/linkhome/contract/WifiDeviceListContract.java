package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

/**
 * Presenter extends the raw BasePresenter, so attachView accepts any BaseView, not only this
 * View2.
 */
public interface WifiDeviceListContract {
    interface View2 extends BaseView {
        void showWifiDevices(List<WifiDevice> wifiDevices);
    }

    interface Presenter extends BasePresenter {
    }
}
