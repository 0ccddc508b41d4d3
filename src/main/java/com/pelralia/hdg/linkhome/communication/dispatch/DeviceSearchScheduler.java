/*
 * Schedules repeated UDP broadcasts on a dedicated handler thread. Per-device searches send a
 * gateway-info query for devices not yet online over UDP. Repeat tasks, keyed by a two-byte id,
 * send a broadcast command. EventBus events drive the device searches: opening the device port
 * starts one for every known device, closing it cancels them, a device becoming UDP accessible is
 * handed to HeartbeatManager, and a device becoming inaccessible or being added gets a new search.
 * Each task object stays in its map until its count runs out or it is cancelled, and that same
 * object is the token of its pending message.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceConnectionEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceRemovedEvent;
import com.pelralia.hdg.linkhome.communication.event.LocalNetworkEvent;
import com.pelralia.hdg.linkhome.communication.event.NewDeviceAddedEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.network.udp.UdpSender;
import com.pelralia.hdg.linkhome.communication.network.udp.UdpSocketManager;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行设备搜索动作<br>
 * 本地UDP通道打开时，对未通过UDP在线的设备定期进行搜索<br>
 * 本地UDP通道关闭时，停止搜索
 */
public class DeviceSearchScheduler implements CallbackRegistrar {

    private static final String TAG = DeviceSearchScheduler.class.getSimpleName();
    /**
     * Serializes the walk over all devices in searchAllDevices with the handling of device
     * removals in register.
     */
    private static final Object LOCK = new Object();
    private static final String THREAD_NAME = DeviceSearchScheduler.class.getCanonicalName() + ".FIND_DEVICE_NAME";
    private static DeviceSearchScheduler instance;
    private final Handler handler;
    /**
     * Pending device searches keyed by MAC as a long; every access from the public methods
     * synchronizes on this map.
     */
    private final Map<Long, DeviceTask> deviceTasks = new HashMap<>();
    /**
     * Pending repeat tasks keyed by the 16-bit id built from idHigh and idLow.
     */
    private final Map<Integer, RepeatTask> repeatTasks = new HashMap<>();

    private DeviceSearchScheduler() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        // Registering here means events posted before the first getInstance call never reach this
        // scheduler.
        EventBus.getInstance().addEventListener(this);
    }

    /**
     * 获取此类的单例对象
     *
     * @return DeviceSearchScheduler
     */
    public synchronized static DeviceSearchScheduler getInstance() {
        if (instance == null) {
            instance = new DeviceSearchScheduler();
        }
        return instance;
    }

    /**
     * Only the device port (35932 unless set) triggers a search. Device starts are staggered by
     * 50 ms: the third device (i = 2) first broadcasts at 100 ms, then every 5000 ms, 3 times in
     * all.
     */
    private void searchAllDevices(int port) {
        if (port == NetUtil.getLanPort()) {
            synchronized (LOCK) {
                WifiDevice[] devices = DeviceCollection.getInstance().getDevicesArray();
                int count = devices.length;
                for (int i = 0; i < count; i++) {
                    // startDeviceTask skips unknown devices and devices already online over UDP,
                    // so not every index ends up broadcasting.
                    startDeviceTask(devices[i].getMacAddressLong(), i * 50, 5000L, 3);
                }
            }
        }
    }

    /**
     * Keys are copied to an array first because cancelDeviceTask removes entries, and removing
     * while iterating the live key set would throw ConcurrentModificationException. Taking the
     * same lock again inside cancelDeviceTask is allowed because Java monitors are reentrant.
     */
    private void cancelAllDeviceTasks(int port) {
        if (port == NetUtil.getLanPort()) {
            synchronized (deviceTasks) {
                Long[] taskKeys = deviceTasks.keySet().toArray(new Long[0]);
                for (Long taskKey : taskKeys) {
                    cancelDeviceTask(taskKey);
                }
            }
        }
    }

    /**
     * Once a device answers over UDP its search stops and HeartbeatManager takes over with
     * pingDevice(mac, 5, 5).
     */
    private void scheduleDeviceRetry(long macAddress) {
        cancelDeviceTask(macAddress);
        HeartbeatManager.getInstance().pingDevice(macAddress, 5, 5);
    }

    /**
     * A search restarts only while the device port is open; with the channel closed, an
     * inaccessible device waits for the next LOCAL_SOCKET_CONNECTED.
     */
    private void searchIfChannelOpen(long macAddress) {
        if (UdpSocketManager.getInstance().isPortOpen(NetUtil.getLanPort())) {
            startDeviceTask(macAddress, 0, 5000L, 3);
        }
    }

    /**
     * Only the pending message is removed; the task object stays in repeatTasks, so a later
     * startRepeatTask with the same id reuses it with its current remaining count and interval.
     */
    public void cancelRepeatTask(byte idHigh, byte idLow) {
        synchronized (repeatTasks) {
            // Masking stops sign extension: idHigh 0x01 and idLow (byte) 0xFF give 0x01FF = 511.
            // Without & 0xff the low byte would widen to -1, and the OR would yield -1.
            int key = (idHigh & 0xff) << 8 | (idLow & 0xff);
            RepeatTask task = repeatTasks.get(key);
            if (task != null) {
                handler.removeMessages(SchedulerHandler.MSG_REPEAT_TASK, task);
            }
        }
    }

    public void startRepeatTask(byte idHigh, byte idLow, long initialDelay, long interval, int remaining) {
        // A non-positive interval or count schedules nothing.
        if (interval <= 0 || remaining <= 0) {
            return;
        }
        synchronized (repeatTasks) {
            int key = (idHigh & 0xff) << 8 | (idLow & 0xff);
            RepeatTask task = repeatTasks.get(key);
            if (task != null) {
                // 已存在的任务沿用原参数，只重新排期
                handler.removeMessages(SchedulerHandler.MSG_REPEAT_TASK, task);
            } else {
                task = new RepeatTask(idHigh, idLow, initialDelay, interval, remaining);
                repeatTasks.put(key, task);
            }
            // 发送初始消息
            Message message = Message.obtain(null, SchedulerHandler.MSG_REPEAT_TASK, task);
            // The initialDelay of this call is used even when a stored task is reused.
            handler.sendMessageDelayed(message, initialDelay);
        }
    }

    /**
     * removeMessages matches the message object by identity, so the task instance kept in the map
     * is what makes cancelling possible; an unknown MAC is a no-op.
     */
    public void cancelDeviceTask(long macAddress) {
        synchronized (deviceTasks) {
            DeviceTask task = deviceTasks.remove(macAddress);
            if (task != null) {
                handler.removeMessages(SchedulerHandler.MSG_DEVICE_TASK, task);
            }
        }
    }

    public void startDeviceTask(long macAddress, long initialDelay, long interval, int remaining) {
        if (interval <= 0 || remaining <= 0) {
            return;
        }
        WifiDevice device = DeviceCollection.getInstance().getDevice(macAddress);
        // Unknown MACs and devices already online over UDP get no search.
        if (device == null || device.isUdpOnline()) {
            return;
        }
        synchronized (deviceTasks) {
            DeviceTask task = deviceTasks.get(macAddress);
            if (task != null) {
                // 已存在的任务沿用原参数，只重新排期
                handler.removeMessages(SchedulerHandler.MSG_DEVICE_TASK, task);
            } else {
                task = new DeviceTask(device, initialDelay, interval, remaining);
                deviceTasks.put(macAddress, task);
            }
            // 发送初始消息
            Message message = Message.obtain(null, SchedulerHandler.MSG_DEVICE_TASK, task);
            handler.sendMessageDelayed(message, initialDelay);
        }
    }

    @Override
    public void register(BaseEvent event) {
        // Port filtering happens inside searchAllDevices and cancelAllDeviceTasks, so local socket
        // events for other ports change nothing.
        if (event instanceof LocalNetworkEvent) {
            int port = ((LocalNetworkEvent) event).getLocalPort();
            switch (((LocalNetworkEvent) event).getNetworkCode()) {
                case LOCAL_SOCKET_CONNECTED:
                    searchAllDevices(port);
                    break;
                case LOCAL_SOCKET_DISCONNECTED:
                    cancelAllDeviceTasks(port);
                    break;
                default:
                    break;
            }
        } else if (event instanceof DeviceConnectionEvent) {
            long macAddress = ((DeviceConnectionEvent) event).getMacAddress();
            switch (((DeviceConnectionEvent) event).getConnectionCode()) {
                case UDP_ACCESSIBLE:
                    scheduleDeviceRetry(macAddress);
                    break;
                case UDP_INACCESSIBLE:
                    searchIfChannelOpen(macAddress);
                    break;
                default:
                    break;
            }
        } else if (event instanceof NewDeviceAddedEvent) {
            switch (((NewDeviceAddedEvent) event).getAddType()) {
                // Devices added with LOCAL_FOUND start no search; any other add type starts one at
                // once, with 3 broadcasts 5000 ms apart.
                case LOCAL_FOUND:
                    break;
                default:
                    long macAddress = ((NewDeviceAddedEvent) event).getAddedDevice().getMacAddressLong();
                    startDeviceTask(macAddress, 0, 5000L, 3);
                    break;
            }
        } else if (event instanceof DeviceRemovedEvent) {
            // Holding LOCK keeps a removal from interleaving with searchAllDevices walking the
            // device array. Stopping the heartbeat too leaves no periodic work for the removed
            // MAC.
            synchronized (LOCK) {
                WifiDevice device = ((DeviceRemovedEvent) event).getRemovedDevice();
                long macAddress = device.getMacAddressLong();
                cancelDeviceTask(macAddress);
                HeartbeatManager.getInstance().stopDeviceHeartbeat(macAddress);
            }
        }
    }

    /**
     * Opens the socket only if port 35932 is not already open.
     * If it is, its open event came before this scheduler listened, so the search starts here.
     */
    public void openUdpChannel() {
        if (!UdpSocketManager.getInstance().isPortOpen(NetUtil.getLanPort())) {
            UdpSocketManager.getInstance().openSocket(NetUtil.getLanPort());
        } else {
            searchAllDevices(NetUtil.getLanPort());
        }
    }

    public void closeUdpChannel() {
        UdpSocketManager.getInstance().closeSocket(NetUtil.getLanPort());
    }

    /**
     * Runs on the scheduler's HandlerThread, so count updates and broadcasts happen off the
     * callers' threads, one message at a time.
     */
    private class SchedulerHandler extends Handler {

        private static final int MSG_DEVICE_TASK = 1;
        private static final int MSG_REPEAT_TASK = 2;

        public SchedulerHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DEVICE_TASK:
                    DeviceTask deviceTask = (DeviceTask) msg.obj;
                    // The count drops before the broadcast, so remaining N sends exactly N
                    // queries. With 3, it fires at initialDelay (3→2), at +interval (2→1) and at
                    // +2·interval (1→0, task removed), one broadcast each time.
                    deviceTask.remaining--;
                    if (deviceTask.remaining > 0) {
                        Message message = Message.obtain(null, MSG_DEVICE_TASK, deviceTask);
                        handler.sendMessageDelayed(message, deviceTask.interval);
                    } else {
                        // The entry goes once the last message is handled, so a later
                        // startDeviceTask for this MAC builds a fresh task with new parameters.
                        deviceTasks.remove(deviceTask.device.getMacAddressLong());
                    }
                    UdpSender.getInstance().broadcast(NetUtil.getLanPort(),
                            GatewayCommand.queryGatewayInfo(deviceTask.device));
                    break;
                case MSG_REPEAT_TASK:
                    RepeatTask task = (RepeatTask) msg.obj;
                    task.remaining--;
                    if (task.remaining > 0) {
                        Message message = Message.obtain(null, MSG_REPEAT_TASK, task);
                        handler.sendMessageDelayed(message, task.interval);
                    } else {
                        // Same key formula as startRepeatTask, so the finished task is removed
                        // under the id it was stored with.
                        int key = (task.idHigh & 0xff) << 8 | (task.idLow & 0xff);
                        repeatTasks.remove(key);
                    }
                    UdpSender.getInstance().broadcast(NetUtil.getLanPort(),
                            GatewayCommand.buildBroadcastCommand(task.idHigh, task.idLow));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Mutable state of one device search; the handler reads only device, interval and remaining.
     */
    class DeviceTask {
        WifiDevice device;
        long initialDelay;
        long interval;
        int remaining;

        public DeviceTask(WifiDevice device, long initialDelay, long interval, int remaining) {
            this.device = device;
            this.initialDelay = initialDelay;
            this.interval = interval;
            this.remaining = remaining;
        }
    }

    /**
     * The two id bytes serve both as the source of the map key and as the arguments of the
     * broadcast command.
     */
    class RepeatTask {
        byte idHigh;
        byte idLow;
        long initialDelay;
        long interval;
        int remaining;

        public RepeatTask(byte idHigh, byte idLow, long initialDelay, long interval, int remaining) {
            this.idHigh = idHigh;
            this.idLow = idLow;
            this.initialDelay = initialDelay;
            this.interval = interval;
            this.remaining = remaining;
        }
    }
}
