/*
 * Drives a device and group management screen through five tab indices (0 to 4): it chooses the
 * device list to show, sets the menu and action button for the tab, and creates groups, changes a
 * group's members or switches all-panic mode. Device and group state lives in the
 * DeviceCollection, GroupCollection and PanicCollection singletons, which these methods read and
 * update. Server requests carry the user token, are signed by Signer and run on the schedulers
 * from SchedulerTransformer. Their callbacks update device flags and then the view, and each
 * callback checks the view in some places and not others.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.text.TextUtils;
import android.view.View;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.ShareContract;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.netbean.GDeviceListBean;
import com.pelralia.hdg.linkhome.model.netbean.GDeviceNetBean;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.collection.PanicCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.utils.WifiDeviceMacs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDevicePresenter extends FocusStatePresenter<ShareContract.View2> implements ShareContract.Presenter {
    /**
     * Sorts devices ascending by order number; for order numbers 3 and 5 it returns -2, so the
     * device with 3 comes first.
     */
    private Comparator<WifiDevice> orderComparator = new Comparator<WifiDevice>() {

        @Override
        public int compare(WifiDevice o1, WifiDevice o2) {
            return o1.getOrderNum() - o2.getOrderNum();
        }
    };

    // Compares every device of bigDevices with the GMT offset of the first located device in enumDevices.
    private boolean isSameTimeZone(List<WifiDevice> enumDevices, List<WifiDevice> bigDevices) {
        boolean bigSameTime = true;
        int baseTimeZone = 0;
        // Takes the baseline offset from the first device with any location, preferring
        // LocationInfo over NetLocation; devices with neither are skipped, and if none has one the
        // baseline stays 0.
        for (WifiDevice device : enumDevices) {
            if (device.getLocationInfo() != null) {
                baseTimeZone = device.getLocationInfo().getGmt();
                break;
            } else if (device.getNetLocation() != null) {
                baseTimeZone = device.getNetLocation().getGmt();
                break;
            }

        }

        // In this loop a device with no location counts as offset 0, so it matches only a baseline
        // of 0. An empty bigDevices list returns true, and so does a list where no device has a
        // location.
        for (WifiDevice deviceInfo : bigDevices) {
            int timeZone = 0;
            if (deviceInfo.getLocationInfo() != null) {
                timeZone = deviceInfo.getLocationInfo().getGmt();
            } else if (deviceInfo.getNetLocation() != null) {
                timeZone = deviceInfo.getNetLocation().getGmt();
            }
            if (timeZone != baseTimeZone) {
                bigSameTime = false;
                break;
            }
        }
        return bigSameTime;

    }

    /**
     * Ungrouped devices are first marked as not groupable, and the server reply re-enables only
     * the ones it lists. The view then receives every device in DeviceCollection, not only the
     * groupable ones.
     */
    private void refreshDevices() {
        view.showLoading();
        for (WifiDevice device : DeviceCollection.getInstance().getDevices()) {
            if (device.isNoGroup()) {
                device.setCanInGroup(false);
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", UserModel.getInstance().getToken());
        Map<String, String> signedParams = Signer.signParams(paramsMap);
        addDisposable(ApiRepository.getInstance().getUngroupedDevices(signedParams)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber<GDeviceNetBean>(view) {
                    @Override
                    protected void onSuccess(GDeviceNetBean data) {
                        if (view == null) {

                        }
                        view.hideLoading();
                        List<GDeviceListBean> groupDeviceListBean = data.getNoGroup();
                        for (GDeviceListBean deviceListBean : groupDeviceListBean) {
                            // The server's MAC string is turned into the long key DeviceCollection
                            // uses. Listed devices that are unknown locally or offline keep
                            // canInGroup false.
                            long macLong = NetUtil.macToLong(deviceListBean.getMacAddress());
                            WifiDevice device = DeviceCollection.getInstance().getDevice(macLong);
                            if (device != null && device.isOnline()) {
                                device.setCanInGroup(true);
                            }
                        }
                        view.showShareDevices(DeviceCollection.getInstance().getDevices());
                    }
                }));
    }

    @Override
    public void updateMenuState(int currentItem) {
        if (view == null) {
            return;
        }
        switch (currentItem) {
            case 0:
                view.showShareError(R.menu.next_menu);
                view.showShareCount(View.GONE);
                break;
            case 1:
                view.showShareCount(View.VISIBLE);
                view.showShareProgress(R.drawable.button_bg, R.string.Add_device);
                break;
            case 2:
                view.showShareError(R.menu.add_menu);
                view.showShareCount(View.VISIBLE);
                view.showShareProgress(R.drawable.button_red_bg, R.string.Remove_device);
                break;
            case 3:
                view.showShareCount(View.VISIBLE);
                view.showShareProgress(R.drawable.button_bg, R.string.Add_device);
                break;
            case 4:
                view.showShareCount(View.VISIBLE);
                view.showShareProgress(R.drawable.button_red_bg, R.string.delete_device);
                break;
        }
    }

    @Override
    public void loadDevices(int cuurentItem, String name) {
        switch (cuurentItem) {
            case 0:
            case 1:
                refreshDevices();
                break;
            case 2:
                // An empty name, or a group with no devices, leaves the view unchanged rather than
                // showing an empty list.
                if (!TextUtils.isEmpty(name)) {
                    WifiGroup group = GroupCollection.getInstance().getGroup(name);
                    List<WifiDevice> devices = group.getWifiDevices();
                    if (devices != null && devices.size() > 0) {
                        if (view == null) {
                            return;
                        }
                        Collections.sort(devices, orderComparator);
                        view.showShareDevices(devices);
                    }
                }

                break;
            case 3:
                List<WifiDevice> devices = DeviceCollection.getInstance().getDevices();
                List<WifiDevice> lightDevices = new ArrayList<>();
                for (WifiDevice device : devices) {
                    // A light counts only if its light state is not in all-panic mode, so devices
                    // already in panic mode are left off this tab.
                    if (device.isLight() && !device.getLightStates().isAllPanic()) {
                        lightDevices.add(device);
                    }
                }

                if (lightDevices.size() > 0 && view != null) {
                    Collections.sort(lightDevices, orderComparator);
                }
                view.showShareDevices(lightDevices);
                break;
            case 4:
                // The panic list is sorted by order number only when it has at least one device.
                List<WifiDevice> devices1 = PanicCollection.getInstance().getDevices();
                if (devices1 != null && devices1.size() > 0 && view != null) {
                    Collections.sort(devices1, orderComparator);
                }
                view.showShareDevices(devices1);
                break;
        }
    }

    @Override
    public void addGroup(String name,String remark, List<WifiDevice> addDevices) {
        // A null remark is sent as an empty string.
        if(remark==null)
            remark="";
        // The list is checked against itself, so every device must share the offset of the first
        // located device in the same list.
        if (!isSameTimeZone(addDevices, addDevices)) {
            view.showShareStatus(R.string.you_cannot_add_devices_in_different_time_zones_to_the_same_group);
            return;
        }
        GroupCollection.getInstance().addNewGroup(name,remark, addDevices, -1, view, new OnWebOperationListener() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.showSharedDevices(addDevices);
                }
                // Once created, members are marked as not groupable and DeviceBehavior is told
                // they joined a group. This runs whether or not the view is still attached.
                for (WifiDevice device : addDevices) {
                    device.setCanInGroup(false);
                    DeviceBehavior.getInstance().deviceInGroup(device, true);
                }
            }

            @Override
            public void error(int code) {
                // Only error code 621 ends the share flow here; other codes trigger nothing in
                // this callback.
                if (code == 621) {
                    view.onShareComplete();
                }
            }
        });

    }

    @Override
    public void editGroup2(String name, final List<WifiDevice> devices, final boolean isAdd) {
        // Nothing happens if the group is unknown or has no devices, so an empty group cannot be
        // edited through this method.
        final WifiGroup group = GroupCollection.getInstance().getGroup(name);
        if (group != null) {
            List<WifiDevice> oldDevices = group.getWifiDevices();
            if (oldDevices != null && oldDevices.size() != 0) {
                if (isAdd) {
                    // The time zone check applies only when adding: the baseline comes from the
                    // group's current members and every new device must match it. Removal is never
                    // blocked.
                    if (!isSameTimeZone(oldDevices, devices)) {
                        view.showShareStatus(R.string.you_cannot_add_devices_in_different_time_zones_to_the_same_group);
                        return;
                    }
                }
                GroupCollection.getInstance().editGroup(name, devices, isAdd, view, new OnWebOperationListener() {
                    @Override
                    public void onSuccess() {
                        if (view != null) {
                            view.showSharedDevices(devices);
                        }
                        // Added devices take the group's colour type, and removed ones go back to
                        // colour type 0. Both are marked as not groupable, and DeviceBehavior is
                        // told whether each device is now in a group.
                        if (isAdd) {
                            for (WifiDevice device : devices) {
                                device.setCanInGroup(false);
                                device.setgColorType(group.getgColorType());
                                DeviceBehavior.getInstance().deviceInGroup(device, true);
                            }
                        } else {
                            for (WifiDevice device : devices) {
                                device.setCanInGroup(false);
                                device.setgColorType(0);
                                DeviceBehavior.getInstance().deviceInGroup(device, false);
                            }
                        }

                    }

                    @Override
                    public void error(int code) {
                        if (code == 621) {
                            view.onShareComplete();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void setDevicesAllPanic(final List<WifiDevice> devices, final boolean allPanic) {
        // The server takes the devices as one joined MAC string, with opt 1 to turn all-panic mode
        // on and 0 to turn it off.
        String ids = WifiDeviceMacs.joinMacs(devices);
        int opt;
        if (allPanic) {
            opt = 1;
        } else {
            opt = 0;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("opt", String.valueOf(opt));
        paramsMap.put("token", UserModel.getInstance().getToken());
        paramsMap.put("macs", ids);
        Map<String, String> signedParams = Signer.signParams(paramsMap);
        ApiRepository.getInstance().setAllPanic(signedParams)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        // Only turning panic mode off clears the local flag, on the device looked
                        // up by MAC in DeviceCollection; turning it on changes no local flag here.
                        // The view gets the same device list in both cases.
                        if (!allPanic) {
                            for (WifiDevice config : devices) {
                                DeviceCollection.getInstance().getDevice(config.getMacAddressLong()).getLightStates().setAllPanic(false);
                            }
                        }
                        if (view != null) {
                            view.showSharedDevices(devices);
                        }

                    }

                    @Override
                    protected void onFailed() {
                        if (view != null) {
                            view.showError();
                        }

                    }
                });
    }

    @Override
    public boolean isSameTimeZone(List<WifiDevice> list) {
        // Passing the same list twice checks that all its devices share one offset, taken from the
        // first located device.
        return isSameTimeZone(list, list);
    }


}
