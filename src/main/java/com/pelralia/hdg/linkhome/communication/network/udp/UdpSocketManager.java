/*
 * Owns the device's UDP sockets, one per local port, and holds the wifi and broadcast addresses
 * read by UdpSender and UdpReceiver. initialize must run first: it stores the application context,
 * creates the reference-counted multicast lock and registers for events, and openSocket refuses to
 * work while that lock is null. Each open socket holds one count on the lock and has its own
 * UdpReceiver thread. Releasing a socket closes it, drops that count and posts a disconnect event
 * on this manager's handler thread. Network-state and socket-error events arriving through
 * register close sockets, and destroy undoes initialize.
 */
package com.pelralia.hdg.linkhome.communication.network.udp;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.LocalNetworkEvent;
import com.pelralia.hdg.linkhome.communication.event.NetworkStateEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.network.state.NetworkStateManager;

import java.lang.ref.WeakReference;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * UDP套接字管理类.
 */
public class UdpSocketManager implements CallbackRegistrar {

    private static UdpSocketManager instance;


    private static final String handlerThreadName = UdpSocketManager.class.getCanonicalName()
            + ".HANDLER_THREAD_NAME";

    private static final String multicastLockName = UdpSocketManager.class.getCanonicalName()
            + ".WIFI_MULTICAST";

    private final Handler handler;

    /**
     * Maps a port to its socket. releaseSocket leaves the key with a null value and closeSocket
     * removes it, and getSocket and isPortOpen treat both as closed.
     */
    private final Map<Integer, DatagramSocket> sockets;

    /**
     * Holds the application context weakly. A null reference or a cleared one means the manager is
     * not initialized.
     */
    private WeakReference<Context> contextRef;

    /**
     * Created in initialize and nulled by destroy; openSocket reads null as not initialized.
     */
    private WifiManager.MulticastLock multicastLock;

    /**
     * wifiAddress is filled by findWifiAddress when wifi has a real address, and read back by
     * getWifiAddress.
     */
    private InetAddress wifiAddress;
    private InetAddress broadcastAddress;


    private UdpSocketManager() {
        HandlerThread handlerThread = new HandlerThread(handlerThreadName);
        handlerThread.start();
        // Socket events are posted to this handler's own thread.
        handler = new Handler(handlerThread.getLooper());
        sockets = new HashMap<>();
    }


    public static synchronized UdpSocketManager getInstance() {
        if (instance == null) {
            instance = new UdpSocketManager();
        }
        return instance;
    }


    /*
     * Convenience method for getting current Context.
     * NB: Recommend acquiring reference only for immediate need.
     */
    private Context getContext() {

        return contextRef == null ? null : contextRef.get();
    }


    /*
     * 关闭套接字相关资源.
     */
    private void releaseSocket(int port) {

        synchronized (sockets) {
            final DatagramSocket socket = sockets.get(port);
            if (socket != null) {
                // The key stays with a null value so the port reads as closed; closeSocket removes
                // it afterwards.
                sockets.put(port, null);

                if (!socket.isClosed()) {
                    socket.close();
                }
                socket.disconnect();
                // Balances the acquire made when openSocket stored this socket.
                multicastLock.release();

                // Notify listeners
                final LocalNetworkEvent evt =
                        new LocalNetworkEvent(LocalNetworkEvent.LocalNetworkCode.LOCAL_SOCKET_DISCONNECTED, port);
                // Posted instead of delivered inline, so listeners run on the handler thread after
                // this sockets lock is released.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        EventBus.getInstance().postEvent(evt);
                    }
                });
            }
        }
    }


    /*
     * 获取设备的广播地址
     *
     * @return The broadcast address of the device.
     */
    private InetAddress findBroadcastAddress() {
        // With no wifi connection there is no broadcast address. Otherwise NetUtil may return the
        // address named by the linkhome.lan.broadcast property, or null.
        if (!NetworkStateManager.getInstance().isWifiConnected()) {
            return null;
        }

        return NetUtil.getLocalBroadcastAddress();
    }


    /*
     * 获取当前设备已连接wifi属性的IP地址.
     *
     * @return The IP address for the device's active wifi connection.
     */
    private InetAddress findWifiAddress() {
        if (!NetworkStateManager.getInstance().isWifiConnected()) {
            return null;
        }

        InetAddress wifiAddr = null;
        Context context = getContext();
        if (context != null) {
            int ipAddr = NetUtil.getWifiIpAddress(context);
            // 0x0100007F is 127.0.0.1 in the little-endian form used by WifiInfo
            if (ipAddr != 0x0100007F) {
                try {
                    wifiAddr = NetUtil.intToInetAddress(ipAddr);
                    // Cached so that later getWifiAddress calls skip the lookup.
                    wifiAddress = wifiAddr;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else {
                // A localhost result clears the cache, so the next getWifiAddress call looks
                // again.
                wifiAddress = null;
            }
        }

        return wifiAddr;
    }


    /*
     * 刷新wifi的IP地址[如果当前已连接上的话]
     */
    private void refreshAddresses() {

        // Ignore return value; simply force addresses to update.
        findBroadcastAddress();
        findWifiAddress();
    }


    /*
     * 关闭所有套接字.
     */
    private void closeAllSockets() {

        synchronized (sockets) {
            // Keys are copied before the loop so releaseSocket can update the map while it runs.
            // The sockets lock is reentrant, so releaseSocket can take it again.
            Integer[] ports = sockets.keySet().toArray(new Integer[0]);
            for (int port : ports) {
                releaseSocket(port);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void register(BaseEvent event) {
        if (event instanceof NetworkStateEvent) {

            // 网络状态发生变化时，关闭所有已打开的套接字.
            closeAllSockets();

            // 重置网络地址（如果接收到了wifi已连上的事件）.
            if (((NetworkStateEvent) event).getNetworkState()
                    == NetworkStateManager.ConnectionState.WIFI_CONNECTED) {

                // 网络重新连接后，刷新当前设备的IP地址、广播地址信息.
                refreshAddresses();
            }
        } else if (event instanceof LocalNetworkEvent) {

            // 仅在已经打开的本地端口上进行处理.
            final int port = ((LocalNetworkEvent) event).getLocalPort();
            // Error events come from UdpSender when a send fails. Ports without an open socket are
            // ignored, and so is every other code, including the disconnect event this class
            // posts.
            final DatagramSocket socket = getSocket(port);

            if (socket != null) {
                switch (((LocalNetworkEvent) event).getNetworkCode()) {
                    case LOCAL_SOCKET_ERROR:

                        // 出现套接字错误时，关闭当前的套接字.
                        releaseSocket(port);
                        break;
                }
            }
        }
    }


    /**
     * 初始化UDP管理器.
     *
     * @param context The current Android context.
     * @return Whether the manger was correctly instantiated.
     */
    public boolean initialize(Context context) {

        if (context == null) {
            return false;
        } else {
            // A second call while the stored context is still alive returns false and changes
            // nothing.
            if (getContext() == null) {
                this.contextRef = new WeakReference<>(context.getApplicationContext());
            } else {
                return false;
            }
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // Cleared so a later initialize call can try again.
            this.contextRef = null;
            return false;
        }

        // 启用多播锁
        multicastLock = wifiManager.createMulticastLock(multicastLockName);
        // Reference counting lets each open socket take and release its own count.
        multicastLock.setReferenceCounted(true);

        // 获取设备当前的地址，并对内部属性赋值
        findBroadcastAddress();
        findWifiAddress();

        // 初始化完成，注册接收网络变化的事件
        EventBus.getInstance().addEventListener(this);

        return true;
    }


    /*
     * 关闭所有套接字.
     */
    public void destroy() {
        // Nothing to undo when initialize never ran or destroy already ran.
        if (contextRef == null) {
            return;
        }

        EventBus.getInstance().removeEventListener(this);
        synchronized (sockets) {
            for (int port : sockets.keySet().toArray(new Integer[0])) {
                closeSocket(port);
            }
        }

        wifiAddress = null;
        broadcastAddress = null;
        // With reference counting off, this single release drops the lock whatever count the
        // sockets left.
        multicastLock.setReferenceCounted(false);
        multicastLock.release();
        multicastLock = null;
        // Clearing the context lets initialize run again.
        contextRef = null;
    }


    /**
     * 打开指定UDP端口进行通信.
     *
     * @param port The port to open.
     * @return Whether UDP port was successfully opened.
     */
    public boolean openSocket(int port) {
        // A null multicast lock means initialize has not run, or destroy has.
        if (port < 0 || port > 65535 || multicastLock == null) {
            return false;
        }

        DatagramSocket socket = null;
        synchronized (sockets) {
            if (!NetworkStateManager.getInstance().isWifiConnected()) {
                return false;
            }

            // A live entry blocks reopening; a null entry left by releaseSocket does not.
            if (sockets.get(port) != null) {
                return false;
            }

            try {
                // Created unbound so that address reuse and broadcast can be set before bind.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setBroadcast(true);
                sockets.put(port, socket);
                // Each stored socket takes one lock count. releaseSocket gives it back, or the
                // bind-failure path below does.
                multicastLock.acquire();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        boolean result = false;
        if (socket != null) {
            // 套接字创建完毕，在其上绑定新的端口，并启动接收线程
            try {
                // Binding runs outside the map lock with the entry already stored, so isPortOpen
                // reports true during the bind.
                socket.bind(new InetSocketAddress(port));
                new Thread(new UdpReceiver(socket)).start();
            } catch (SocketException e) {
                // Undoes the map entry and the lock count taken above, so the port can be opened
                // again.
                sockets.put(port, null);
                multicastLock.release();
                e.printStackTrace();
                return false;
            }

            // 通知侦听者,通信通道已经打开.
            final LocalNetworkEvent evt =
                    new LocalNetworkEvent(LocalNetworkEvent.LocalNetworkCode.LOCAL_SOCKET_CONNECTED, port);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    EventBus.getInstance().postEvent(evt);
                }
            }, 100); // 延时100毫秒后通知
            result = true;
        }

        return result;
    }


    /**
     * 关闭特定端口的UDP连接.
     * 关闭端口后，侦听者会收到一个套接字断开的事件，以做相应的处理.
     *
     * @param port The port to close.
     */
    public void closeSocket(int port) {

        if (port < 0 || port > 65535) {
            return;
        }

        synchronized (sockets) {

            // releaseSocket does nothing for an absent or already-null entry; the remove then
            // clears the key either way.
            releaseSocket(port);

            sockets.remove(port);
        }
    }


    /*
     * Get the UDP socket if it's open.
     *
     * @param port The port corresponding to the socket.
     * @return The socket that corresponds to the given port (or null if the
     *         socket is not open).
     */
    DatagramSocket getSocket(int port) {
        // Returns null for an out-of-range port, an unknown port, or a port whose entry
        // releaseSocket nulled. UdpSender.sendPacket sends through this.
        return port < 0 || port > 65535 ? null : sockets.get(port);
    }


    /*
     * Get the device's current broadcast address.
     *
     * @return 本设备当前的广播地址（如果没有获取到返回null）
     */
    InetAddress getBroadcastAddress() {

        // Falls back to a fresh lookup whenever the field is null.
        return broadcastAddress == null ? findBroadcastAddress() : broadcastAddress;
    }


    /*
     * Get the device's active wifi IP.
     *
     * @return 本设备当前使用的从wifi得到的IP地址（如果没有获取到返回null）
     */
    InetAddress getWifiAddress() {

        // On a miss, findWifiAddress runs again and refills the cache if wifi has a real address.
        // UdpReceiver calls this for every datagram.
        return wifiAddress == null ? findWifiAddress() : wifiAddress;
    }


    /**
     * 判断本地存储的端口是否已打开.
     *
     * @param port The port for which to check openness.
     * @return Whether the port is open.
     */
    public boolean isPortOpen(int port) {

        // Same rule as getSocket. UdpSender.enqueueSend uses it to refuse sends on ports that are
        // not open.
        return port < 0 || port > 65535 ? false : sockets.get(port) != null;
    }


}
