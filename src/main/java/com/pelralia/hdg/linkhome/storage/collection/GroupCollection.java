/*
 * Keeps one process-wide observable list of WifiGroup objects that UI code can watch through
 * list-changed callbacks, and keeps it in step with local SQL storage (GroupSqlController) and the
 * server (GroupNetController). Groups whose getIsUpload is false are changed locally at once.
 * Uploaded groups are changed locally only after the server call reports success. initGroups loads
 * stored groups and attaches their device lists from DGMapController, and the refresh methods
 * recompute group-level power, online, curtain, countdown and location fields from those devices.
 * getGroup and clearGroups synchronize on the list itself; the other methods that add or remove do
 * not.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.util.Log;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.model.controller.group.GroupNetController;
import com.pelralia.hdg.linkhome.model.controller.group.GroupSqlController;
import com.pelralia.hdg.linkhome.model.netbean.GDeviceNetBean;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.storage.dao.CurtainState;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupCollection {

    private static GroupCollection instance;
    /**
     * Orders groups ascending by orderNumber, so order numbers 3, 1, 2 sort to 1, 2, 3; getGroups
     * and initGroups use it to sort in place.
     */
    Comparator<WifiGroup> comparator = new Comparator<WifiGroup>() {
        @Override
        public int compare(WifiGroup wifiGroup, WifiGroup t1) {
            return wifiGroup.getOrderNumber() - t1.getOrderNumber();
        }
    };

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private GroupCollection() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling it first at the same
     * moment cannot create two.
     */
    public static synchronized GroupCollection getInstance() {
        if (instance == null) {
            instance = new GroupCollection();
        }
        return instance;
    }

    /**
     * Final, so registered callbacks and callers holding the list from getGroups keep seeing the
     * same object; initGroups refills it rather than replacing it.
     */
    private final ObservableList<WifiGroup> wifiGroupList = new ObservableArrayList<>();

    /**
     * A group whose id is already present (found through getGroup) is silently dropped. A new
     * group is marked online and its countdown task is tagged "name-id", e.g. "Kitchen-12", before
     * the add fires list callbacks.
     */
    public void addGroup(WifiGroup wifiGroup) {
        if (null == getGroup(wifiGroup.getGroupId())) {
            wifiGroup.setOnline(true);
            wifiGroup.getCountdownTask().setTag(wifiGroup.getGroupName() + "-" + wifiGroup.getGroupId());
            wifiGroupList.add(wifiGroup);
        }
    }

    public void addGroupListCallback(ObservableList.OnListChangedCallback<ObservableList<WifiGroup>> callback) {
        wifiGroupList.addOnListChangedCallback(callback);
    }

    /**
     * Unlike addGroup, this persists the group through GroupSqlController.refreshGroup with the
     * given online flag and appends it without checking for a duplicate id.
     */
    public void addNewGroup(WifiGroup group, boolean isOnline) {
        GroupSqlController.getInstance().refreshGroup(group, isOnline);
        wifiGroupList.add(group);
    }

    /**
     * Shows the view's loading indicator (if a view is given) before the network call, and the
     * subscriber hides it on every outcome. A reply with isSuccess false passes its code to the
     * listener, and a transport error reports 801. The local list is not changed here. The
     * listener must be non-null, since both failure paths call it without a check.
     */
    public void addNewGroup(String groupName, String imageName, List<WifiDevice> devices, int position, final BaseView baseView, final OnWebOperationListener onWebOperationListener) {
        if (null != baseView) {
            baseView.showLoading();
        }
        GroupNetController.getInstance().addNewGroup(groupName, imageName, devices, position, new ResourceSubscriber<ResultBean<GDeviceNetBean>>() {
            @Override
            public void onComplete() {
                if (null != baseView) {
                    baseView.hideLoading();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (null != baseView) {
                    baseView.hideLoading();
                }
                onWebOperationListener.error(801);
            }

            @Override
            public void onNext(ResultBean<GDeviceNetBean> resultBean) {
                if (null != baseView) {
                    baseView.hideLoading();
                }
                if (resultBean.isSuccess()) {
                    onWebOperationListener.onSuccess();
                } else {
                    onWebOperationListener.error(resultBean.getCode());
                }
            }
        });
    }

    /**
     * Locks on the list, as getGroup does, so a clear cannot run in the middle of a lookup.
     */
    public void clearGroups() {
        synchronized (wifiGroupList) {
            wifiGroupList.clear();
        }
    }

    /**
     * A null group does nothing and the listener is not called. A local-only group is deleted from
     * SQL, the listener is told, then the group leaves the list. An uploaded group goes through
     * the same steps only after the server delete succeeds; on failure the server code is
     * forwarded and nothing local changes. In both paths the listener runs before the removal, so
     * it still sees the group in the list.
     */
    public void deleteGroup(final WifiGroup wifiGroup, final OnWebOperationListener onWebOperationListener) {
        if (wifiGroup != null) {
            if (!wifiGroup.getIsUpload()) {
                GroupSqlController.getInstance().deleteGroup(wifiGroup.getGroupId());
                if (null != onWebOperationListener) {
                    onWebOperationListener.onSuccess();
                }
                wifiGroupList.remove(wifiGroup);
            } else {
                GroupNetController.getInstance().deleteGroup(wifiGroup.getGroupId(), new OnWebOperationListener() {
                    @Override
                    public void onSuccess() {
                        GroupSqlController.getInstance().deleteGroup(wifiGroup.getGroupId());
                        // Its stored timers go with it.
                        TimerGroupCollection.getInstance().deleteGroup(wifiGroup.getGroupId());
                        if (null != onWebOperationListener) {
                            onWebOperationListener.onSuccess();
                        }
                        wifiGroupList.remove(wifiGroup);
                    }

                    @Override
                    public void error(int code) {
                        if (null != onWebOperationListener) {
                            onWebOperationListener.error(code);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the view's loading indicator on every outcome but never shows it. On server success,
     * the group found by gId has the given devices appended or removed in memory according to
     * isAdd; nothing is written to SQL here. A failed reply forwards its code, and a transport
     * error reports 801.
     */
    public void editGroup(final String gId, final List<WifiDevice> devices, final boolean isAdd, final BaseView baseView, final OnWebOperationListener onWebOperationListener) {
        GroupNetController.getInstance().editGroup(gId, isAdd, devices, new ResourceSubscriber<ResultBean<GDeviceNetBean>>() {
            @Override
            public void onComplete() {
                if (null != baseView) {
                    baseView.hideLoading();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (null != baseView) {
                    baseView.hideLoading();
                }
                if (onWebOperationListener != null) {
                    onWebOperationListener.error(801);
                }
            }

            @Override
            public void onNext(ResultBean<GDeviceNetBean> resultBean) {
                if (null != baseView) {
                    baseView.hideLoading();
                }
                if (resultBean.isSuccess()) {
                    WifiGroup group = getGroup(gId);
                    if (isAdd) {
                        group.getWifiDevices().addAll(devices);
                    } else {
                        group.getWifiDevices().removeAll(devices);
                    }
                    if (onWebOperationListener != null) {
                        onWebOperationListener.onSuccess();
                    }
                } else {
                    if (onWebOperationListener != null) {
                        onWebOperationListener.error(resultBean.getCode());
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the first group whose id equals groupId, or null; each comparison
     * is written to the debug log. A null groupId matches nothing and yields null.
     */
    public WifiGroup getGroup(final String groupId) {
        synchronized (wifiGroupList) {
            for (WifiGroup group : wifiGroupList) {
                Log.d("GroupId", groupId + "=" + group.getGroupId());
                if (group.getGroupId().equals(groupId)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Sorts the shared list in place by orderNumber and returns the live observable list itself,
     * not a copy.
     */
    public List<WifiGroup> getGroups() {
        if (null != wifiGroupList && wifiGroupList.size() > 0) {
            Collections.sort(wifiGroupList, comparator);
        }
        return wifiGroupList;
    }

    /**
     * Returns a snapshot array, so later list changes don't show in it.
     */
    public WifiGroup[] getGroupsArray() {
        return wifiGroupList.toArray(new WifiGroup[]{});
    }

    /**
     * Builds the full sorted list before touching the shared one, then swaps the contents with
     * clear and addAll, so observers see the old groups until the new set is ready.
     */
    public void initGroups() {
        List<WifiGroup> groupList = GroupSqlController.getInstance().queryGroupList();
        Collections.sort(groupList, comparator);
        for (WifiGroup group : groupList) {
            group.getCountdownTask().setTag(group.getGroupName() + "-" + group.getGroupId());
            ObservableList<WifiDevice> devices = DGMapController.getInstance().getDevices(group.getGroupId());
            // A group for which DGMapController has no devices keeps the device list it already
            // had.
            if (devices != null && devices.size() > 0) {
                group.setWifiDevices(devices);
                // The first device that is a curtain or a wall decides and stops the loop, so at
                // most one flag is set. For devices [plain, wall, curtain] only the switch flag is
                // set. Flags are only ever set to true here.
                for (WifiDevice device : devices) {
                    if (device.isCurtain()) {
                        group.setCurtain(true);
                        break;
                    }
                    if (device.isWall()) {
                        group.setSwitch(true);
                        break;
                    }
                }
            }
        }
        wifiGroupList.clear();
        wifiGroupList.addAll(groupList);
    }

    /**
     * Aggregates device states into the group. The group is online if any device is online, has an
     * offline device if any is offline, and is powered only if all are powered. The countdown
     * comes from the device with the most remaining seconds, and maxOnSeconds is the largest
     * value. For rest seconds 30, 90 and 0 the group gets 90 and that device's task. With no
     * devices the group is offline, not powered and flagged as having an offline device.
     */
    @Deprecated
    public void refreshGroup(WifiGroup group) {
        List<WifiDevice> devices = group.getWifiDevices();
        int seconds = 0;
        boolean isOnline = false;
        boolean isDeviceOnline = true;
        int maxOnSeconds = 0;
        boolean isPowerOn = true;
        SocketCountdownTask task = null;
        if (devices != null && devices.size() != 0) {
            for (int i = 0; i < devices.size(); i++) {
                WifiDevice device = devices.get(i);
                isOnline = isOnline || device.isOnline();
                isDeviceOnline = isDeviceOnline && device.isOnline();
                isPowerOn = isPowerOn && device.getSocketStates().isPowerOn();
                int restSeconds = device.getSocketStates().getCountdownTask().getRestSeconds();
                // Strict comparison keeps the earlier device on ties. If every device has 0
                // seconds, task stays null and the group keeps its current task.
                if (restSeconds > seconds) {
                    seconds = restSeconds;
                    task = device.getSocketStates().getCountdownTask();
                }
                int groupMaxOnSeconds = device.getSocketStates().getGroupMaxOnSeconds();
                if (groupMaxOnSeconds > maxOnSeconds) {
                    maxOnSeconds = groupMaxOnSeconds;
                }
            }
        } else {
            isDeviceOnline = false;
            isPowerOn = false;
        }
        group.setCountDownSeconds(seconds);
        if (null != task) {
            group.setCountdownTask(task);
        }
        group.setOnline(isOnline);
        group.setPowerOn(isPowerOn);
        group.setHasDeviceOffline(!isDeviceOnline);
        group.setMaxOnSeconds(maxOnSeconds);
    }

    /**
     * Finds the device's group by MAC through DGMapController. Only online curtain devices are
     * counted; each other device lowers size. The group gets UP, DOWN or STOP only when every
     * counted device agrees, otherwise NULL. With three devices, one offline and two UP, size is 2
     * and upNum is 2, so the result is UP. An empty or null device list gives STOP. If no device
     * is counted, the result is NULL.
     */
    public void refreshGroupCurtainState(WifiDevice wifiDevice) {
        WifiGroup group = DGMapController.getInstance().getGroup(wifiDevice.getMacAddressLong());
        if (null != group) {
            CurtainState gcs = CurtainState.NULL;
            List<WifiDevice> list = group.getWifiDevices();
            int size = 0, upNum = 0, downNum = 0, stopNum = 0;
            if (null != list && list.size() != 0) {
                size = list.size();
                for (int i = 0; i < list.size(); i++) {
                    WifiDevice device = list.get(i);
                    if (device.isOnline() && device.isCurtain()) {
                        CurtainState cs = device.getCurtainState();
                        // Any state other than UP, DOWN or STOP still counts toward size but
                        // toward no tally, so it stops the group from agreeing.
                        switch (cs) {
                            case UP:
                                upNum++;
                                break;
                            case DOWN:
                                downNum++;
                                break;
                            case STOP:
                                stopNum++;
                                break;
                        }
                    } else {
                        if (size > 0) {
                            size--;
                        }
                    }
                }
            } else {
                gcs = CurtainState.STOP;
            }
            if (upNum != 0 && upNum == size) {
                gcs = CurtainState.UP;
            } else if (downNum != 0 && downNum == size) {
                gcs = CurtainState.DOWN;
            } else if (stopNum != 0 && stopNum == size) {
                gcs = CurtainState.STOP;
            }
            group.setCurtainState(gcs);
        }
    }

    public void refreshGroupDevices() {
        for (WifiGroup group : wifiGroupList) {
            ObservableList<WifiDevice> devices = DGMapController.getInstance().getDevices(group.getGroupId());
            if (devices != null && devices.size() > 0) {
                group.setWifiDevices(devices);
            }
        }
    }

    public void refreshGroupDevices(WifiGroup group) {
        ObservableList<WifiDevice> devices = DGMapController.getInstance().getDevices(group.getGroupId());
        if (devices != null && devices.size() > 0) {
            group.setWifiDevices(devices);
        }
    }

    /**
     * Only online devices affect the result: the group is powered only if every online device is
     * on. If none is online the result stays true, while an empty or null list gives false. A
     * device of type -46 counts as on if either of its two socket states is on.
     */
    public void refreshGroupPowerOn(WifiDevice wifiDevice) {
        WifiGroup group = DGMapController.getInstance().getGroup(wifiDevice.getMacAddressLong());
        if (null != group) {
            List<WifiDevice> devices = group.getWifiDevices();
            boolean isPowerOn = true;
            if (devices != null && devices.size() != 0) {
                for (int i = 0; i < devices.size(); i++) {
                    WifiDevice device = devices.get(i);
                    if (device.isOnline()) {
                        if (device.getDeviceType() == -46) {
                            isPowerOn = isPowerOn && (device.getSocketStates().isPowerOn() || device.getSocketState2().isPowerOn());
                        } else {
                            isPowerOn = isPowerOn && device.getSocketStates().isPowerOn();
                        }
                    }
                }
            } else {
                isPowerOn = false;
            }
            group.setPowerOn(isPowerOn);
        }
    }

    /**
     * Recomputes power and online state for the group and calls DeviceBehavior.initGroupState for
     * each online device. It also chooses the location data. The group fields are all set before
     * GroupNetController.refreshGroupState and the timer query run, so both see the updated group.
     */
    public void refreshGroupState(WifiGroup group) {
        int offset = LocationInfo.getInstance().getGmt();
        String zoneId = LocationInfo.getInstance().getZoneId();
        long sunrise = LocationInfo.getInstance().getSunrise();
        long sunset = LocationInfo.getInstance().getSunset();
        List<WifiDevice> devices = group.getWifiDevices();
        boolean isPowerOn = true;
        boolean isOnline = false;
        if (devices != null && devices.size() != 0) {
            for (int i = 0; i < devices.size(); i++) {
                WifiDevice device = devices.get(i);
                if (device.isOnline()) {
                    // Once isPowerOn is false it stays false, because the condition needs it
                    // already true; offline devices are skipped, as in refreshGroupPowerOn.
                    if (isPowerOn && (device.getDeviceType() == -46 ? device.getSocketStates().isPowerOn() || device.getSocketState2().isPowerOn() : device.getSocketStates().isPowerOn())) {
                        isPowerOn = true;
                    } else {
                        isPowerOn = false;
                    }
                }
                isOnline = (isOnline || device.isOnline());
                if(device.isOnline()) {
                    DeviceBehavior.getInstance().initGroupState(device, true);
                }
                // The global LocationInfo is used unless its sunrise or sunset is 0. In that case
                // each device in turn may supply values, with its locationInfo preferred over its
                // netLocation. After a device supplies nonzero sunrise and sunset, later devices
                // no longer override them.
                if (sunrise == 0l || sunset == 0l) {
                    if (null != device.getLocationInfo()) {
                        zoneId = device.getLocationInfo().getZoneId();
                        offset = device.getLocationInfo().getGmt();
                        sunrise = device.getLocationInfo().getSunrise();
                        sunset = device.getLocationInfo().getSunset();
                    } else if (null != device.getNetLocation()) {
                        zoneId = device.getNetLocation().getZoneId();
                        offset = device.getNetLocation().getGmt();
                        sunrise = device.getNetLocation().getSunrise();
                        sunset = device.getNetLocation().getSunset();
                    }
                }
            }
        }
        // A group with no online device has its countdown cleared to 0 seconds.
        if(!isOnline && null != group.getCountdownTask()){
            group.getCountdownTask().setRestSeconds(0);
            Log.d("GroupCollection", "set count down：" + group.getCountdownTask().getRestSeconds());
        }
        group.setPowerOn(isPowerOn);
        group.setSunrise(sunrise);
        group.setSunset(sunset);
        group.setGmt(offset);
        group.setZoneId(zoneId);
        group.setOnline(isOnline);
        GroupNetController.getInstance().refreshGroupState(group);
        TimerGroupCollection.getInstance().queryTimer(group, null, null);
    }

    /**
     * Same effect as clearGroups but without locking on the list.
     */
    public void removeAllGroups() {
        if (wifiGroupList != null) {
            wifiGroupList.clear();
        }
    }

    /**
     * Looks the group up by id so the stored instance is removed; an unknown id does nothing. Only
     * the in-memory list changes, not SQL or the server.
     */
    public void removeGroup(String groupId) {
        WifiGroup group = getGroup(groupId);
        if (null != group) {
            wifiGroupList.remove(group);
        }
    }

    public void removeGroupListCallback(ObservableList.OnListChangedCallback<ObservableList<WifiGroup>> callback) {
        wifiGroupList.removeOnListChangedCallback(callback);
    }

    /**
     * A local-only group updates SQL and the object at once. An uploaded group is updated only
     * after the server call succeeds. A server error is ignored, so the icon stays as it was and
     * the caller is not told.
     */
    public void setGroupIcon(final WifiGroup wifiGroup, final String imageName) {
        if (null != wifiGroup) {
            if (!wifiGroup.getIsUpload()) {
                GroupSqlController.getInstance().setImageName(wifiGroup.getGroupId(), imageName);
                wifiGroup.setImageName(imageName);
            } else {
                GroupNetController.getInstance().setGroupIcon(wifiGroup.getGroupId(), imageName, new OnWebOperationListener() {
                    @Override
                    public void onSuccess() {
                        GroupSqlController.getInstance().setImageName(wifiGroup.getGroupId(), imageName);
                        wifiGroup.setImageName(imageName);
                    }

                    @Override
                    public void error(int code) {

                    }
                });
            }
        }
    }

    /**
     * Same flow as setGroupIcon, applied to the group name: a local change at once for local-only
     * groups, or only after server success, with server errors ignored.
     */
    public void setGroupName(final WifiGroup wifiGroup, final String groupName) {
        if (null != wifiGroup) {
            if (!wifiGroup.getIsUpload()) {
                GroupSqlController.getInstance().setGroupName(wifiGroup.getGroupId(), groupName);
                wifiGroup.setGroupName(groupName);
            } else {
                GroupNetController.getInstance().setGroupName(wifiGroup.getGroupId(), groupName, new OnWebOperationListener() {
                    @Override
                    public void onSuccess() {
                        GroupSqlController.getInstance().setGroupName(wifiGroup.getGroupId(), groupName);
                        wifiGroup.setGroupName(groupName);
                    }

                    @Override
                    public void error(int code) {

                    }
                });
            }
        }
    }
}
