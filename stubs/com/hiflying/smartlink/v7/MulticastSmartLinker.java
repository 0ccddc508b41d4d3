package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the SmartLink SDK's MulticastSmartLinker, which is not to be had here: instead of
 * multicasting to the air it sends {@code SMARTLINK\n<ssid>\n<password>} (UTF-8) every 500 ms to
 * linkhome.smartlink.host:linkhome.smartlink.port (default 127.0.0.1:49999) and hands each new device
 * that answers {@code LINKED\n<mac>\n<ip>} to onLinked; at the timeout onCompleted follows if any
 * answered, else onTimeOut. Listener calls run on the main thread.
 */
public class MulticastSmartLinker implements ISmartLinker {

    private static MulticastSmartLinker instance;

    private OnSmartLinkListener listener;
    private int timeoutPeriod = 60000;
    /** Socket of the running link; null when stopped. */
    private DatagramSocket socket;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTimeoutPeriod(int timeoutPeriod) {
        this.timeoutPeriod = timeoutPeriod;
    }

    @Override
    public synchronized void start(Context context, String password, String... ssid) throws Exception {
        stop();
        final InetAddress host = InetAddress.getByName(System.getProperty("linkhome.smartlink.host", "127.0.0.1"));
        final int port = Integer.getInteger("linkhome.smartlink.port", 49999);
        final byte[] data = ("SMARTLINK\n" + ssid[0] + "\n" + password).getBytes(StandardCharsets.UTF_8);
        final long end = System.currentTimeMillis() + timeoutPeriod;
        final Handler handler = new Handler(context.getMainLooper());
        final DatagramSocket s = new DatagramSocket();
        socket = s;
        new Thread(() -> {
            Set<String> macs = new HashSet<>();
            byte[] buffer = new byte[512];
            long nextSend = 0;
            try {
                for (long now; (now = System.currentTimeMillis()) < end; ) {
                    if (now >= nextSend) {
                        s.send(new DatagramPacket(data, data.length, host, port));
                        nextSend = now + 500;
                    }
                    s.setSoTimeout((int) Math.max(1, Math.min(nextSend, end) - now));
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        s.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    String[] lines = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n");
                    if (lines.length == 3 && lines[0].equals("LINKED") && macs.add(lines[1])) {
                        SmartLinkedModule module = new SmartLinkedModule(lines[1], lines[2]);
                        handler.post(() -> {
                            OnSmartLinkListener l = listener;
                            if (isRunning(s) && l != null) {
                                l.onLinked(module);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                // closed by stop()
            }
            final boolean linked = !macs.isEmpty();
            handler.post(() -> {
                OnSmartLinkListener l = listener;
                if (finish(s) && l != null) {
                    if (linked) {
                        l.onCompleted();
                    } else {
                        l.onTimeOut();
                    }
                }
            });
        }).start();
    }

    @Override
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private synchronized boolean isRunning(DatagramSocket s) {
        return socket == s;
    }

    /** Ends the link of socket s; false if it was already stopped. */
    private synchronized boolean finish(DatagramSocket s) {
        if (socket != s) {
            return false;
        }
        stop();
        return true;
    }
}
