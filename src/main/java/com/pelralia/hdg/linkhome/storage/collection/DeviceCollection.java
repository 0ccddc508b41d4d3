/*
 * Keeps the app's in-memory list of WiFi devices in a lazily created singleton, held in an
 * observable list that UI code can watch through addDeviceListCallback. Devices enter the list
 * from the local database (initDevices), after a successful cloud upload in the add methods, or
 * through addMember. A discovery report for an unknown MAC (refreshDeviceInfo) only builds a
 * device object and posts an event. Rename, icon change and delete go through the cloud first when
 * the device was uploaded, and then update the database and the object. Deleting also resets the
 * device over the local link and reports to the server whether that reset got an answer. A second,
 * separate list holds devices queued for update.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.dispatch.DeviceSearchScheduler;
import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.communication.event.NewDeviceAddedEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.callback.WifiSearchCallback;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceNetController;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceSqlController;
import com.pelralia.hdg.linkhome.model.controller.light.LightNetController;
import com.pelralia.hdg.linkhome.model.netbean.ErrorMac;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.JsonUtils;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.location.LocationHelper;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCollection {

    public static final String TAG = DeviceCollection.class.getSimpleName();

    private static DeviceCollection instance = null;

    public boolean addSuccess = false;

    private int nameCode = 101;

    /**
     * Budget of unknown MACs that refreshDeviceInfo may still turn into new device objects. It is
     * decremented once per unknown MAC, and a report is dropped once it goes below zero. With the
     * default MAX_VALUE it is in practice unbounded. Example: after setAllowFindNewDeviceCount(2),
     * the third unknown MAC takes it to -1 and is ignored, and it keeps falling after that.
     */
    private int allowFindNewDeviceCount = Integer.MAX_VALUE;

    /**
     * Orders devices ascending by order number; for order numbers 3 and 5 it returns -2, so the
     * device with 3 comes first.
     */
    private Comparator<WifiDevice> comparator = new Comparator<WifiDevice>() {
        @Override
        public int compare(WifiDevice lhs, WifiDevice rhs) {
            return lhs.getOrderNum() - rhs.getOrderNum();
        }
    };

    /**
     * Main device list and also the monitor the synchronized blocks lock on. Registered
     * list-change callbacks see its adds, removes and clears.
     */
    private final ObservableList<WifiDevice> wifiDeviceList = new ObservableArrayList<>();

    /**
     * Devices queued for update. addUpdateDevice keeps it free of entries that are equal by
     * equals().
     */
    private List<WifiDevice> updateDevices = new ArrayList<>();

    /**
     * Private so the only instance comes from getInstance.
     */
    private DeviceCollection() {

    }

    /**
     * Tells the server, for the device's formatted MAC, how a reset attempt ended, using the flag
     * values noted below. The request is signed and sent without waiting. Its result is ignored,
     * because the success handler is empty and the Disposable is not stored.
     */
    private void deleteDeviceFlag(long mac, int flag) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", UserModel.getInstance().getToken());
        parameter.put("macAddress", NetUtil.formatMac(mac));
        parameter.put("online", String.valueOf(flag));  // 1：清除成功，2：清除失败
        Map<String, String> map = Signer.signParams(parameter);
        Disposable disposable = ApiRepository.getInstance().setDeleteInfo(map)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(null) {
                    @Override
                    protected void onSuccess() {

                    }
                });
    }

    /**
     * Posts a NewDeviceAddedEvent for every add type except shared and cloud-update ones. The only
     * caller, refreshDeviceInfo, passes LOCAL_FOUND or REMOTE_FOUND, so that path always posts.
     */
    private void findNewDevice(NewDeviceAddedEvent.AddType type, WifiDevice wifiDevice) {
        switch (type) {
            case SHARED_FROM_OTHER:
            case UPDATE_FROM_CLOUD:
                break;
            default:
                EventBus.getInstance().postEvent(new NewDeviceAddedEvent(type, wifiDevice));
                break;
        }
    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null.
     */
    public static DeviceCollection getInstance() {
        if (instance == null) {
            synchronized (DeviceCollection.class) {
                if (instance == null) {
                    instance = new DeviceCollection();
                }
            }
        }
        return instance;
    }

    /**
     * An offline device is reported as a failed reset right away, and nothing is sent to it. For
     * an online device the reset command is sent. Any answer counts as success, since isCrcOK is
     * not checked, and a timeout counts as failure.
     */
    private void restoreDevice(final WifiDevice wifiDevice) {
        if (!wifiDevice.isOnline()) {
            // 清除失败
            deleteDeviceFlag(wifiDevice.getMacAddressLong(), 2);
        } else {
            DeviceBehavior.getInstance().resetDevice(wifiDevice,
                    new ResponseDispatcher.ResponseCallback() {
                        @Override
                        public void onTimeout() {
                            //清除失败
                            deleteDeviceFlag(wifiDevice.getMacAddressLong(), 2);
                        }

                        @Override
                        public void onResponded(boolean isCrcOK, byte[] response) {
                            //清除成功
                            deleteDeviceFlag(wifiDevice.getMacAddressLong(), 1);
                        }
                    });
        }


    }

    /**
     * Uploads first and works on the device only after the server accepts it. On success the order
     * is: save to the database, lock with location, add to the list, then notify. Code 617 reaches
     * the listener as onNamesReceived(null), other server codes pass through unchanged, and
     * exceptions become 801. Only the location check tests listener for null; every other path
     * needs a non-null listener.
     */
    public void addDevice(final WifiDevice wifiDevice, final WifiSearchCallback listener) {
        if (wifiDevice == null) {
            listener.onError(801);
        } else {
            if (!LocationInfo.getInstance().isLocationInfoValid()) {
                if (listener != null) {
                    listener.onError(801);
                }
                return;
            }
            DeviceNetController.getInstance().uploadDevice(wifiDevice,
                    new ResourceSubscriber<ResultBean<ErrorMac>>() {
                        @Override
                        public void onNext(ResultBean<ErrorMac> response) {
                            if (response.isSuccess()) {
                                DeviceSqlController.getInstance().refreshDevice(wifiDevice, true);
                                DeviceBehavior.getInstance().lockDeviceWithLocation(wifiDevice, true, 5);
                                synchronized (wifiDeviceList) {
                                    wifiDeviceList.add(wifiDevice);
                                }
                                listener.onDeviceFound(wifiDevice);
                            } else if(response.getCode() == 617){
                                listener.onNamesReceived(null);
                            } else {
                                listener.onError(response.getCode());
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            listener.onError(801);
                            Log.d(TAG, "add device exception:" + t.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void addDeviceListCallback(ObservableList.OnListChangedCallback<ObservableList<WifiDevice>> callback) {
        wifiDeviceList.addOnListChangedCallback(callback);
    }

    /**
     * Reverses the order of addDevice: it locks the device over the local link first and uploads
     * only once the lock is answered. A missing location is only logged for non-bell devices and
     * does not stop the add. A lock timeout, a server error other than 617, or an exception makes
     * the listener get an error and resets the device. Code 617 does not reset it. A null device
     * returns silently without calling the listener.
     */
    public void addDeviceNew(final WifiDevice wifiDevice, final WifiSearchCallback listener) {
        if (wifiDevice == null) {
            return;
        }
        if(!wifiDevice.isBell()) {
            if (!LocationInfo.getInstance().isLocationInfoValid()) {
                Log.d("AddDeviceFail", "位置信息获取失败：" + StringUtil.toHexByte(wifiDevice.getDeviceType()) +
                        "---" + LocationInfo.getInstance().getLongitude() + "," + LocationInfo.getInstance().getLatitude() +
                        "---" + LocationHelper.getInstance().getLongitude() + "," + LocationHelper.getInstance().getLatitude() + "--");
            }
        }
        DeviceBehavior.getInstance().lockDeviceWithLocation(wifiDevice, true, 2,
                new ResponseDispatcher.ResponseCallback() {
            @Override
            public void onTimeout() {
                Log.d("AddDeviceFail", "锁定失败");
                                listener.onError(801);
                                DeviceBehavior.getInstance().resetDevice(wifiDevice, null);
            }

            @Override
            public void onResponded(boolean isCrcOK, byte[] response) {
                // The upload starts on any lock answer; the CRC flag is not checked.
                DeviceNetController.getInstance().uploadDevice(wifiDevice,
                        new ResourceSubscriber<ResultBean<ErrorMac>>() {
                            @Override
                            public void onNext(ResultBean<ErrorMac> response) {
                                if (response.isSuccess()) {
                                    DeviceSqlController.getInstance().refreshDevice(wifiDevice, true);
                                    synchronized (wifiDeviceList) {
                                        wifiDeviceList.add(wifiDevice);
                                    }
                                    listener.onDeviceFound(wifiDevice);
                                } else if(response.getCode() == 617){
                                    listener.onNamesReceived(null);
                                } else {
                                    Log.d("AddDeviceFail", "服务器返回错误：" + response.getMsg());
                                    listener.onError(response.getCode());
                                    DeviceBehavior.getInstance().resetDevice(wifiDevice, null);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                listener.onError(801);
                                Log.d("AddDeviceFail", "Exception:" + t.toString());
                                DeviceBehavior.getInstance().resetDevice(wifiDevice, null);
                            }

                            @Override
                            public void onComplete() {

                            }

                        });
            }
        });
    }

    /**
     * Batch version of addDevice. On full success every device is saved, locked and listed, but
     * the listener is not called. With code 617 the response carries the rejected MACs. If that
     * list is at least as long as the batch, nothing is added. Otherwise only devices whose
     * formatted MAC is absent from it are added. Example: three devices with one rejected MAC
     * gives two devices added, and the one-entry list is passed to onNamesReceived.
     */
    @Deprecated
    public void addDevices(final List<WifiDevice> devices, final WifiSearchCallback listener) {
        if (devices == null || devices.size() == 0) {
            return;
        }

        Log.d(TAG, "add devices:" + JsonUtils.toJson(devices));
        DeviceNetController.getInstance().uploadDevices(devices,
                new ResourceSubscriber<ResultBean<ErrorMac>>() {
                    @Override
                    public void onNext(ResultBean<ErrorMac> response) {
                        if (response.isSuccess()) {
                            for (WifiDevice device : devices) {
                                DeviceSqlController.getInstance().refreshDevice(device, true);
                                DeviceBehavior.getInstance().lockDeviceWithLocation(device, true, 5);
                                synchronized (wifiDeviceList) {
                                    wifiDeviceList.add(device);
                                }
                            }
                        } else if (response.getCode() == 617){
                            List<String> nameList = response.getData().getErrorMacs();
                            if (nameList.size() >= devices.size()) {
                                listener.onNamesReceived(nameList);
                            } else {
                                for (WifiDevice device : devices) {
                                    if (!nameList.contains(NetUtil.formatMac(device.getMacAddressLong()))) {
                                        DeviceSqlController.getInstance().refreshDevice(device, true);
                                        DeviceBehavior.getInstance().lockDeviceWithLocation(device, true, 5);
                                        synchronized (wifiDeviceList) {
                                            wifiDeviceList.add(device);
                                        }
                                    }
                                }
                                listener.onNamesReceived(nameList);
                            }
                        } else {
                            listener.onError(response.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        listener.onError(801);
                        Log.d(TAG, "add device exception:" + t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds only when no device with the same MAC is listed yet, so repeated calls do not create
     * duplicates. getDevice takes the list lock, but the add itself runs outside it.
     */
    public void addMember(WifiDevice wifiDevice) {
        WifiDevice dev = getDevice(wifiDevice.getMacAddressLong());
        if (dev == null) {
            wifiDeviceList.add(wifiDevice);
        }
    }

    /**
     * Duplicate check uses equals(), so an equal device already queued is not queued twice.
     */
    public void addUpdateDevice(WifiDevice device) {
        if (updateDevices.contains(device)) {
            return;
        }
        updateDevices.add(device);
    }

    public void clearDevices() {
        synchronized (wifiDeviceList) {
            wifiDeviceList.clear();
        }
    }

    /**
     * Clears only when there is something to clear; the result is the same either way.
     */
    public void clearUpdateDevice() {
        if (updateDevices.size() > 0) {
            updateDevices.clear();
        }
    }

    /**
     * A device that was never uploaded is deleted locally at once. For an uploaded one, local
     * deletion waits for the cloud delete, and on a cloud error the database, the list and the
     * device are left untouched. In both paths the caller hears success before the reset is sent
     * and before the device leaves the list.
     */
    public void deleteDevice(final WifiDevice wifiDevice, final OnWebOperationListener onWebOperationListener) {
        if (wifiDevice == null) {
            return;
        }
        if (!wifiDevice.getIsUploadSuccess()) {
            DeviceSqlController.getInstance().deleteDevice(wifiDevice.getMacAddressLong());
            if (onWebOperationListener != null) {
                onWebOperationListener.onSuccess();
            }
            restoreDevice(wifiDevice);
            wifiDeviceList.remove(wifiDevice);
        } else {
            DeviceNetController.getInstance().deleteDevice(wifiDevice.getMacAddressLong(),
                    new OnWebOperationListener() {
                        @Override
                        public void onSuccess() {
                            DeviceSqlController.getInstance().deleteDevice(wifiDevice.getMacAddressLong());
                            if (onWebOperationListener != null) {
                                onWebOperationListener.onSuccess();
                            }
                            restoreDevice(wifiDevice);
                            wifiDeviceList.remove(wifiDevice);
                        }

                        @Override
                        public void error(int error) {
                            if (onWebOperationListener != null) {
                                onWebOperationListener.error(error);
                            }
                        }
                    });
        }
    }

    /**
     * Linear scan that returns the first device with this MAC, or null. The lock is reentrant, so
     * refreshDeviceInfo can call this while it already holds the list.
     */
    public WifiDevice getDevice(long macAddress) {
        synchronized (wifiDeviceList) {
            for (WifiDevice device : wifiDeviceList) {
                if (device.getMacAddressLong() == macAddress) {
                    return device;
                }
            }
            return null;
        }
    }

    /**
     * Sorts the live list in place by order number and returns that same list, not a copy. Changes
     * the caller makes reach the collection and its list-change callbacks.
     */
    public List<WifiDevice> getDevices() {
        if (wifiDeviceList.size() > 1) {
            Collections.sort(wifiDeviceList, comparator);
        }
        return wifiDeviceList;
    }

    /**
     * Snapshot array; later list changes do not show in it.
     */
    public WifiDevice[] getDevicesArray() {
        return wifiDeviceList.toArray(new WifiDevice[0]);
    }

    /**
     * Returns the live queue itself, so callers can change it directly.
     */
    public List<WifiDevice> getUpdateDevices() {
        return updateDevices;
    }

    /**
     * Tests the raw device-type value against four fixed codes rather than calling isLight().
     */
    public boolean hasLight() {
        for (WifiDevice device : wifiDeviceList) {
            if (device.getDeviceType() == -31 ||
                    device.getDeviceType() == -30 ||
                    device.getDeviceType() == -29 ||
                    device.getDeviceType() == -28) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the contents with the database rows and sorts them, all under the lock. Other
     * synchronized readers never see a half-filled list.
     */
    public void initDevices() {
        synchronized (wifiDeviceList) {
            wifiDeviceList.clear();
            List<WifiDevice> deviceList = DeviceSqlController.getInstance().queryDeviceList();
            wifiDeviceList.addAll(deviceList);

            Collections.sort(wifiDeviceList, comparator);
        }
    }

    /**
     * Only bells are queried; other devices return at once. Blank sub-aliases are filled with the
     * localized door-bell name. Index 0 gets the plain name and later entries get the name plus
     * their 1-based position, so a blank at index 2 becomes name + "3" even when index 1 had its
     * own alias. The finished list replaces the bell state's children. Failures are ignored.
     */
    public void queryBellChildren(final WifiDevice device) {
        if(device.isBell()) {
            Map<String,String> params = new HashMap<>();
            params.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
            params.put("token", UserModel.getInstance().getToken());
            Map<String,String> signMap = Signer.signParams(params);
            Disposable disposable = ApiRepository.getInstance().getDoorBellSubs(signMap)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new DataResultSubscriber<List<BellChild>>(null) {
                        @Override
                        protected void onSuccess(List<BellChild> bellChildren) {
                            for (int i = 0; i < bellChildren.size(); i++) {
                                if (TextUtils.isEmpty(bellChildren.get(i).getSubAlias())) {
                                    String doorBell = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance())
                                            .getString(R.string.door_bell);
                                    if(i == 0) {
                                        bellChildren.get(i).setSubAlias(doorBell);
                                    } else {
                                        bellChildren.get(i).setSubAlias(doorBell + (i + 1));
                                    }
                                }
                            }
                            device.getBellState().setBellChildren(bellChildren);
                        }

                        @Override
                        protected void onFailed() {

                        }
                    });
        }
    }

    /**
     * Merges one discovery report into the list. The new-device budget is charged before anything
     * else, and an exhausted budget drops the report entirely. A newly built device is not added
     * to wifiDeviceList or saved here; it only goes out in the event. For a known device the IP
     * and WiFi-lock flag are always overwritten, and only an auth-code change writes it back to
     * the database. UDP-online is only ever set to true here, never cleared.
     */
    public void refreshDeviceInfo(final boolean isUdpFound, long macAddress, int ipAddress, boolean isLocked,
                                    byte companyCode, byte deviceType, int authCode) {
        synchronized (wifiDeviceList) {
            WifiDevice wifiDevice = getDevice(macAddress);
            boolean isNewUnit = false;
            if (wifiDevice == null) {
                Log.d(TAG, "allow find new device count：" + allowFindNewDeviceCount);
                allowFindNewDeviceCount -= 1;
                if (allowFindNewDeviceCount < 0) {
                    return;
                }

                wifiDevice = new WifiDevice();
                wifiDevice.setMacAddressLong(macAddress);
                wifiDevice.setCompanyCode(companyCode);
                wifiDevice.setDeviceType(deviceType);
                wifiDevice.setUsername(UserModel.getInstance().getUsername());
                isNewUnit = true;
            }

            boolean needRefresh = false;
            // A new object's auth code starts at whatever WifiDevice holds by default, so
            // needRefresh may be set for a new unit. Only the isNewUnit branch below then runs for
            // it.
            if (authCode != wifiDevice.getAuthCode()) {
                wifiDevice.setAuthCode(authCode);
                needRefresh = true;
            }
            wifiDevice.setLocalIpAddress(ipAddress);
            wifiDevice.setWifiLocked(isLocked);
            if (isUdpFound) {
                wifiDevice.setUdpOnline(true);
            }

            if (isNewUnit) {
                NewDeviceAddedEvent.AddType type = isUdpFound ?
                        NewDeviceAddedEvent.AddType.LOCAL_FOUND : NewDeviceAddedEvent.AddType.REMOTE_FOUND;
                findNewDevice(type, wifiDevice);
            } else if (needRefresh) {
                DeviceSqlController.getInstance().refreshDevice(wifiDevice);
            }
        }

    }

    /**
     * For every non-null device it queries bell children (non-bells are skipped inside) and timer
     * set 1, and also timer set 2 for type -46. A device reachable over UDP gets a heartbeat and a
     * state initialisation. Otherwise a search task is scheduled for its MAC. The online query
     * runs for every device either way, and lights also fetch their state through the cloud
     * controller.
     */
    public void refreshDeviceState() {
        for (WifiDevice device : wifiDeviceList) {
            if (device != null) {
                queryBellChildren(device);
                TimerCollection.getInstance().queryTimer(device,1,null,null);
                if (device.getDeviceType() == -46) {
                    TimerCollection.getInstance().queryTimer(device,2,null,null);
                }
                Log.d(TAG, "device mac: " + device.getMacAddressLong() + "\n" +
                        NetUtil.formatMac(device.getMacAddressLong()));
                if (device.isUdpOnline()) {
                    DeviceBehavior.getInstance().sendHeartBeatCommand(device, 3);
                    DeviceBehavior.getInstance().initDeviceState(device, false, true);
                } else {
                    DeviceSearchScheduler.getInstance().startDeviceTask(device.getMacAddressLong(), 3000,
                            3000, 19);
                }

                DeviceBehavior.getInstance().queryDeviceOnline(device);

                if(device.isLight()) {
                    LightNetController.getInstance().getLightState(device, null);
                }
            }
        }
    }

    /**
     * Unlike refreshDeviceState, this schedules the search task for every device, whether or not
     * it is UDP-online, then initialises its group state.
     */
    public void refreshGroupState() {
        for (WifiDevice device : wifiDeviceList) {
            DeviceSearchScheduler.getInstance().startDeviceTask(device.getMacAddressLong(), 3000, 3000, 19);
            DeviceBehavior.getInstance().initGroupState(device);
        }
    }

    /**
     * Removes only from the update queue; the main device list is not touched.
     */
    public void removeDevice(WifiDevice wifiDevice) {
        updateDevices.remove(wifiDevice);
    }

    public void removeDeviceListCallback(ObservableList.OnListChangedCallback<ObservableList<WifiDevice>> callback) {
        wifiDeviceList.removeOnListChangedCallback(callback);
    }

    /**
     * Removes by MAC from the main list; an unknown MAC does nothing.
     */
    public void removeMember(long mac) {
        WifiDevice wifiDevice = getDevice(mac);
        if (wifiDevice != null) {
            wifiDeviceList.remove(wifiDevice);
        }
    }

    /**
     * Resets every listed device and reports each outcome to the server. The devices stay in the
     * list and in the database.
     */
    public void restoreAllDevices() {
        if (wifiDeviceList != null && wifiDeviceList.size() > 0) {
            for (WifiDevice device : wifiDeviceList) {
                restoreDevice(device);
            }
        }
    }

    /**
     * Resets the new-device budget that refreshDeviceInfo draws down; pass Integer.MAX_VALUE to
     * lift the limit again.
     */
    public void setAllowFindNewDeviceCount(int count) {
        allowFindNewDeviceCount = count;
    }

    /**
     * The old image name is read before anything changes, so its icon file can be deleted after
     * the new name is stored. In the local-only branch the listener is never called. In the cloud
     * branch nothing changes locally unless the server succeeds.
     */
    public void setDeviceIcon(final WifiDevice wifiDevice, final String imageName, final OnWebOperationListener onWebOperationListener) {
        if (wifiDevice == null) {
            return;
        }
        final String oldImageName = wifiDevice.getImageName();
        if (!wifiDevice.isUploadSuccess()) {
            DeviceSqlController.getInstance().setImageName(wifiDevice.getMacAddressLong(), imageName);
            wifiDevice.setImageName(imageName);
            FileStorage.getInstance().deleteIconFile(oldImageName);
        } else {
            DeviceNetController.getInstance().setDeviceImage(wifiDevice.getMacAddressLong(), imageName,
                    new OnWebOperationListener() {
                        @Override
                        public void onSuccess() {
                            DeviceSqlController.getInstance().setImageName(wifiDevice.getMacAddressLong(), imageName);
                            wifiDevice.setImageName(imageName);
                            FileStorage.getInstance().deleteIconFile(oldImageName);
                            if (onWebOperationListener != null) {
                                onWebOperationListener.onSuccess();
                            }
                        }

                        @Override
                        public void error(int error) {
                            if (onWebOperationListener != null) {
                                onWebOperationListener.error(error);
                            }
                        }
                    });
        }
    }

    /**
     * Same pattern as setDeviceIcon: local-only devices are renamed in the database and in the
     * object without calling the listener. Uploaded devices change only after the cloud call
     * succeeds.
     */
    public void setDeviceName(final WifiDevice wifiDevice, final String deviceName, final OnWebOperationListener onWebOperationListener) {
        if (wifiDevice == null) {
            return;
        }
        if (!wifiDevice.getIsUploadSuccess()) {
            DeviceSqlController.getInstance().setDeviceName(wifiDevice.getMacAddressLong(), deviceName);
            wifiDevice.setDeviceName(deviceName);
        } else {
            DeviceNetController.getInstance().setDeviceName(wifiDevice.getMacAddressLong(),
                    deviceName, new OnWebOperationListener() {
                        @Override
                        public void onSuccess() {
                            DeviceSqlController.getInstance().setDeviceName(wifiDevice.getMacAddressLong(), deviceName);
                            wifiDevice.setDeviceName(deviceName);
                            if (onWebOperationListener != null) {
                                onWebOperationListener.onSuccess();
                            }
                        }

                        @Override
                        public void error(int error) {
                            if (onWebOperationListener != null) {
                                onWebOperationListener.error(error);
                            }
                        }
                    });
        }
    }

    /**
     * Asks the database controller to store the state of each listed device, keyed by MAC; an
     * empty list does nothing.
     */
    public void storageDeviceState() {
        if (wifiDeviceList == null || wifiDeviceList.size() == 0) {
            return;
        }
        for (WifiDevice device : wifiDeviceList) {
            DeviceSqlController.getInstance().storageDeviceState(device.getMacAddressLong());
        }
    }

    /**
     * Reports the device's current software version to the server, with the current time in
     * milliseconds as lastOperation. The request is signed and sent without waiting, and the
     * result is ignored.
     */
    public void uploadFirmwareVersion(WifiDevice device) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("token", UserModel.getInstance().getToken());
        parameter.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        parameter.put("version", device.getSoftwareVersion());
        parameter.put("lastOperation", String.valueOf(System.currentTimeMillis()));
        Map<String, String> map = Signer.signParams(parameter);
        Disposable disposable = ApiRepository.getInstance().reportUpgradeSuccess(map)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(null) {
                    @Override
                    protected void onSuccess() {

                    }
                });
    }

    /**
     * Asks the device for its firmware info and, on any answer, uploads whatever
     * getSoftwareVersion returns at that moment. The response bytes are not read here, and a
     * timeout does nothing.
     */
    public void uploadSoftVersion(final WifiDevice wifiDevice) {
        DeviceBehavior.getInstance().queryFirmwareInfo(wifiDevice,
                            new ResponseDispatcher.ResponseCallback() {
                        @Override
                        public void onTimeout() {

                        }

                        @Override
                        public void onResponded(boolean isCrcOK, byte[] response) {
                            uploadFirmwareVersion(wifiDevice);
                        }
                    });

    }
}
