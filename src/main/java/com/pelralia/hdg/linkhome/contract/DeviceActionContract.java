/*
 * Pairs a view that adds nothing to BaseView with a presenter that takes a WifiDevice plus a list
 * position when selected, or plus an int id when deleted.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public interface DeviceActionContract {
    interface View2 extends BaseView {

    }

    interface Presenter extends BasePresenter<View2> {
        void onDeviceSelected(WifiDevice device, int pos);

        void onDeviceDeleted(WifiDevice device, int deviceid);
    }
}
