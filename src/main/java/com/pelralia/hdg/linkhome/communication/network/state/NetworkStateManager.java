/*
 * A singleton receiver, registered once with the application context, that rereads the active
 * network on each connectivity broadcast and compares it with the last state it kept.
 * isWifiConnected and isConnected read the system directly rather than the kept state.
 */
package com.pelralia.hdg.linkhome.communication.network.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.NetworkStateEvent;

/**
 * Tells whether the phone is connected, and over Wi-Fi, and posts a NetworkStateEvent whenever
 * that changes (the UDP and TCP managers then close their sockets).
 */
public class NetworkStateManager extends BroadcastReceiver {

    public enum ConnectionState {
        WIFI_CONNECTED, MOBILE_CONNECTED, DISCONNECTED
    }

    private static NetworkStateManager instance;

    /**
     * Null until initialize; until then readState reports DISCONNECTED.
     */
    private Context context;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    public static synchronized NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    /**
     * Starts watching connectivity, once per application context.
     */
    public synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing application contexts makes repeat calls from any activity of one app a no-op,
        // so the receiver is never registered twice.
        if (this.context != appContext) {
            this.context = appContext;
            // Read before registering, so a first broadcast reporting the same network posts no
            // event.
            state = readState();
            appContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private ConnectionState readState() {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionState.DISCONNECTED;
        }
        // Any connected network that is not Wi-Fi, for instance Ethernet, counts as
        // MOBILE_CONNECTED.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? ConnectionState.WIFI_CONNECTED : ConnectionState.MOBILE_CONNECTED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionState current = readState();
        // Only a real change is posted. A move from one Wi-Fi network to another reads
        // WIFI_CONNECTED both times and posts nothing.
        if (current != state) {
            state = current;
            EventBus.getInstance().postEvent(new NetworkStateEvent(current));
        }
    }

    public boolean isWifiConnected() {
        return readState() == ConnectionState.WIFI_CONNECTED;
    }

    public boolean isConnected() {
        return readState() != ConnectionState.DISCONNECTED;
    }
}
