/*
 * Sends one command to each online device of a group, tracks which devices are done in a shared
 * byte array, and tells a callback when every device is done. Both start methods mark offline
 * devices, and any device whose send call returns false, as done straight away; the response and
 * timeout callbacks mark the rest. A GroupThread then polls the array until every slot is 1,
 * passes the offline devices to WifiDeviceMacs and posts a message to GroupHandler. The handler
 * finds the running task by group id, calls its callback and drops the task from the list.
 */
package com.pelralia.hdg.linkhome.communication.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.hdg.linkhome.communication.protocol.command.BellQueryCommand;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.WifiDeviceMacs;

import java.util.ArrayList;
import java.util.List;

public class GroupManager {
    /**
     * Running group tasks: each is added right after it starts and removed by the handler. Lookups
     * match by group id and return the first match, so two tasks with one id resolve to the
     * earlier one.
     */
    List<GroupThread> tasks = new ArrayList<>();

    private static GroupManager instance;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * handleMessage runs on that thread, and that thread must have a Looper at that moment.
     */
    private Handler handler = new GroupHandler();

    /**
     * Lazy singleton; the method is synchronized, so concurrent first calls still create only one
     * manager and one handler.
     */
    public static synchronized GroupManager getInstance(){
        if (instance == null){
            instance = new GroupManager();
        }
        return instance;
    }

    private GroupThread findTask(String groupID){
        for (GroupThread task : tasks){
            if (task.getGroupId().equals(groupID)){
                return task;
            }
        }
        return null;
    }

    /**
     * Returns true only when every slot is 1. It locks on the same array the response callbacks
     * lock on, so their writes become visible to the polling thread. An empty array yields true.
     */
    private boolean allAcknowledged(byte[] flags){
        boolean res = true;
        synchronized (flags) {
            for (byte f : flags){
                res = res && (f == 1);
            }
        }
        return res;
    }

    /**
     * Sends the bell configuration query to each online device with a 3000 ms timeout, then starts
     * a thread that waits for all slots. For a null or empty device list it returns at once,
     * starts no thread and never calls the callback.
     */
    public void startGroupTask(final WifiGroup group, final GroupCallback callback){
        final List<WifiDevice> list = group.getWifiDevices();
        if (list==null || list.size()==0){
            return;
        }
        // One slot per device, at the same index as in the list: 0 means waiting, and 1 means
        // answered, timed out, not sent or offline. Example: three devices with the second one
        // offline start as {0,1,0}.
        final byte[] flags = new byte[list.size()];
        final List<WifiDevice> offlineList = new ArrayList<>();
        for (int i=0; i<list.size(); ++i){
            final WifiDevice device = list.get(i);
            final int index = i;
            if (!device.isOnline()) {
                offlineList.add(device);
                flags[i] = 1;
            } else {
                // 调用消息接口
                boolean hasCommand = MessageRouter.sendViaAnyChannel(device, BellQueryCommand.queryBellConfig(device), 3000L, new ResponseDispatcher.ResponseCallback() {
                    @Override
                    public void onResponded(boolean success, byte[] payload) {
                        // Success and failure both count as done, because only completion gates
                        // the callback.
                        synchronized (flags) { flags[index] = 1; }
                    }

                    @Override
                    public void onTimeout() {
                        synchronized (flags) { flags[index] = 1; }
                    }
                });

                // When the send returns false no response or timeout callback is expected, so the
                // slot is set here; otherwise the wait loop would never see it as done.
                if (!hasCommand) {
                    flags[i] = 1;
                }
            }
        }
        GroupThread task = new GroupThread(group.getGroupId(), new Runnable() {
            @Override
            public void run() {
                // Spins until all slots are 1, which relies on each online device reaching a
                // response, a timeout or a false send.
                while (!allAcknowledged(flags)){
                }
                // Offline devices are handled only after every online device has finished.
                WifiDeviceMacs.handleOfflineDevices(offlineList);
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                // The group id travels in the bundle so the handler can find this task in the list
                // again.
                bundle.putString("group_id", group.getGroupId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }, callback);
        task.start();
        tasks.add(task);
    }

    /**
     * Same flow as startGroupTask, but sends a channel 1 state sync carrying flag; devices of type
     * 0xd2 also get a channel 2 sync.
     */
    public void startGroupTaskWithFlag(final WifiGroup group, final boolean flag, final GroupCallback callback){
        final List<WifiDevice> list = group.getWifiDevices();
        if (list==null || list.size()==0){
            return;
        }
        final byte[] flags = new byte[list.size()];
        final List<WifiDevice>offlineList = new ArrayList<>();
        for (int i=0; i<list.size(); ++i){
            final WifiDevice device = list.get(i);
            final int index = i;
            if (!device.isOnline()) {
                offlineList.add(device);
                flags[i] = 1;
            } else {
                // 调用消息接口
                boolean hasCommand = MessageRouter.sendViaAnyChannel(device, DeviceCommand.syncDeviceState(device, 1, flag), 3000L,
                        new ResponseDispatcher.ResponseCallback() {
                            @Override
                            public void onResponded(boolean success, byte[] payload) {
                                synchronized (flags) { flags[index] = 1; }
                            }

                            @Override
                            public void onTimeout() {
                                synchronized (flags) { flags[index] = 1; }
                            }
                        });
                if (!hasCommand){
                    flags[i] = 1;
                }
                if (device.getDeviceType() == (byte) 0xd2){
                    // This send has no callback, so its outcome never touches the slot and the
                    // wait does not cover it.
                    MessageRouter.sendViaAnyChannel(device, DeviceCommand.syncDeviceState(device, 2, flag), 3000L, null);
                }
            }
        }
        GroupThread task = new GroupThread(group.getGroupId(), new Runnable() {
            @Override
            public void run() {
                while (!allAcknowledged(flags)){
                }
                WifiDeviceMacs.handleOfflineDevices(offlineList);
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("group_id", group.getGroupId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }, callback);
        task.start();
        tasks.add(task);
    }

    /**
     * Acts only on what == 1: it looks up the task by the bundled group id, then calls onFinished
     * and removes the task. Removal happens only when the task exists and has a non-null callback.
     */
    private class GroupHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String groupID = msg.getData().getString("group_id");
                    GroupThread task = findTask(groupID);
                    if (task!=null && task.getCallback()!=null){
                        task.getCallback().onFinished();
                        tasks.remove(task);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
