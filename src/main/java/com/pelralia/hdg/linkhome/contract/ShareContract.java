/*
 * A SensorSettingsView-based view is shown devices to share and devices already shared, a count,
 * error, status and per-item progress values, and a completion event. The LoadingView-based
 * presenter updates menu state for a current item, loads devices, adds or edits a named group from
 * a device list, sets a panic flag on many devices at once, and answers with a boolean whether a
 * device list shares one time zone.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

public interface ShareContract {

    interface View2 extends SensorSettingsView {

        void showShareDevices(List<WifiDevice> deviceList);

        void showShareCount(int count);

        void showSharedDevices(List<WifiDevice> response);

        void showShareError(int length);

        void showShareStatus(int item);

        void showShareProgress(int item, int index);

        void onShareComplete();
    }

    interface Presenter extends LoadingView<View2> {
        void updateMenuState(int currentItem);

        void loadDevices(int currentItem, String name);

        void addGroup(String name, String remark, List<WifiDevice> addDevices);

        void editGroup2(String name, List<WifiDevice> devices, boolean isAdd);

        void setDevicesAllPanic(List<WifiDevice> devices, boolean allPanic);

        boolean isSameTimeZone(List<WifiDevice> list);

    }
}
