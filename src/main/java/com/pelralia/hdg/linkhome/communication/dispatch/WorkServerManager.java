/*
 * The join runs as a chain of events on the bus. startNetwork posts connectTask, and the
 * connection reports back as a RemoteNetworkEvent. register then asks that server for the work
 * server. A WORK_SERVER_GOT event stores it in pendingAddress and connects or joins, and
 * WORK_SERVER_JOINED moves it into workServerAddress and sends the first heartbeat. Both addresses
 * are volatile, so a change made while handling an event is seen by callers on other threads.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.RemoteNetworkEvent;
import com.pelralia.hdg.linkhome.communication.event.WorkServerEvent;
import com.pelralia.hdg.linkhome.communication.network.tcp.TcpConnectionManager;
import com.pelralia.hdg.linkhome.communication.network.tcp.TcpSender;
import com.pelralia.hdg.linkhome.communication.protocol.ServerConfig;
import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.model.UserModel;

import java.net.InetSocketAddress;

/**
 * Joins the work server over TLS: connects to the configured server, asks it for the work server's
 * address (0x81), connects there if that is another one, and joins it with the account (0x82).
 * TCP sends go to the joined address, which is cleared when that connection ends.
 * The server is the setting linkhome.workserver.host (default ServerConfig.SERVER_HOST) and
 * linkhome.workserver.port; a blank host or no port means no work server.
 */
public class WorkServerManager implements CallbackRegistrar {

    private static final String THREAD_NAME = WorkServerManager.class.getCanonicalName() + ".NETWORK_THREAD_NAME";
    private static WorkServerManager instance;

    private final Handler handler;
    /**
     * Null until the join is confirmed, and again after that connection ends. MessageRouter and
     * sendRawCommand send here.
     */
    private volatile InetSocketAddress workServerAddress;
    /**
     * Got by 0x81 and not joined yet.
     */
    private volatile InetSocketAddress pendingAddress;

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            String host = System.getProperty("linkhome.workserver.host", ServerConfig.SERVER_HOST);
            // Integer.getInteger gives null when the property is missing or not a number, which
            // stops the connect.
            Integer port = Integer.getInteger("linkhome.workserver.port");
            if (TextUtils.isEmpty(host) || port == null) {
                // No retry is scheduled here; only another startNetwork call tries again.
                return;
            }
            TcpConnectionManager.getInstance().connect(new InetSocketAddress(host, port));
        }
    };

    private WorkServerManager() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Listening from construction on means the events of the first connection are already
        // caught. The instance never stops listening.
        EventBus.getInstance().addEventListener(this);
    }

    public static synchronized WorkServerManager getInstance() {
        if (instance == null) {
            instance = new WorkServerManager();
        }
        return instance;
    }

    /**
     * @return the joined work server, or null
     */
    public InetSocketAddress getWorkServerAddress() {
        return workServerAddress;
    }

    /**
     * Connects to the configured server after delayMs. A call replaces one still waiting.
     */
    public void startNetwork(long delayMs) {
        // For example, startNetwork(5000) followed by startNetwork(0) connects once, at once.
        handler.removeCallbacks(connectTask);
        handler.postDelayed(connectTask, delayMs);
    }

    /**
     * Hands the work server a MAC command (GatewayCommand.buildMacCommand) for a device being linked.
     */
    public boolean sendRawCommand(String mac, byte company, byte type, boolean lock) {
        return TcpSender.getInstance().send(workServerAddress, GatewayCommand.buildMacCommand(mac, company, type, lock));
    }

    private void join(InetSocketAddress address) {
        TcpSender.getInstance().send(address, GatewayCommand.buildCredentialsCommand(
                UserModel.getInstance().getUsername(), UserModel.getInstance().getPassword()));
    }

    @Override
    public void register(BaseEvent event) {
        if (event instanceof RemoteNetworkEvent) {
            InetSocketAddress address = ((RemoteNetworkEvent) event).getHostAddress();
            switch (((RemoteNetworkEvent) event).getNetworkCode()) {
                case REMOTE_NETWORK_CONNECTED:
                    // Only the awaited work server is joined; any other connection, the configured
                    // server included, is asked where the work server is. After a join clears
                    // pendingAddress, a reconnect to the same address therefore starts over with
                    // that question.
                    if (address.equals(pendingAddress)) {
                        join(address);
                    } else {
                        TcpSender.getInstance().send(address, GatewayCommand.queryGatewayStatus());
                    }
                    break;
                case REMOTE_NETWORK_DISCONNECTED:
                case REMOTE_NETWORK_CONNECT_FAILED:
                    // Only losing the joined server clears it and is reported; a failed configured
                    // or pending connection changes nothing here.
                    if (address.equals(workServerAddress)) {
                        workServerAddress = null;
                        EventBus.getInstance().postEvent(new WorkServerEvent(
                                WorkServerEvent.WorkServerCode.WORK_SERVER_DISCONNECTED, address));
                    }
                    break;
                default:
                    break;
            }
        } else if (event instanceof WorkServerEvent) {
            InetSocketAddress address = ((WorkServerEvent) event).getWorkServerAddress();
            switch (((WorkServerEvent) event).getWorkServerCode()) {
                case WORK_SERVER_GOT:
                    // Set before connecting, so the REMOTE_NETWORK_CONNECTED event of that address
                    // is recognized.
                    pendingAddress = address;
                    // When the work server is the one already connected, no CONNECTED event will
                    // come, so the join is sent now.
                    if (TcpConnectionManager.getInstance().isConnected(address)) {
                        join(address);
                    } else {
                        TcpConnectionManager.getInstance().connect(address);
                    }
                    break;
                case WORK_SERVER_JOINED:
                    pendingAddress = null;
                    workServerAddress = address;
                    // The first heartbeat; its reply keeps them going (HeartbeatManager).
                    TcpSender.getInstance().send(address, GatewayCommand.queryGatewayTime(null));
                    break;
                default:
                    break;
            }
        }
    }
}
