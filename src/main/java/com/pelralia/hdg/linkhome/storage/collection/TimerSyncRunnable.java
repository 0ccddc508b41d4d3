/*
 * Reconciles one group's timer list with the timers held by each online device in that group. For
 * every device it sends a schedule command for each group timer that the device lacks or holds
 * with different contents. It then sends an output command for each device timer index that has no
 * counterpart in the group list. Timers are matched by index and compared through their toString
 * output. Offline devices are skipped, and nothing runs when the group has no devices.
 */
package com.pelralia.hdg.linkhome.storage.collection;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

class TimerSyncRunnable implements Runnable {

    final TimerGroupCollection collection;
    final WifiGroup wifiGroup;

    TimerSyncRunnable(TimerGroupCollection collection, WifiGroup wifiGroup) {
        this.collection = collection;
        this.wifiGroup = wifiGroup;
    }

    @Override
    public void run() {
        Log.d(TimerGroupCollection.TAG, "timer sync:" + wifiGroup.getGroupId());

        List<WifiDevice> devices = wifiGroup.getWifiDevices();
        if (devices == null || devices.size() == 0) return;

        List<SocketTimerTask> timerTasks = wifiGroup.getTimerTasks();

        for (WifiDevice device : devices) {
            // Offline devices are skipped entirely and get no add or delete commands.
            if (device.isOnline()) {
                List<SocketTimerTask> socketTimers = device.getSocketStates().getGroupTimerTasks();

                // Indexes left in this list exist only on the device and get deleted there.
                List<Integer> allTimerIndex = new ArrayList<>();
                for (int i = 0; i < socketTimers.size(); i++) {
                    allTimerIndex.add(socketTimers.get(i).getIndex());
                }

                for (int i = 0; i < timerTasks.size(); ++i) {
                    SocketTimerTask task = timerTasks.get(i);

                    // Sent unless the device already holds an identical timer.
                    boolean needAdd = true;

                    for (int j = 0; j < socketTimers.size(); ++j) {
                        SocketTimerTask sks = socketTimers.get(j);

                        // Timers are paired by index. Each matched index is struck from the delete
                        // list even if its contents differ.
                        if (task.getIndex() == sks.getIndex()) {
                            // The Integer cast makes this remove by value; without it, remove(int)
                            // would drop the entry at that position instead.
                            allTimerIndex.remove((Integer) sks.getIndex());

                            // Equality rests on toString, so any field it prints counts. Example:
                            // the same index with a different hour leaves needAdd true, and the
                            // timer is resent under that index.
                            if (task.toString().equals(sks.toString())) {
                                needAdd = false;
                            }
                        }
                    }

                    if (needAdd) {

                        Log.d(TimerGroupCollection.TAG, "timer sync: add timer=" + task.getIndex());
                        // The schedule command carries both halves of the timer, the valid flag,
                        // repeat days, on/off, type, hour and minute for each.
                        byte[] msg = DeviceCommand.setDeviceSchedule(device, device.getSocketStates().getPin(), true, task.getIndex(),
                                                                     task.isEnabled(), task.isValid1(), task.getRepeatDays1(), task.isTurnOn1(),
                                                                     task.getType1(), task.getHour1(), task.getMinute1(), task.isValid2(),
                                                                     task.getRepeatDays2(), task.isTurnOn2(), task.getType2(), task.getHour2(), task.getMinute2());
                        Log.d(TimerGroupCollection.TAG, "timer sync: add timer=" + StringUtil.bytesToHex(msg));

                        MessageRouter.sendViaAnyChannel(device, msg, 3000L, null);
                    }
                }

                // Example: the device holds indexes [1, 2, 5] and the group holds [1, 2], so only
                // index 5 remains and gets one command.
                for (int i = 0; i < allTimerIndex.size(); i++) {
                    // Logs the whole remaining list on each pass, not just the current index.
                    Log.d(TimerGroupCollection.TAG, "timer sync: delete timer=" + allTimerIndex);

                    int index = allTimerIndex.get(i);
                    MessageRouter.sendViaAnyChannel(device, DeviceCommand.setDeviceOutput(
                            device, device.getSocketStates().getPin(), true, index),
                                                    3000L, null);
                }

            }
        }
    }

}
