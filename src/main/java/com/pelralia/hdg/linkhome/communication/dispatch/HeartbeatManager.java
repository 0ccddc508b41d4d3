/*
 * Keeps two heartbeat chains on one background looper: per device, a UDP ping sent through
 * MessageRouter whose timeout or failed send spends one try and pings again at once; per server
 * address, a single TCP heartbeat. Each chain goes on only through calls to startDeviceHeartbeat
 * or startAddressHeartbeat, which schedule the next round. The deviceTasks lock guards both device
 * maps. A device stays watched only while pingSettings holds it.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.DeviceConnectionEvent;
import com.pelralia.hdg.linkhome.communication.network.tcp.TcpSender;
import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Repeats the heartbeat (0x61) to devices over UDP and to the work server over TCP, each time after
 * the interval the last heartbeat reply named. A device that lets every try of a ping time out is
 * marked offline on the LAN and UDP_INACCESSIBLE is posted, which starts its search again.
 */
public class HeartbeatManager {

    private static final String THREAD_NAME = HeartbeatManager.class.getCanonicalName() + ".HEARTBEAT_THREAD_NAME";
    private static HeartbeatManager instance;

    /**
     * Every scheduled ping and server heartbeat runs on this one HandlerThread. The maps are still
     * locked because the public methods can be called from outside it.
     */
    private final Handler handler;
    /**
     * Per device: the pending heartbeat and the timeout (s) and tries its pings use.
     */
    private final Map<Long, Runnable> deviceTasks = new HashMap<>();
    /**
     * Holding an entry is what keeps a device watched: stopDeviceHeartbeat removes it, and missed
     * then ignores the timeout of a ping already in flight.
     */
    private final Map<Long, int[]> pingSettings = new HashMap<>();
    private final Map<InetSocketAddress, Runnable> addressTasks = new HashMap<>();

    private HeartbeatManager() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    /**
     * Pings now: each try waits timeoutSeconds for the reply, up to tries tries.
     */
    public void pingDevice(long macAddress, int timeoutSeconds, int tries) {
        synchronized (deviceTasks) {
            // Stored before the first ping, so startDeviceHeartbeat reuses this timeout and try
            // count on every later round.
            pingSettings.put(macAddress, new int[]{timeoutSeconds, tries});
        }
        schedule(macAddress, 0, timeoutSeconds, tries);
    }

    /**
     * A device answered the heartbeat with its interval: the next ping follows after it. A device
     * never pinged gets the timing of DeviceBehavior.sendHeartBeatCommand (15 s, 3 tries).
     */
    public void startDeviceHeartbeat(long macAddress, int intervalMs) {
        int[] setting;
        synchronized (deviceTasks) {
            setting = pingSettings.get(macAddress);
            if (setting == null) {
                setting = new int[]{15, 3};
                pingSettings.put(macAddress, setting);
            }
        }
        // Each reply restarts with the full try count. With 3 tries, a device that missed two
        // pings and then answers gets three fresh tries next round.
        schedule(macAddress, intervalMs, setting[0], setting[1]);
    }

    public void stopDeviceHeartbeat(long macAddress) {
        synchronized (deviceTasks) {
            pingSettings.remove(macAddress);
            // Cancelling the queued task as well means a pending ping never runs; a ping already
            // sent still times out, and missed drops it.
            Runnable task = deviceTasks.remove(macAddress);
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
    }

    /**
     * The work server answered the heartbeat: the next one goes after intervalMs while the
     * connection lasts.
     */
    public void startAddressHeartbeat(final InetSocketAddress address, int intervalMs) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Removed before sending, so if no reply comes the address has no heartbeat left,
                // and a later start finds no old task to cancel.
                synchronized (addressTasks) {
                    addressTasks.remove(address);
                }
                TcpSender.getInstance().send(address, GatewayCommand.queryGatewayTime(null));
            }
        };
        synchronized (addressTasks) {
            Runnable old = addressTasks.put(address, task);
            if (old != null) {
                handler.removeCallbacks(old);
            }
            handler.postDelayed(task, intervalMs);
        }
    }

    private void schedule(final long macAddress, long delayMs, final int timeoutSeconds, final int triesLeft) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ping(macAddress, timeoutSeconds, triesLeft);
            }
        };
        synchronized (deviceTasks) {
            // Replacing and cancelling the old task keeps at most one pending ping per device, the
            // one scheduled last.
            Runnable old = deviceTasks.put(macAddress, task);
            if (old != null) {
                handler.removeCallbacks(old);
            }
            handler.postDelayed(task, delayMs);
        }
    }

    private void ping(final long macAddress, final int timeoutSeconds, final int triesLeft) {
        final WifiDevice device = DeviceCollection.getInstance().getDevice(macAddress);
        if (device == null) {
            stopDeviceHeartbeat(macAddress);
            return;
        }
        boolean sent = MessageRouter.sendViaUdp(device, GatewayCommand.queryGatewayTime(device),
                timeoutSeconds * 1000L, new ResponseDispatcher.ResponseCallback() {
                    @Override
                    public void onResponded(boolean success, byte[] data) {
                        // The reply reaches startDeviceHeartbeat through PacketParser.
                    }

                    @Override
                    public void onTimeout() {
                        missed(device, timeoutSeconds, triesLeft);
                    }
                });
        // False means no callback will come, so the try is spent here; otherwise onTimeout spends
        // it.
        if (!sent) {
            missed(device, timeoutSeconds, triesLeft);
        }
    }

    private void missed(WifiDevice device, int timeoutSeconds, int triesLeft) {
        long macAddress = device.getMacAddressLong();
        synchronized (deviceTasks) {
            // The heartbeat was stopped while this ping was out, so the miss is dropped.
            if (!pingSettings.containsKey(macAddress)) {
                return;
            }
        }
        // With 15 s and 3 tries, the misses at triesLeft 3 and 2 ping again at once, and the miss
        // at 1 ends it, about 45 s after the first ping.
        if (triesLeft > 1) {
            schedule(macAddress, 0, timeoutSeconds, triesLeft - 1);
        } else {
            // Stopped before the event is posted, so the search the event starts finds no ping of
            // this device pending.
            stopDeviceHeartbeat(macAddress);
            device.setUdpOnline(false);
            EventBus.getInstance().postEvent(new DeviceConnectionEvent(macAddress,
                    DeviceConnectionEvent.ConnectionCode.UDP_INACCESSIBLE));
        }
    }
}
