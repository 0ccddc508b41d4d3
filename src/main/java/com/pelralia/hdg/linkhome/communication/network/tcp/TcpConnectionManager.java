/*
 * Keeps one TLS socket per server address in a map. connect creates and records a socket under the
 * map lock, then connects it on a new thread with a 20000 ms timeout. On success a TcpReceiver
 * thread starts reading; on failure REMOTE_NETWORK_CONNECT_FAILED is posted. Closing nulls the map
 * entry, closes the socket and posts REMOTE_NETWORK_DISCONNECTED from the handler thread. Network
 * state events close every connection, and REMOTE_NETWORK_ERROR closes the affected one. init must
 * succeed before connect can do anything.
 */
package com.pelralia.hdg.linkhome.communication.network.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.NetworkStateEvent;
import com.pelralia.hdg.linkhome.communication.event.RemoteNetworkEvent;
import com.pelralia.hdg.linkhome.communication.network.ssl.SslContextFactory;
import com.pelralia.hdg.linkhome.communication.network.state.NetworkStateManager;
import com.pelralia.hdg.linkhome.model.UserModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * 管理socket连接
 */
public class TcpConnectionManager implements CallbackRegistrar {
    private static final String TAG = TcpConnectionManager.class.getSimpleName();
    private static final String HANDLER_THREAD_NAME = TcpConnectionManager.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    private static TcpConnectionManager instance;
    private final Handler handler;
    /**
     * A null value means the connection was closed but the key kept; a missing key means it was
     * never connected or was disconnected.
     */
    private final Map<InetSocketAddress, SSLSocket> sockets;
    private SSLContext sslContext;
    /**
     * Weak, so the manager does not keep the application context alive; init also reads it to tell
     * whether it already ran.
     */
    private WeakReference<Context> appContextRef;

    private TcpConnectionManager() {
        HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        sockets = new HashMap<InetSocketAddress, SSLSocket>();
    }

    /**
     * 获取单例
     *
     * @return TcpConnectionManager
     */
    public synchronized static TcpConnectionManager getInstance() {
        if (instance == null) {
            instance = new TcpConnectionManager();
        }
        return instance;
    }

    private Context getContext() {
        return appContextRef == null ? null : appContextRef.get();
    }

    /**
     * Keys are copied first because closeConnection writes to the map during the loop.
     */
    private void closeAllConnections() {
        Log.d(TAG,"tcp断开连接--onNetworkDisconnected");
        synchronized (sockets) {
            InetSocketAddress[] addresses = sockets.keySet().toArray(new InetSocketAddress[0]);
            for (InetSocketAddress address : addresses) {
                closeConnection(address);
            }
        }
    }

    private void closeConnection(InetSocketAddress address) {
        Log.d(TAG,"tcp断开连接--关闭通道");
        if (address == null) {
            return;
        }
        synchronized (sockets) {
            SSLSocket socket = sockets.get(address);
            if (socket != null) {
                // Nulled before the event is posted, so when REMOTE_NETWORK_DISCONNECTED comes
                // back through register, getSocket returns null and the event is ignored.
                sockets.put(address, null);
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final RemoteNetworkEvent event = new RemoteNetworkEvent(
                        RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_DISCONNECTED, address);
                // Posting defers delivery to the handler thread, outside this call's hold on the
                // sockets lock.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().postEvent(event);
                    }
                });
            }
        }
    }

    @Override
    public void register(BaseEvent event) {
        if (event instanceof NetworkStateEvent) {
            // Any network state event, whatever its value, closes every connection.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeAllConnections();
                }
            });
        } else if (event instanceof RemoteNetworkEvent) {
            final InetSocketAddress address = ((RemoteNetworkEvent) event).getHostAddress();
            // Events for addresses without a live socket are dropped, including this class's own
            // disconnect events.
            if (getSocket(address) == null) {
                return;
            }
            switch (((RemoteNetworkEvent) event).getNetworkCode()) {
                case REMOTE_NETWORK_ERROR:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG,"tcp断开连接--REMOTE_NETWORK_ERROR");
                            closeConnection(address);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param context Context
     * @return true if initialized successfully
     */
    public boolean init(Context context) {
        // Returns false for a null context, or when a still-live context shows init already ran.
        // After shutdown it can run again.
        if (context == null || getContext() != null) {
            return false;
        }
        appContextRef = new WeakReference<Context>(context.getApplicationContext());
        // Builds the TLS context from two raw certificate resources; connect refuses to work until
        // this is set.
        sslContext = SslContextFactory.create(context.getResources().openRawResource(R.raw.root),
                context.getResources().openRawResource(R.raw.gs_intermediate_ca));
        EventBus.getInstance().addEventListener(this);
        return true;
    }

    /**
     * @param address InetSocketAddress
     * @return true if tcp connection was requested
     */
    public boolean connect(final InetSocketAddress address) {
        // True only means a connect attempt started. The outcome arrives as an event:
        // REMOTE_NETWORK_CONNECTED from TcpReceiver, or REMOTE_NETWORK_CONNECT_FAILED from here.
        if (address == null || sslContext == null) {
            return false;
        }
        SSLSocket socket = null;
        synchronized (sockets) {
            if (!NetworkStateManager.getInstance().isConnected()) {
                return false;
            } else if (sockets.get(address) != null) {
                // to avoid duplicated action
                return false;
            }
            try {
                socket = (SSLSocket) sslContext.getSocketFactory().createSocket();
                socket.setTcpNoDelay(true);
                // The unconnected socket is stored under the lock, so a second connect for the
                // same address while this one is pending returns false.
                sockets.put(address, socket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (socket == null) {
            return false;
        }
        final SSLSocket connectingSocket = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isConnect = false;
                try {
                    // Blocks up to 20000 ms on this thread; on success a TcpReceiver thread starts
                    // reading and announces the connection.
                    connectingSocket.connect(address, 20000);
                    new Thread(new TcpReceiver(connectingSocket)).start();
                    isConnect = true;
                } catch (IOException e) {
                    // Nulling the entry lets a later connect retry this address.
                    sockets.put(address, null);
                    isConnect = false;
                    e.printStackTrace();
                }
                if (!isConnect) {
                    Log.d(TAG,"tcp断开连接--获取工作服务器失败");
                    UserModel.getInstance().isTcpInit = true;
                    EventBus.getInstance().postEvent(new RemoteNetworkEvent(
                            RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECT_FAILED, address));
                }
            }
        }).start();
        return true;
    }

    public void shutdown() {
        Log.d(TAG,"tcp断开连接--finish");
        // The listener is removed first so no further events trigger closes. The disconnects run
        // later on the handler thread, while sslContext and the context reference are cleared at
        // once, so connect fails and init may run again.
        EventBus.getInstance().removeEventListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (sockets) {
                    InetSocketAddress[] addresses = sockets.keySet().toArray(new InetSocketAddress[0]);
                    for (InetSocketAddress address : addresses) {
                        disconnect(address);
                    }
                }
            }
        });
        sslContext = null;
        appContextRef = null;
    }

    public void disconnect(InetSocketAddress address) {
        Log.d(TAG,"tcp断开连接--disconnectFromServer");
        if (address != null) {
            synchronized (sockets) {
                // Unlike closeConnection alone, this also removes the key.
                closeConnection(address);
                sockets.remove(address);
            }
        }
    }

    SSLSocket getSocket(InetSocketAddress serverAddress) {
        return serverAddress == null ? null : sockets.get(serverAddress);
    }

    public boolean isConnected(InetSocketAddress address) {
        if (address != null) {
            SSLSocket sock = getSocket(address);
            if (sock != null) {
                // Closed sockets are nulled in the map, so a socket is reported connected only
                // while it is still mapped.
                return sock.isConnected();
            }
        }
        return false;
    }
}
