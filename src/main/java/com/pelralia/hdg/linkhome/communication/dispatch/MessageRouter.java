/*
 * Every send follows the same path: register the callback with the shared dispatcher, hand the
 * frame to a transport, then undo the registration if the transport reports failure.
 * sendViaAnyChannel picks the channel from the device's flags, and sendViaTcp adds an online check
 * in front of sendViaWorkServer.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.network.tcp.TcpSender;
import com.pelralia.hdg.linkhome.communication.network.udp.UdpSender;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

/**
 * Sends a device frame over the LAN (UDP to the device's IP) or through the work server (TCP) and
 * registers its callback with ResponseDispatcher, which hands it the reply (matched by MAC,
 * sequence and company code) or the timeout. False means nothing was sent and no callback follows.
 */
public class MessageRouter {

    /**
     * Over UDP while the device is online on the LAN, otherwise through the work server.
     */
    public static boolean sendViaAnyChannel(WifiDevice device, byte[] data, long timeoutMs,
                                            ResponseDispatcher.ResponseCallback callback) {
        // A device offline on the LAN, or a null device, falls through to the TCP route, which
        // returns false for null.
        if (device != null && device.isUdpOnline()) {
            return sendViaUdp(device, data, timeoutMs, callback);
        }
        return sendViaTcp(device, data, timeoutMs, callback);
    }

    public static boolean sendViaUdp(WifiDevice device, byte[] data, long timeoutMs,
                                     ResponseDispatcher.ResponseCallback callback) {
        register(device, data, timeoutMs, callback);
        // device must not be null here, since register reads its MAC. The frame goes to the
        // device's local IP on NetUtil's LAN port.
        return sent(device, data, callback, UdpSender.getInstance().sendTo(device.getLocalIpAddress(), NetUtil.getLanPort(), data));
    }

    /**
     * Through the work server, for a device that is online there.
     */
    public static boolean sendViaTcp(WifiDevice device, byte[] data, long timeoutMs,
                                     ResponseDispatcher.ResponseCallback callback) {
        // The checks short-circuit before register, so a refused send leaves nothing to cancel.
        return device != null && device.isTcpOnline() && sendViaWorkServer(device, data, timeoutMs, callback);
    }

    /**
     * Through the work server whatever the device's state, e.g. to ask whether it is online.
     */
    public static boolean sendViaWorkServer(WifiDevice device, byte[] data, long timeoutMs,
                                            ResponseDispatcher.ResponseCallback callback) {
        register(device, data, timeoutMs, callback);
        return sent(device, data, callback, TcpSender.getInstance().send(WorkServerManager.getInstance().getWorkServerAddress(), data));
    }

    /**
     * The callback is registered before the frame goes out, so a quick reply finds it; a frame
     * that could not be sent takes its registration back.
     */
    private static boolean sent(WifiDevice device, byte[] data,
                                ResponseDispatcher.ResponseCallback callback, boolean sent) {
        // The cancel uses the same MAC and frame bytes as the registration, and only runs when a
        // callback was given.
        if (!sent && callback != null) {
            ResponseDispatcher.getInstance(ResponseDispatcher.WIFI_COMMAND_CONCERNED)
                    .cancelRequest(device.getMacAddressLong(), data);
        }
        return sent;
    }

    private static void register(WifiDevice device, byte[] data, long timeoutMs,
                                 ResponseDispatcher.ResponseCallback callback) {
        // All routes use the WIFI_COMMAND_CONCERNED dispatcher, so UDP and TCP replies to one
        // frame meet the same registration.
        ResponseDispatcher.getInstance(ResponseDispatcher.WIFI_COMMAND_CONCERNED)
                .registerRequest(device.getMacAddressLong(), data, timeoutMs, callback);
    }
}
