/*
 * Runs Wi-Fi smart-link provisioning for a device identified by its MAC address, and fills in the
 * view from saved Wi-Fi credentials. A connectivity receiver looks up the current network by BSSID
 * and passes the SSID and any saved password to the view, or asks it to start smart link when
 * Wi-Fi is not connected. startLinking starts the multicast linker and a device search for the
 * MAC, and cancelLinking stops both. The presenter is the linker's listener while linking, so
 * onLinked, onCompleted and onTimeOut forward the linker's events to the view.
 * registerNetworkReceiver and unregisterNetworkReceiver must be called in pairs with the same
 * context.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.dispatch.DeviceSearchScheduler;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.SmartLinkContract;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.WifiCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiAccount;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

public class WifiSmartLinkPresenter extends FocusStatePresenter<SmartLinkContract.View2> implements SmartLinkContract.Presenter {

    private static final String logTag = WifiSmartLinkPresenter.class.getSimpleName();
    /**
     * Created once in the constructor so the same instance can be registered and unregistered.
     */
    private final BroadcastReceiver wifiReceiver;
    private ISmartLinker smartLinker;
    /**
     * MAC of the device being provisioned, shown in the log as formatted text and used as the
     * search and cancel key.
     */
    public long macAddress = 0;
    /**
     * Guards startLinking against a second start; it is reset only in stopLinking.
     */
    private boolean linking = false;

    /**
     * The linker is a shared singleton, so settings made here apply to every user of
     * MulticastSmartLinker.
     */
    public WifiSmartLinkPresenter(long macAddress) {
        this.macAddress = macAddress;
        Log.d(logTag, "macAddress:" + NetUtil.formatMac(macAddress));
        smartLinker = MulticastSmartLinker.getInstance();
        // The same timeout is set again in startLinking before each start.
        smartLinker.setTimeoutPeriod(60 * 1000);
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Fires on every connectivity broadcast, so the view may be refilled several times
                // while the user is on this screen.
                if (NetworkUtil.isWifiConnected()) {
                    // Despite the variable name, this holds the BSSID; the SSID is wifiName.
                    String ssid = NetworkUtil.getWifiBssid();
                    String wifiName = NetworkUtil.getWifiSsid();
                    // Saved accounts are keyed by the BSSID converted to a long, so a known SSID
                    // on a different access point counts as unknown.
                    long bssidLong = NetUtil.macToLong(ssid);
                    WifiAccount account = WifiCollection.getInstance().getAccount(bssidLong);
                    // An unknown network is shown with an empty password for the user to fill in.
                    if (account == null) {
                        view.showConfigResult(wifiName, "", ssid);
                    } else {
                        // Same access point with a new name: the saved account is renamed, keeping
                        // its password.
                        if (!wifiName.equals(account.getSSid())) {
                            //BSSID associated to a SSID changed
                            WifiCollection.getInstance().setWifiAccountName(account, wifiName);
                        }
                        view.showConfigResult(wifiName, account.getPassword(), ssid);
                    }
                } else {
                    // Without Wi-Fi there is nothing to fill in, so the view is told to start
                    // smart link.
                    view.startSmartLink();
                }
            }
        };
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        view.onLinked(module);
    }

    @Override
    public void onCompleted() {
        Log.d(logTag, "配置完成");
        view.onCompleted();
        // The device search for the MAC is started again after completion; the 19 passed along is
        // a setting of DeviceSearchScheduler.
        DeviceSearchScheduler.getInstance().startDeviceTask(macAddress, 3000, 3000, 19);
    }

    @Override
    public void onTimeOut() {
        Log.d(logTag, "配置超时");
        view.onTimeOut();
    }

    /**
     * Detaching the listener after stop keeps later linker events from reaching this presenter.
     */
    private void stopLinking() {
        linking = false;
        view.hideLoading();
        // stopLinking does not cancel the device search; cancelLinking does that.
        smartLinker.stop();
        smartLinker.setOnSmartLinkListener(null);
    }

    /**
     * Listens for the connectivity-change broadcast; it must be undone with
     * unregisterNetworkReceiver.
     */
    public void registerNetworkReceiver(Context context) {
        context.registerReceiver(wifiReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public void startLinking(String currentSSID, String pwd) {
        // A repeated call while linking does nothing; because onCompleted and onTimeOut do not
        // clear linking, a new start after them needs cancelLinking first.
        if (!linking) {
            try {
                view.showLoading();
                // Allows one new device to be accepted during this provisioning run.
                DeviceCollection.getInstance().setAllowFindNewDeviceCount(1);
                WorkServerManager.getInstance().sendRawCommand(currentSSID, (byte) 2, (byte) 0, true);
                // The listener is attached before start so no early event is missed.
                smartLinker.setOnSmartLinkListener(this);
                smartLinker.setTimeoutPeriod(60 * 1000);
                smartLinker.start(BaseApplication.getInstance().getContext(), pwd, currentSSID);
                // linking is set only after start succeeds; if start throws, it stays false and a
                // retry is allowed.
                linking = true;
                DeviceSearchScheduler.getInstance().startDeviceTask(macAddress, 3000, 3000, 19);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(logTag, "exception：" + e.toString());
            }
        }
    }

    public void saveWifiAccount(String currentSSID, String pwd, String bssid) {
        WifiCollection.getInstance().addWifiAccount(currentSSID, pwd, bssid);
    }

    /**
     * Stops the linker, hides loading and cancels the device search started for this MAC.
     */
    public void cancelLinking() {
        stopLinking();
        DeviceSearchScheduler.getInstance().cancelDeviceTask(macAddress);
    }

    /**
     * Android throws IllegalArgumentException if the receiver was not registered with this
     * context.
     */
    public void unregisterNetworkReceiver(Context context) {
        context.unregisterReceiver(wifiReceiver);
    }
}
