/*
 * Keeps WifiDevice rows in the local database through a WifiDeviceDao taken from the application's
 * DAO session. Every query filters on the current user name from UserModel, so each user only
 * reads, changes or deletes their own devices, and a device is found by its MAC address held as a
 * long. The single-field setters look the row up with querySingleDevice, change one field and
 * update it, doing nothing when no row matches; refreshDevice with an upload flag inserts the row
 * instead when it is missing.
 */
package com.pelralia.hdg.linkhome.model.controller.device;

import android.text.TextUtils;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiDeviceDao;

import java.util.List;

public class DeviceSqlController {
    private static final String TAG = DeviceSqlController.class.getSimpleName();
    /**
     * The DAO is fetched when the singleton is constructed, so the application's DAO session must
     * exist before the first getInstance.
     */
    private final WifiDeviceDao wifiDeviceDao = BaseApplication.getInstance().getDaoSession().getWifiDeviceDao();
    public static  DeviceSqlController instance;

    public static DeviceSqlController getInstance(){
        if(instance==null){
            instance=new DeviceSqlController();
        }
        return instance;
    }

    /**
     * 添加设备列表
     */
    public void addDevices(List<WifiDevice> wifiDevices) {
        // Inserts the whole list in one transaction; no user or duplicate checks are made here.
        wifiDeviceDao.insertInTx(wifiDevices);
    }


    /**
     * 仅仅删除数据库中，不理会SDK内部
     */

    public void deleteDevice(long macAddress) {
        // Only a row owned by the current user is deleted; an unknown MAC does nothing.
        WifiDevice device = querySingleDevice(macAddress);
        if (device != null) {
            wifiDeviceDao.delete(device);
        }
    }

    /**
     * 删除当前用户的所有设备数据
     */
    public void deleteDevices() {
        // Deletes only the current user's rows; devices of other users stay.
        List<WifiDevice> list = queryDeviceList();
        wifiDeviceDao.deleteInTx(list);
    }

    /**
     * 根据用户名查询列表
     */
    public List<WifiDevice> queryDeviceList() {
        List<WifiDevice> list = wifiDeviceDao.queryBuilder()
                .where(WifiDeviceDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .build()
                .list();
        // Each loaded device's queue gets its MAC as device id, so queues are wired up after
        // loading; an empty result skips the loop.
        if (list != null && list.size() > 0) {
            for (WifiDevice device : list) {
                device.getDeviceQueue().setDeviceId(device.getMacAddressLong());
            }
        }
        return list;
    }

    public WifiDevice querySingleDevice(long macAddress) {
        List<WifiDevice> list = wifiDeviceDao.queryBuilder()
                .where(WifiDeviceDao.Properties.MacAddressLong.eq(macAddress))
                .where(WifiDeviceDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .build()
                .list();
        // When several rows match, the first one the query returns is used.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 查询未上传成功的设备
     */
    public List<WifiDevice> queryUnUploadData() {
        List<WifiDevice> devices = wifiDeviceDao.queryBuilder()
                .where(WifiDeviceDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .where(WifiDeviceDao.Properties.IsUploadSuccess.eq(false))
                .build().list();
        return devices;
    }
    /**
     * 查询已上传成功的设备
     */
    public List<WifiDevice> queryUploadData() {
        List<WifiDevice> devices = wifiDeviceDao.queryBuilder()
                .where(WifiDeviceDao.Properties.Username.eq(UserModel.getInstance().getUsername()))
                .where(WifiDeviceDao.Properties.IsUploadSuccess.eq(true))
                .build().list();
        return devices;
    }

    /**
     * 刷新设备状态
     */
    public void refreshDevice(WifiDevice device) {
        // The lookup only checks that a row exists; the passed object is written, not the one
        // found, and a missing row means no write.
        WifiDevice wifiDevice = querySingleDevice(device.getMacAddressLong());
        if (wifiDevice != null) {
            wifiDeviceDao.update(device);
        }

    }
    /**
     * 刷新设备状态
     */
    public void refreshDevice(WifiDevice device,boolean isUpload) {
        // The flag is set before the write so it is saved on both paths, making this an
        // insert-or-update.
        device.setIsUploadSuccess(isUpload);
        WifiDevice wifiDevice = querySingleDevice(device.getMacAddressLong());
        if (wifiDevice == null) {
            wifiDeviceDao.insert(device);
        }else{
            wifiDeviceDao.update(device);
        }

    }

    /**
     * 设置设备名
     */
    public void setDeviceName(long macAddress, String deviceName) {
        WifiDevice device = querySingleDevice(macAddress);
        if (device != null) {
            device.setDeviceName(deviceName);
            wifiDeviceDao.update(device);
        }
    }

    /**
     * 设置设备排序
     */
    public void setDeviceOrder(long macAddress, int order) {
        WifiDevice device = querySingleDevice(macAddress);
        if (device != null) {
            device.setOrderNum(order);
            wifiDeviceDao.update(device);
        }
    }

    /**
     * 设置设备类型
     */
    public void setDeviceType(long macAddress, byte type) {
        WifiDevice device = querySingleDevice(macAddress);
        if (device != null) {
            device.setDeviceType(type);
            wifiDeviceDao.update(device);
        }
    }

    /**
     * 设置设备图片
     */
    public void setImageName(long macAddress, String imageName) {
        WifiDevice device = querySingleDevice(macAddress);
        if (device != null) {
            device.setImageName(imageName);
            wifiDeviceDao.update(device);
        }
    }

    public void setSoftVersion(long macAddress, String version) {
        WifiDevice device = querySingleDevice(macAddress);
        // A null, empty or unchanged version causes no write.
        if (device != null && !TextUtils.isEmpty(version) && !version.equals(device.getSoftwareVersion())) {
            device.setSoftwareVersion(version);
            wifiDeviceDao.update(device);
        }
    }


    /**
     * 存储设备最近状态
     */
    public void storageDeviceState(long macAddress) {
        WifiDevice device = querySingleDevice(macAddress);
        if (device != null) {
            // Snapshots the current TCP online and power states into the last-known fields so they
            // are kept across reloads.
            device.setLastOnline(device.isTcpOnline());
            device.setLastPowerOn(device.getSocketStates().isPowerOn());
            wifiDeviceDao.update(device);
        }
    }


}
