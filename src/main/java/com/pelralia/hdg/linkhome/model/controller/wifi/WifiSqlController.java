/*
 * Stores the user's Wi-Fi accounts in a local database through WifiAccountDao and filters every
 * query by the username UserModel holds at call time. Single-account deletes and updates all begin
 * with querySingleWifiAccount, which matches a MAC address within that user's rows. refreshDevice
 * inserts a new account or updates an existing one, and deleteAllAccount removes the user's whole
 * list. Because the username is read again on each call, switching users changes which rows the
 * lookups see.
 */
package com.pelralia.hdg.linkhome.model.controller.wifi;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.storage.dao.WifiAccount;
import com.pelralia.hdg.linkhome.storage.dao.WifiAccountDao;

import java.util.List;

public class WifiSqlController {

    private static final String TAG = WifiSqlController.class.getSimpleName();

    public static WifiSqlController instance;

    private final WifiAccountDao wifiAccountDao;

    public WifiSqlController() {
        // The DAO comes from the application's DaoSession, so the application must be set up
        // before the first instance is built.
        wifiAccountDao = BaseApplication.getInstance().getDaoSession().getWifiAccountDao();
    }

    public static WifiSqlController getInstance() {
        if (instance == null) {
            instance = new WifiSqlController();
        }
        return instance;
    }

    /**
     * 删除单个账号
     */
    public void deleteAccount(long macAddress) {
        WifiAccount wifiAccount = querySingleWifiAccount(macAddress);
        if (wifiAccount != null) {
            wifiAccountDao.delete(wifiAccount);
        }
    }

    /**
     * 删除全部账号
     */
    public void deleteAllAccount() {
        List<WifiAccount> wifiAccountList = this.getWifiList();
        // deleteInTx removes the listed rows in one transaction; an empty list deletes nothing.
        wifiAccountDao.deleteInTx(wifiAccountList);
    }

    /**
     * 获取全部账号
     */
    public List<WifiAccount> getWifiList() {
        return wifiAccountDao.queryBuilder().where(WifiAccountDao.Properties.Username.eq(UserModel.getInstance().getUsername())).build().list();
    }

    /**
     * 通过macAddress查询
     */
    public WifiAccount querySingleWifiAccount(long macAddress) {
        List<WifiAccount> list = wifiAccountDao.queryBuilder()
                .where(WifiAccountDao.Properties.MacAddress.eq(macAddress))
                .where(WifiAccountDao.Properties.Username.eq(UserModel.getInstance().getUsername())).build().list();
        // If several rows match, the first one is returned; no match gives null, and every caller
        // here checks for that.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 刷新账号信息
     */
    public void refreshDevice(WifiAccount wifiAccount) {
        WifiAccount wifiAccount1 = this.querySingleWifiAccount(wifiAccount.getMacAddress());
        if (wifiAccount1 == null) {
            // A new account is inserted as given, so later lookups find it only if its stored
            // username equals the current user's.
            wifiAccountDao.insert(wifiAccount);
        } else {
            // For an existing row, only the password and SSID are copied from the argument; its
            // other fields are ignored.
            wifiAccount1.setPassword(wifiAccount.getPassword());
            wifiAccount1.setSSid(wifiAccount.getSSid());
            wifiAccountDao.update(wifiAccount1);
        }
    }

    /**
     * 设置wifi名称
     */
    public void setWifiName(long id, String wifiName) {
        // The id is matched against the MacAddress column; if no row exists, nothing is written.
        WifiAccount wifiAccount = querySingleWifiAccount(id);
        if (wifiAccount != null) {
            wifiAccount.setSSid(wifiName);
            wifiAccountDao.update(wifiAccount);
        }
    }

    /**
     * 设置wifi密码
     */
    public void setWifiPwd(long id, String wifiPwd) {
        WifiAccount wifiAccount = querySingleWifiAccount(id);
        if (wifiAccount != null) {
            wifiAccount.setPassword(wifiPwd);
            wifiAccountDao.update(wifiAccount);
        }
    }

}
