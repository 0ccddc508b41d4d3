/*
 * Binding returns the LocalBinder, whose getService hands the running instance to the activity.
 * onCreate initializes the network state, UDP and TCP managers, subscribes to the bus, and only
 * then opens the UDP channel. The service then reopens the channel whenever Wi-Fi comes back.
 */
package com.pelralia.hdg.linkhome.communication.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.dispatch.DeviceSearchScheduler;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.NetworkStateEvent;
import com.pelralia.hdg.linkhome.communication.network.state.NetworkStateManager;
import com.pelralia.hdg.linkhome.communication.network.tcp.TcpConnectionManager;
import com.pelralia.hdg.linkhome.communication.network.udp.UdpSocketManager;

/**
 * The service every CommunicationActivity binds. Created, it starts the channels: the UDP socket
 * of the LAN (whose opening starts the device search) and the TCP manager of the work server.
 * A network change closes every socket, so the UDP channel is opened again when Wi-Fi returns.
 * When the last activity unbinds, the channels close.
 */
public class CommunicationService extends Service implements CallbackRegistrar {

    private final IBinder binder = new LocalBinder();

    /**
     * Local binding only: clients in the same process get the service object itself.
     */
    public class LocalBinder extends Binder {
        public CommunicationService getService() {
            return CommunicationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkStateManager.getInstance().initialize(this);
        UdpSocketManager.getInstance().initialize(this);
        TcpConnectionManager.getInstance().init(this);
        // Subscribed before the first open, so a Wi-Fi event arriving during start-up is not
        // missed.
        EventBus.getInstance().addEventListener(this);
        DeviceSearchScheduler.getInstance().openUdpChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void register(BaseEvent event) {
        // Only Wi-Fi reopens the channel; a mobile or lost connection leaves UDP closed until
        // Wi-Fi comes back.
        if (event instanceof NetworkStateEvent && ((NetworkStateEvent) event).getNetworkState()
                == NetworkStateManager.ConnectionState.WIFI_CONNECTED) {
            DeviceSearchScheduler.getInstance().openUdpChannel();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribed first, so no network event arriving while the channels close reopens the
        // UDP channel.
        EventBus.getInstance().removeEventListener(this);
        UdpSocketManager.getInstance().destroy();
        TcpConnectionManager.getInstance().shutdown();
        super.onDestroy();
    }
}
