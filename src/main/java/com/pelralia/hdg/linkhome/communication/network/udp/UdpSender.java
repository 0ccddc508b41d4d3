package com.pelralia.hdg.linkhome.communication.network.udp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.LocalNetworkEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.HexUtils;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * UDP数据发送类.
 */
public class UdpSender {

    private static final String TAG = UdpSender.class.getSimpleName();

    /**
     * Single shared instance, created on first use under the class lock.
     */
    private static UdpSender instance;

    private static final String sendThreadName = UdpSender.class.getCanonicalName()
            + ".SEND_THREAD_NAME";

    private Handler handler;

    /**
     * Constructor
     */
    private UdpSender() {

        HandlerThread handlerThread = new HandlerThread(sendThreadName);
        handlerThread.start();
        // Every send runs on this one thread, in the order the sends were queued.
        handler = new SendHandler(handlerThread.getLooper());
    }


    public static synchronized UdpSender getInstance() {
        if (instance == null) {
            instance = new UdpSender();
        }
        return instance;
    }


    // A class used for representing outgoing requests through the message queue.
    private class SendRequest {

        InetAddress address;
        int port;
        byte[] data;

        boolean broadcast;

        public SendRequest(InetAddress address, int port, byte[] data, boolean broadcast) {

            this.address = address;
            this.port = port;
            this.data = data;

            this.broadcast = broadcast;
        }
    }


    /**
     * Handles the sending of messages off the main thread and in order.
     */
    private class SendHandler extends Handler {

        public SendHandler(Looper looper) {

            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // What 1 is the code that enqueueSend posts.
                case 1: // Send packet.

                    sendPacket((SendRequest) msg.obj);

                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Sends a UDP packet.
     *
     * @param sendReq The request item containing information to send to.
     * @return Whether send was successful.
     */
    private synchronized boolean sendPacket(SendRequest sendReq) {
        // The socket is chosen by the destination port. The local bind port and the remote port
        // are the same number. If that port has closed in the meantime, the packet is dropped and
        // false is returned.
        DatagramSocket socket =
                UdpSocketManager.getInstance().getSocket(sendReq.port);

        if (socket != null) {
            DatagramPacket outPacket =
                    new DatagramPacket(sendReq.data, sendReq.data.length);
            outPacket.setAddress(sendReq.address);
            outPacket.setPort(sendReq.port);

            Log.d(TAG, "是否广播：" + sendReq.broadcast);
            try {
                socket.send(outPacket);
                Log.i(TAG, "IP: " + sendReq.address.getHostAddress() + " port: " + sendReq.port + " data: " + HexUtils.toHex(sendReq.data, true));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Exception：" + e.toString());
                // A failed send posts LOCAL_SOCKET_ERROR. UdpSocketManager then releases that
                // port's socket.
                EventBus.getInstance().postEvent(new LocalNetworkEvent(LocalNetworkEvent.LocalNetworkCode.LOCAL_SOCKET_ERROR, sendReq.port));
            }
        }

        return false;
    }

    /**
     * Add a request to send to a destination.
     *
     * @param addr     The address to send to.
     * @param port     The port to send to.
     * @param data     The data to send.
     * @param broadcast Whether to broadcast.
     * @return Whether send request was accepted.
     */
    private boolean enqueueSend(InetAddress addr, int port, byte[] data, boolean broadcast) {

        // Bad input, a closed port, or an any-local or loopback address is rejected without
        // queueing; loopback passes only while the setting linkhome.lan.broadcast points the LAN
        // at this machine. True only means the send was queued.
        if (port < 0 || port > 65535 || data == null || data.length == 0
                || !UdpSocketManager.getInstance().isPortOpen(port) || addr == null || addr.isAnyLocalAddress()
                || (addr.isLoopbackAddress() && System.getProperty("linkhome.lan.broadcast") == null)) {
            return false;
        }

        handler.sendMessage(Message.obtain(null, 1, new SendRequest(addr, port, data, broadcast)));

        return true;
    }


    /**
     * 发送UDP数据包到网络设备.
     *
     * @param ipAddress    要发送的IP地址.
     * @param port     要发送的UDP端口
     * @param data     要发送的数据
     * @return Whether send request was accepted.
     */
    public boolean sendTo(int ipAddress, int port, byte[] data) {
        try {
            // ipAddress uses the lowest-byte-first order of NetUtil.intToInetAddress. For example,
            // 0x0101A8C0 is 192.168.1.1.
            return enqueueSend(NetUtil.intToInetAddress(ipAddress), port, data, false);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 发送广播数据包.
     *
     * @param port The port on which to send.
     * @param data The data to send.
     * @return Whether broadcast request was accepted.
     */
    public boolean broadcast(int port, byte[] data) {

        // The broadcast address is null when wifi is down, so the request is then rejected.
        return enqueueSend(UdpSocketManager.getInstance().getBroadcastAddress(),
                port, data, true);
    }


}
