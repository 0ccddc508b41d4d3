/*
 * Keeps an in-memory list of saved Wi-Fi accounts, mirrored in SQL through WifiSqlController and
 * keyed by the BSSID converted to a long. Each mutator writes SQL first and then updates the
 * matching in-memory object. initWifiAccounts replaces the list with the rows read back from SQL.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.wifi.WifiSqlController;
import com.pelralia.hdg.linkhome.storage.dao.WifiAccount;

import java.util.ArrayList;
import java.util.List;

public class WifiCollection {

    private static WifiCollection instance;

    private static final String TAG = WifiCollection.class.getSimpleName();

    /**
     * Returned directly by getWifiAccountList, so callers share and can change this same list.
     */
    private List<WifiAccount> wifiAccountList = new ArrayList<>();

    public synchronized static WifiCollection getInstance() {
        if (instance == null) {
            instance = new WifiCollection();
        }
        return instance;
    }

    public void addWifiAccount(String ssid, String pwd, String bssid) {
        // The BSSID is reduced to a long that serves as the account key in both SQL and the list.
        long macAddress = NetUtil.macToLong(bssid);
        WifiAccount account = new WifiAccount();
        account.setUsername(UserModel.getInstance().getUsername());
        account.setSSid(ssid);
        account.setPassword(pwd);
        account.setMacAddress(macAddress);

        // SQL is refreshed on every call; the list then either gains the new account or has its
        // existing entry updated, so a MAC never appears twice.
        WifiSqlController.getInstance().refreshDevice(account);

        WifiAccount wifiAccount = getAccount(macAddress);
        if (wifiAccount == null) {
            wifiAccountList.add(account);
        } else {
            wifiAccount.setPassword(pwd);
            wifiAccount.setSSid(ssid);
        }
    }

    public void deleteAccount(WifiAccount account) {
        WifiSqlController.getInstance().deleteAccount(account.getMacAddress());
        wifiAccountList.remove(account);
    }

    /**
     * Linear scan that returns the first account with an equal MAC, or null when none matches or
     * the list is empty.
     */
    public WifiAccount getAccount(long macAddr) {
        for (WifiAccount account : wifiAccountList) {
            Log.d(TAG, "old:" + account.getMacAddress() + ",new:" + macAddr);
            if (account.getMacAddress() == macAddr) {
                return account;
            }
        }
        return null;
    }

    public List<WifiAccount> getWifiAccountList() {
        return wifiAccountList;
    }

    public void initWifiAccounts() {
        // Cleared before reloading so repeated calls don't duplicate entries.
        if (wifiAccountList != null && wifiAccountList.size() > 0) {
            wifiAccountList.clear();
        }
        List<WifiAccount> list = WifiSqlController.getInstance().getWifiList();

        wifiAccountList.addAll(list);
    }

    /**
     * The SQL row is found by MAC, and the given name is stored as the account's SSID.
     */
    public void setWifiAccountName(WifiAccount account, String name) {
        WifiSqlController.getInstance().setWifiName(account.getMacAddress(), name);
        account.setSSid(name);
    }

    public void setWifiAccountPwd(WifiAccount account, String pwd) {
        WifiSqlController.getInstance().setWifiPwd(account.getMacAddress(), pwd);
        account.setPassword(pwd);
    }

}
