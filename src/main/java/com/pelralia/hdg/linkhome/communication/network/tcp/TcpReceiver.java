/*
 * Reads one TLS socket on its own thread until a read fails. It announces
 * REMOTE_NETWORK_CONNECTED, then feeds the input stream to a FrameDecoder and hands each complete
 * frame to ParseQueue along with the server address. On an IOException it asks
 * TcpConnectionManager to disconnect that address, which closes the socket and posts
 * REMOTE_NETWORK_DISCONNECTED, and the thread ends.
 */
package com.pelralia.hdg.linkhome.communication.network.tcp;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.dispatch.ParseQueue;
import com.pelralia.hdg.linkhome.communication.event.RemoteNetworkEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.FrameDecoder;
import com.pelralia.hdg.linkhome.communication.network.codec.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteOrder;

import javax.net.ssl.SSLSocket;

public class TcpReceiver implements Runnable {

    private static final String TAG = TcpReceiver.class.getSimpleName();
    private SSLSocket socket;

    public TcpReceiver(SSLSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        if (socket == null) {
            return;
        }
        InputStream is = null;
        try {
            is = socket.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG,"inputStream:" + e.toString());
        }

        // Without a stream nothing is announced and the thread just ends.
        if (is == null) {
            return;
        }

        InetSocketAddress serverAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
        EventBus.getInstance().postEvent(new RemoteNetworkEvent(
                RemoteNetworkEvent.RemoteNetworkCode.REMOTE_NETWORK_CONNECTED, serverAddress));
        Log.i(TAG, "start tcp receiver: " + socket.getRemoteSocketAddress());
        InetSocketAddress hostAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
        final FrameDecoder decoder = new FrameDecoder(ByteOrder.BIG_ENDIAN, 1024, 8, 2, 0);
        for (;;) {
            try {
                decoder.decode(is);
            }
            catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG,""+e.toString());
                Log.d(TAG,"tcp断开连接--receive_exception");
                TcpConnectionManager.getInstance().disconnect((InetSocketAddress)socket.getRemoteSocketAddress());
                return;
            }
            byte[] frame = decoder.getFrame();
            // A decode pass can leave no complete frame; nothing is enqueued then.
            if (frame != null) {
                Log.i(TAG, "content: " + HexUtils.toHex(frame, true, new int[]{0, 1, 7, 9, 11, 12, 13, 15}));
                ParseQueue.getInstance().enqueue(true, hostAddress, frame);
            }
        }
    }
}
