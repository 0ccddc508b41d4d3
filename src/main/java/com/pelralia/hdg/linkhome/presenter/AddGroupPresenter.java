/*
 * Creates a group from a title, remark, device list and icon through GroupCollection.addNewGroup.
 * When the collection reports success, the listener shows the devices and marks each one as
 * grouped. Error code 621 is turned into a message, and other codes are ignored.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.contract.DeviceListContract;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

public class AddGroupPresenter extends RxPresenter<DeviceListContract.View2> implements DeviceListContract.Presenter {
    public AddGroupPresenter() {
    }

    @Override
    public void addGroup(final String title, String remark, final List<WifiDevice> devices, int icon) {
        // A null remark becomes an empty string, so addNewGroup never receives null for it.
        if (remark == null) {
            remark = "";
        }
        GroupCollection.getInstance().addNewGroup(title, remark, devices, icon, view, new OnWebOperationListener() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.showDevices(devices);
                }
                // Each added device is marked twice: locally with setCanInGroup(false), and
                // through DeviceBehavior.deviceInGroup(device, true).
                for (WifiDevice device : devices) {
                    device.setCanInGroup(false);
                    DeviceBehavior.getInstance().deviceInGroup(device, true);
                }
            }

            @Override
            public void error(int errorCode) {
                // Only code 621 reaches the view, and all other error codes produce no feedback.
                if (errorCode == 621) {
                    view.showDeviceCount(R.string.device_has_been_added_by_another_group);
                }
            }
        });
    }
}
