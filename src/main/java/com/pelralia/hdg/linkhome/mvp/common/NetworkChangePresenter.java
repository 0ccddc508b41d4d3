/*
 * Watches connectivity broadcasts and feeds the login view. While Wi-Fi is connected it fills the
 * account fields with the network's SSID and BSSID; otherwise it sends the view home. Call
 * register and unregister in pairs on the same Context.
 */
package com.pelralia.hdg.linkhome.mvp.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.pelralia.hdg.linkhome.contract.LoginContract;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

public class NetworkChangePresenter extends FocusStatePresenter<LoginContract.View2> implements LoginContract.Presenter {

    private static final String TAG = NetworkChangePresenter.class.getSimpleName();

    /**
     * Runs on every connectivity change and calls the view without a null check, so it must only
     * be registered while a view is attached.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isWifiConnected()) {
                String ssid = NetworkUtil.getWifiSsid();
                String mac = NetworkUtil.getWifiBssid();
                Log.d(TAG, "name:" + ssid + ",mac:" + mac);
                view.fillAccount(ssid, mac);
            } else {
                view.navigateHome();
            }
        }
    };

    public void register(Context context) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Android throws IllegalArgumentException if the receiver is not currently registered on this
     * Context.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }

}
