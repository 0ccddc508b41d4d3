/*
 * Sends bytes over TLS connections owned by TcpConnectionManager. send checks its arguments and
 * that the address is connected, then queues a request to one HandlerThread. There writeRequest
 * looks the socket up again and writes and flushes the payload. A write failure posts
 * REMOTE_NETWORK_ERROR, which TcpConnectionManager answers by closing that connection. Writes go
 * out one at a time, in the order send was called.
 */
package com.pelralia.hdg.linkhome.communication.network.tcp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.RemoteNetworkEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.HexUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;

/**
 * tcp 数据发送器
 */
public class TcpSender {
    private static final String TAG = TcpSender.class.getSimpleName();
    private static final String THREAD_NAME = TcpSender.class.getCanonicalName() + ".SEND_THREAD_NAME";
    private static TcpSender instance;
    private Handler handler;

    private TcpSender() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new SendHandler(thread.getLooper());
    }

    /**
     * 获取此类的单例
     *
     * @return TcpSender
     */
    public synchronized static TcpSender getInstance() {
        if (instance == null) {
            instance = new TcpSender();
        }
        return instance;
    }

    /**
     * @param address {@code InetSocketAddress}
     * @param content 数据
     * @return true如果数据发送有效
     */
    public boolean send(InetSocketAddress address, byte[] content) {
        // Null or empty content is rejected; true only means the write was queued, not that it
        // succeeded.
        if (address == null || content == null || content.length == 0) {
            return false;
        }
        if (!TcpConnectionManager.getInstance().isConnected(address)) {
            return false;
        } else {
            handler.sendMessage(Message.obtain(null, SendHandler.MSG_SEND_DATA,
                    new SendRequest(address, content)));
            return true;
        }
    }

    /**
     * Synchronized on this sender, so writes never overlap even if it is called from outside the
     * send thread.
     */
    private synchronized boolean writeRequest(SendRequest req) {
        boolean sent = false;
        // The connection may have closed since send checked it; a null socket makes this a silent
        // no-op that returns false.
        SSLSocket socket = TcpConnectionManager.getInstance().getSocket(req.address);
        if (socket != null) {
            try {
                OutputStream os = socket.getOutputStream();
                os.write(req.payload);
                os.flush();
                Log.i(TAG, "Server: " + req.address
                        + " data: " + HexUtils.toHex(req.payload, true, new int[]{0, 1, 7, 9, 11, 12, 13, 15}));
                sent = true;
            } catch (IOException e) {
                e.printStackTrace();
                EventBus.getInstance().postEvent(new RemoteNetworkEvent(
                        RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_ERROR, req.address));
            }
        }
        return sent;
    }

    private class SendRequest {
        InetSocketAddress address;
        /**
         * The array is stored by reference, so changes the caller makes before the write goes out
         * are sent.
         */
        byte[] payload;

        public SendRequest(InetSocketAddress address, byte[] payload) {
            this.address = address;
            this.payload = payload;
        }
    }

    private class SendHandler extends Handler {

        private static final int MSG_SEND_DATA = 1;

        public SendHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_DATA:
                    writeRequest((SendRequest) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
