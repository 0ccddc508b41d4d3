/*
 * Connects a view that shows a WifiDevice list and a count with a presenter whose own method takes
 * a title, remark, device list and icon to add a group.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

public interface DeviceListContract {
    interface View2 extends BaseView {
        void showDevices(List<WifiDevice> devices);
        void showDeviceCount(int count);
    }
    interface Presenter extends BasePresenter<View2> {
        void addGroup(String title, String remark, List<WifiDevice> devices, int icon);
    }
}
