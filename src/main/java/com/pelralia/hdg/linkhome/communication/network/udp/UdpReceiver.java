/*
 * Runs on its own thread and blocks on one datagram socket. Each datagram that did not come from
 * this device's own wifi address is passed to the parse queue. UdpSocketManager.openSocket starts
 * one receiver for each socket it binds.
 */
package com.pelralia.hdg.linkhome.communication.network.udp;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.HexUtils;
import com.pelralia.hdg.linkhome.communication.dispatch.ParseQueue;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * UDP数据报文接收类.
 */
public class UdpReceiver implements Runnable {

    private static final String TAG = UdpReceiver.class.getSimpleName();

    private DatagramSocket socket;

    /**
     * Instantiates a new UDP receiver.
     *
     * @param socket The datagram socket to service.
     */
    public UdpReceiver(DatagramSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        if (socket != null) {
            // One 1024-byte array is reused for every datagram, so a longer datagram is cut to
            // this size.
            byte[] receiveData = new byte[1024];
            Log.i(TAG, "start udp receiver: " + socket.getLocalPort());
            while (true) {
                DatagramPacket packet = new DatagramPacket(receiveData, receiveData.length);
                try {
                    socket.receive(packet);
                }catch (IOException e){
                    Log.d(TAG, "throwable:" + e.toString());
                    e.printStackTrace();
                    // Closing the socket from UdpSocketManager makes receive throw, and breaking
                    // here is the only way this thread ends.
                    break;
                }

                // When no wifi address can be found, getWifiAddress returns null, equals is false,
                // and every datagram is queued.
                if (!packet.getAddress().equals(
                        UdpSocketManager.getInstance().getWifiAddress())) { // 不是自己的数据报文

                    // Copied at the received length because the next receive overwrites the shared
                    // array.
                    byte[] udpData = Arrays.copyOf(receiveData, packet.getLength());
                    Log.i(TAG, "IP: " + packet.getAddress() + " content: " + HexUtils.toHex(udpData, true, new int[]{0, 1, 7, 9, 11, 12, 13, 15}));
                    ParseQueue.getInstance().enqueue(
                            false, (InetSocketAddress) packet.getSocketAddress(), udpData);
                }
            }
        }
    } // end run
}
