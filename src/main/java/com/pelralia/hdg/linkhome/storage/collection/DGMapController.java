/*
 * Reads and writes device-to-group mapping rows through a dao taken from the application's dao
 * session. Lookups turn rows into WifiDevice and WifiGroup objects by asking DeviceCollection and
 * GroupCollection, and most queries filter on the username from UserModel. Save and remove first
 * check for a row with the same username, device MAC and group id, so inserts add no duplicates
 * and deletes run only for rows that exist. refresh updates the isUpload flag on a group's row,
 * and deleteAll drops every row of the current user.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.DeviceGroupMap;
import com.pelralia.hdg.linkhome.storage.dao.DeviceGroupMapDao;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

import java.util.List;

public class DGMapController {

    private final static String TAG = DGMapController.class.getSimpleName();

    private final DeviceGroupMapDao deviceGroupMapDao;

    public static DGMapController instance;

    /**
     * Reads BaseApplication's dao session here, so the application instance must be ready before
     * the first getInstance call.
     */
    public DGMapController() {
        deviceGroupMapDao = BaseApplication.getInstance().getDaoSession().getDeviceGroupMapDao();
    }

    public static synchronized DGMapController getInstance() {
        if (instance == null) {
            instance = new DGMapController();
        }
        return instance;
    }


    /**
     * Builds a new list on each call; a row whose MAC is not found in DeviceCollection is skipped,
     * so three rows with one unknown MAC give two devices.
     */
    public ObservableList<WifiDevice> getDevices(String groupId) {
        List<DeviceGroupMap> list = deviceGroupMapDao.queryBuilder().
                where(DeviceGroupMapDao.Properties.Username.eq(UserModel.getInstance().getUsername())).
                where(DeviceGroupMapDao.Properties.GroupId.eq(groupId)).build().list();

        ObservableList<WifiDevice> devices = new ObservableArrayList<>();
        for (DeviceGroupMap deviceGroup : list) {
            WifiDevice device = DeviceCollection.getInstance().getDevice(deviceGroup.getDeviceMac());
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * When a device maps to several groups, only the first row's group is returned; with no row
     * the result stays null.
     */
    public WifiGroup getGroup(long deviceMac) {
        WifiGroup group = null;
        List<DeviceGroupMap> groups = deviceGroupMapDao.queryBuilder()
                .where(DeviceGroupMapDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .where((DeviceGroupMapDao.Properties.DeviceMac.eq(deviceMac))).build().list();
        if (groups.size() != 0) {
            String groupId = groups.get(0).getGroupId();
            group = GroupCollection.getInstance().getGroup(groupId);

        }

        return group;
    }


    /**
     * Matches on all three keys taken from the given map, including its own username rather than
     * the current user's.
     */
    private boolean isMapExist(DeviceGroupMap groupMap) {
        List<DeviceGroupMap> maps = deviceGroupMapDao.queryBuilder()
                .where(DeviceGroupMapDao.Properties.Username.eq(groupMap.getUsername()))
                .where(DeviceGroupMapDao.Properties.DeviceMac.eq(groupMap.getDeviceMac()))
                .where(DeviceGroupMapDao.Properties.GroupId.eq(groupMap.getGroupId())).build().list();
        return maps.size() > 0;
    }


    /**
     * Issues the delete only when an equal username, MAC and group row is found.
     */
    public void removeGroupDeviceMap(DeviceGroupMap groupMap) {
        if (isMapExist(groupMap)) {
            deviceGroupMapDao.delete(groupMap);
        }
    }

    /**
     * Skips the insert when the same username, MAC and group triple already exists, which keeps
     * one row per triple.
     */
    public void saveGroupDeviceMap(DeviceGroupMap groupMap) {
        if (!isMapExist(groupMap)) {
            deviceGroupMapDao.insert(groupMap);
        }
    }

    public void deleteDG(String groupId, long deviceMac) {
    }

    //刷新isUpload状态
    public void refresh(String groupId, boolean isUpload) {
        List<DeviceGroupMap> list = deviceGroupMapDao.queryBuilder()
                .where(DeviceGroupMapDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .where(DeviceGroupMapDao.Properties.GroupId.eq(groupId)).build().list();

        // Acts only when exactly one row exists for the group; zero rows or two or more leave
        // everything unchanged.
        if (list.isEmpty() || list.size() > 1) {
            return;
        }
        DeviceGroupMap groupMap = list.get(0);
        if (groupMap != null) {
            // Parsed as (!stored) == isUpload, which is true only when the stored flag differs:
            // stored false and isUpload true gives true == true, so the row updates; stored true
            // and isUpload true gives false == true, so no write.
            if (!groupMap.getIsUpload() == isUpload) {
                groupMap.setIsUpload(isUpload);
                deviceGroupMapDao.update(groupMap);
            }
        }
    }

    public void deleteAll() {
        // Limited to the current user's rows, which are removed together by one deleteInTx call.
        List<DeviceGroupMap> list = deviceGroupMapDao.queryBuilder().where(DeviceGroupMapDao.Properties.Username.eq(UserModel.getInstance().getUsername())).build().list();
        deviceGroupMapDao.deleteInTx(list);
    }

}
