/*
 * Builds device command frames with DeviceCommand, GatewayCommand and BellQueryCommand and hands
 * them to MessageRouter with a timeout in milliseconds. Most frames go through sendViaAnyChannel;
 * heartbeats go over UDP and online checks go through the work server. Startup state is gathered
 * in one of two ways: the queries are sent at once, or QueuedCommand items are put on the device's
 * queue and resume is called. A positive group-membership answer feeds back into initDeviceState
 * as a group device. Setting the location updates the device's stored location and then asks
 * DeviceNetController for sun times. Several methods resend themselves on timeout until a counter
 * reaches its stop value.
 */
package com.pelralia.hdg.linkhome.model.controller.device;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.protocol.command.BellQueryCommand;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.queue.QueuedCommand;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiLocationInfo;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Base for BellBehavior, which adds bell frames and reuses the queries here.
 */
public class DeviceBehavior {
    public static final String TAG = DeviceBehavior.class.getSimpleName();
    /**
     * Set lazily by getInstance. The subclass BellBehavior keeps its own separate static instance.
     */
    public static DeviceBehavior instance = null;
    public static DeviceBehavior getInstance() {
        if (instance == null) {
            instance = new DeviceBehavior();
        }
        return instance;
    }
    /**
     * 向设备发送入组状态
     * @param wifiDevice 设备
     * @param isGroup 是否加入组
     */
    public void deviceInGroup(WifiDevice wifiDevice,boolean isGroup) {
        // Pin 1 always gets the group flag. For device type -46, the same frame is built and sent
        // again for pin 2. Both sends have no callback, so a lost frame is not reported.
        byte[] command  = DeviceCommand.requestDeviceReset(wifiDevice,1,isGroup);
        MessageRouter.sendViaAnyChannel(wifiDevice,command,3000L,null);
        if (wifiDevice.getDeviceType() == -46) {
            command  = DeviceCommand.requestDeviceReset(wifiDevice,2,isGroup);
            MessageRouter.sendViaAnyChannel(wifiDevice,command,3000L,null);

        }
    }

    /**
     * 获取通道对应的定时器
     * @param wifiDevice 设备
     * @param channel 通道
     * @return 定时器
     */
    public SocketTimerTask getTimer(WifiDevice wifiDevice,int channel) {
        // Returns the first timer whose index equals channel. It returns null when the list is
        // missing or empty, or when no index matches, so callers must check for null.
        List<SocketTimerTask> socketTimerTaskList = wifiDevice.getSocketStates().getTimerTasks();
        if (socketTimerTaskList == null || socketTimerTaskList.size() == 0) {
            return null;
        }
        SocketTimerTask resultTimer = null;
        for (SocketTimerTask timerTask : socketTimerTaskList) {
            if (timerTask.getIndex() == channel) {
                resultTimer = timerTask;
                break;
            }
        }
        return resultTimer;
    }

    /**
     * 初始化设备状态
     * @param wifiDevice 设备
     * @param isGroup 是否是群设备
     */
    public void initDeviceState(WifiDevice wifiDevice,boolean isGroup) {
        // Sends every query at once, without the device queue. isGroup is passed to the count-down
        // and timer builders as their isQueue flag.
        queryGpioState(wifiDevice);
        queryDeviceCountDown(wifiDevice,isGroup);
        queryDeviceTimer(wifiDevice,isGroup,null);
        queryDeviceLocation(wifiDevice);
        // Group devices skip the membership query. queryDeviceInGroup only calls back into
        // initDeviceState with isGroup true, so this guard stops the chain from repeating.
        if (!isGroup) {
            queryDeviceInGroup(wifiDevice, false, null);
            queryFirmwareInfo(wifiDevice,null);
        }
    }

    /**
     * 初始化设备状态
     * @param wifiDevice 设备
     * @param isGroup 是否是群设备
     * @param isQueue 是否采用队列发送
     */
    public void initDeviceState(final WifiDevice wifiDevice, final boolean isGroup, boolean isQueue) {
        if (isQueue) {
            // If the queue grants no slot, nothing is queued or started.
            if (!wifiDevice.getDeviceQueue().tryAcquireSlot(isGroup)) {
                return;
            }
            // Bells delegate to BellBehavior.initBellState, which queues its own two commands and
            // resumes the queue. Lights go to LightBehavior instead of the socket sequence below.
            if (wifiDevice.isBell()) {
                BellBehavior.getInstance().initBellState(wifiDevice);
            } else if (wifiDevice.isLight()) {
                LightBehavior.getInstance().initLightState(wifiDevice);
            } else {
                // The commands below are only added here. resume() is called once, after the last
                // add.
                wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(16, isGroup, "位置信息", 1) {

                    @Override
                    public boolean execute() {
                        return queryDeviceLocation(wifiDevice);
                    }
                });

                wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(5, isGroup, "定时", 1) {

                    @Override
                    public boolean execute() {
                        return queryDeviceTimer(wifiDevice, isGroup, 1, null);
                    }
                });
                wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(2, isGroup, "开关", 1) {

                    @Override
                    public boolean execute() {
                        return queryGpioState(wifiDevice, 1);
                    }
                });
                wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(8, isGroup, "倒计时", 1) {

                    @Override
                    public boolean execute() {
                        return queryDeviceCountDown(wifiDevice, isGroup, 1);
                    }
                });
                wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(11, isGroup, "Max-On", 1) {

                    @Override
                    public boolean execute() {
                        return queryMaxOn(wifiDevice, isGroup, 1, null);
                    }
                });
                // Device type -46 also gets pin 2 queries for the switch, count-down, Max-On and
                // timer, in that order, after all the pin 1 queries.
                if (wifiDevice.getDeviceType() == -46) {
                    wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(2, isGroup, "开关2", 2) {

                        @Override
                        public boolean execute() {
                            return queryGpioState(wifiDevice, 2);
                        }
                    });
                    wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(8, isGroup, "倒计时2", 2) {

                        @Override
                        public boolean execute() {
                            return queryDeviceCountDown(wifiDevice, isGroup, 2);
                        }
                    });
                    wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(11, isGroup, "Max-On2", 2) {

                        @Override
                        public boolean execute() {
                            return queryMaxOn(wifiDevice, isGroup, 2, null);
                        }
                    });
                    wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(5, isGroup, "定时2", 2) {

                        @Override
                        public boolean execute() {
                            return queryDeviceTimer(wifiDevice, isGroup, 2, null);
                        }
                    });

                }
                // Location is queued a second time after the per-pin queries. A non-group device
                // of another type ends with 8 entries: 5 pin 1 entries, this one, firmware and
                // group status. A non-group device of type -46 ends with 12.
                wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(16, isGroup, "位置信息", 1) {

                    @Override
                    public boolean execute() {
                        return queryDeviceLocation(wifiDevice);
                    }
                });
                // Only non-group devices ask for firmware and membership. Membership is queried
                // with isQueue true, so a positive answer reruns this method as a group device on
                // the queue path, where this block is skipped.
                if (!isGroup) {
                    wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(98, isGroup, "固件版本", 1) {

                    @Override
                    public boolean execute() {
                        return queryFirmwareInfo(wifiDevice,null);
                    }
                });
                    wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(18,isGroup,"组状态",1) {

                        @Override
                        public boolean execute() {
                            return queryDeviceInGroup(wifiDevice,true,null);
                        }
                    });
                }

                wifiDevice.getDeviceQueue().resume();
            }

        } else {
            // Without the queue, no slot is taken and the queries are sent immediately.
            initDeviceState(wifiDevice,isGroup);
        }
    }

    /**
     * 初始化设备组状态
     * @param wifiDevice 插座群
     */
    public void initGroupState(WifiDevice wifiDevice) {
        // Membership is checked with isQueue false, so a device found to be in a group is
        // initialized by direct sends rather than through its queue.
        queryDeviceInGroup(wifiDevice,false,null);
    }

    /**
     * 初始化设备组状态
     * @param wifiDevice 插座群
     */
    public void initGroupState(WifiDevice wifiDevice,boolean isQueue) {
        // The flag is passed on, and it decides between queued and direct initialization once the
        // device reports it is in a group.
        queryDeviceInGroup(wifiDevice,isQueue,null);
    }

    /**
     * 锁定设备
     * @param wifiDevice 设备
     */
    public void lockDevice(WifiDevice wifiDevice,boolean isAll) {
        // Sends the GatewayCommand.requestGatewayReboot frame with the isAll flag and no callback,
        // so the caller learns nothing of the outcome.
        MessageRouter.sendViaAnyChannel(wifiDevice,GatewayCommand.requestGatewayReboot(wifiDevice,isAll),3000L,null);
    }

    /**
     * 锁定设备并更新位置
     * @param wifiDevice 设备
     * @param isAll 是否是所有插座（如果是所有插座，就更新所有子插座）
     * @param retryNumber 重发次数
     */
    public void lockDeviceWithLocation(final WifiDevice wifiDevice,final boolean isAll,final int retryNumber) {
        // Each timeout resends with a count one lower, and the chain stops once retry reaches -1.
        // For example, retryNumber 2 sends with counts 2, 1 and 0, three sends in all, and the
        // timeout after the last send is ignored.
        int retry = retryNumber - 1;
        MessageRouter.sendViaAnyChannel(wifiDevice,GatewayCommand.requestGatewayReboot(wifiDevice,isAll),3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                // Any response, whether it succeeded or not, triggers setDeviceLocation with no
                // listener. That method sends only when the global LocationInfo is valid.
                setDeviceLocation(wifiDevice,null);
            }

            @Override
            public void onTimeout() {
                if (retry != -1) {
                    lockDeviceWithLocation(wifiDevice, isAll, retry);
                }
            }
        });

    }

    /**
     * 锁定设备并更新位置
     * @param wifiDevice 设备
     * @param isAll 是否是所有插座（如果是所有插座，就更新所有子插座）
     * @param retryNumber 重发次数
     * @param listener UI 回调
     */
    public void lockDeviceWithLocation(final WifiDevice wifiDevice,final boolean isAll,final int retryNumber, final ResponseDispatcher.ResponseCallback listener) {
        // Uses the same retry count as the overload above, so retryNumber 0 means one send. Here
        // the final timeout is passed to listener, and results arrive through UiResponseCallback's
        // onUi methods.
        int retry = retryNumber - 1;
        MessageRouter.sendViaAnyChannel(wifiDevice,GatewayCommand.requestGatewayReboot(wifiDevice,isAll),3000L, new UiResponseCallback() {

            @Override
            public void onUiResponded(boolean isSuccess, byte[] responseData) {
                // The location is pushed before the listener hears the result, whatever isSuccess
                // is.
                setDeviceLocation(wifiDevice,null);
                if (listener != null) {
                    listener.onResponded(isSuccess,responseData);
                }
            }

            @Override
            public void onUiTimeout() {
                if (retry == -1) {
                    if (listener != null) {
                        listener.onTimeout();
                        Log.d(TAG,"lock time out");
                    }
                } else {
                    lockDeviceWithLocation(wifiDevice, isAll, retry, listener);
                }

            }
        });

    }
    /**
     * 查询固件信息（已废弃）
     * @param wifiDevice 设备
     */
    @Deprecated
    public void queryAddFirmwareInfo(final WifiDevice wifiDevice,final ResponseDispatcher.ResponseCallback listener) {
        MessageRouter.sendViaAnyChannel(wifiDevice,GatewayCommand.queryGatewayVersion(wifiDevice),3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                // Parses from offset 16 only when that byte is 98. dp[1] is a name length, the
                // byte after the name is a value length, and the value bytes become the version.
                // Example: nameSize 3 puts the value length at dp[5] and the value from dp[6];
                // with valueSize 4, dp needs at least 10 bytes.
                if (responseData[16] == 98) {
                    byte[] dp = Arrays.copyOfRange(responseData,16,responseData.length);
                    if (dp.length >= 2) {
                        int nameSize = dp[1] & 0xFF;
                        if (dp.length >= 2 + nameSize + 1) {
                            int valueSize = dp[2 + nameSize] & 0xFF;
                            if (dp.length >= 2 + nameSize + 1 + valueSize) {
                                // The version bytes are turned into a String with the platform
                                // default charset.
                                String firmVersion = new String(Arrays.copyOfRange(dp,2 + nameSize + 1,2 + nameSize + 1 + valueSize));
                                wifiDevice.setSoftwareVersion(firmVersion);
                                Log.d(TAG, "device firmware command:" + StringUtil.bytesToHex(responseData));
                                Log.d(TAG, "device, firmware:" + wifiDevice.getSoftwareVersion());
                                // listener is called only when every length check passes. A reply
                                // with another tag byte, or one that is too short, gets no
                                // callback.
                                if (listener != null) {
                                    listener.onResponded(isSuccess,responseData);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTimeout() {
                Log.d(TAG,"device, firmware:time out");
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
    }

    /**
     * 查询倒计时
     * @param wifiDevice 设备
     * @param isQueue 是否添加到队列
     */
    public boolean queryDeviceCountDown(WifiDevice wifiDevice, boolean isQueue) {
        // Defaults to pin 1.
        return queryDeviceCountDown(wifiDevice,isQueue,1);
    }

    /**
     * 查询倒计时
     * @param wifiDevice 设备
     * @param isQueue 是否添加到队列
     */
    public boolean queryDeviceCountDown(final WifiDevice wifiDevice, boolean isQueue, int pin) {

        // Sends the setDeviceDelay frame with a zero argument for the given pin. The response is
        // only logged, and timeouts are ignored.
        byte[] command = DeviceCommand.setDeviceDelay(wifiDevice,pin,isQueue,0);
        return MessageRouter.sendViaAnyChannel(wifiDevice,command, 3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                Log.d(TAG,"device mac:" + NetUtil.formatMac(wifiDevice.getMacAddressLong()) + " -- query count down:" + StringUtil.bytesToHex(responseData));
            }

            @Override
            public void onTimeout() {

            }
        });
    }
    /**
     * 查询倒计时
     * @param wifiDevice 设备
     * @param isQueue 是否添加到队列
     */
    public boolean queryDeviceCountDown(WifiDevice wifiDevice,boolean isQueue, ResponseDispatcher.ResponseCallback responseListener) {

        // Uses the pin held in the device's socket states rather than one the caller gives, and
        // passes the caller's listener straight to the router.
        byte[] command = DeviceCommand.setDeviceDelay(wifiDevice,wifiDevice.getSocketStates().getPin(),isQueue,0);
        return MessageRouter.sendViaAnyChannel(wifiDevice,command, 3000L, responseListener);
    }
    /**
     * 查询设备是否入组
     * @param wifiDevice 设备或组设备
     * @param isQueue 是否走队列
     * @param listener 回调，未使用
     */
    public boolean queryDeviceInGroup(final WifiDevice wifiDevice,final boolean isQueue, final ResponseDispatcher.ResponseCallback listener) {
        // The membership check waits 6000 ms, twice the 3000 ms used by most queries here. The
        // frame is built for the socket-state pin.
        byte[] command = DeviceCommand.setDeviceTimeout(wifiDevice,wifiDevice.getSocketStates().getPin());
        return MessageRouter.sendViaAnyChannel(wifiDevice,command, 6000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                Log.d(TAG,"query device " + wifiDevice.getDeviceName() + " in group:" + wifiDevice.getSocketStates().isInGroup());
                // The group flag is read from the device's socket states, not from responseData.
                // When it is set, the device is initialized again as a group member with the queue
                // choice passed through. Timeouts do nothing.
                if (wifiDevice.getSocketStates().isInGroup()) {
                    initDeviceState(wifiDevice,true,isQueue);
                }
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    /**
     * 查询设备位置
     * @param wifiDevice 需要查询位置的设备
     */
    public boolean queryDeviceLocation(WifiDevice wifiDevice) {
        // Offline devices whose location is already known skip the device round trip: stored
        // location info is preferred over net location, and either path returns true. Online
        // devices, and offline ones with neither, get the queryDeviceInfo frame with a 5000 ms
        // wait and no callback.
        if (!wifiDevice.isOnline()) {
            if (wifiDevice.getLocationInfo() != null) {
                DeviceNetController.getInstance().getSunRiseSunSet(wifiDevice);
                return true;
            }
            if (wifiDevice.getNetLocation() != null) {
                DeviceNetController.getInstance().getNetSunRiseSunSet(wifiDevice);
                return true;
            }
        }
        byte[] command = DeviceCommand.queryDeviceInfo(wifiDevice);
        return MessageRouter.sendViaAnyChannel(wifiDevice,command,5000L, null);
    }

    /**
     * 查询设备在线
     * @param device 设备
     */
    public boolean queryDeviceOnline(final WifiDevice device) {
        Log.d(TAG,"设备在离线--" + device.getDeviceName() + "--command send");
        // Goes only through the work server, with a 40-second timeout. Both outcomes are just
        // logged, and the return value is the router's send result.
        return MessageRouter.sendViaWorkServer(device,GatewayCommand.queryGatewayNetwork(device),40000L,new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean success, byte[] response) {
                Log.d(TAG,"设备在离线--" + device.getDeviceName() + "--command:" + StringUtil.bytesToHex(response));
            }

            @Override
            public void onTimeout() {
                Log.d(TAG,"设备在离线--" + device.getDeviceName() + "超时");

            }
        });
    }

    /**
     * 查询定时数据
     * @param wifiDevice 设备
     * @param isQueue 是否用走传送队列
     */
    public boolean queryDeviceTimer(WifiDevice wifiDevice, boolean isQueue, int pin, final ResponseDispatcher.ResponseCallback listener) {
        // The timer query carries an int array holding a single 0 for the given pin. The wrapper
        // logs, then forwards both outcomes to listener when one is given.
        byte[] command = DeviceCommand.setDeviceChannels(wifiDevice, pin, isQueue, new int[] {0});
        return MessageRouter.sendViaAnyChannel(wifiDevice,command,3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                Log.d(TAG,"query timer:" + StringUtil.bytesToHex(responseData) );
                if (listener != null) {
                    listener.onResponded(isSuccess,responseData);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onTimeout();
                }
                Log.d(TAG,"query timer:time out" );
            }
        });
    }

    /**
     * 查询定时数据
     * @param wifiDevice 设备
     * @param isQueue 是否走队列发送
     * @param listener 回调
     */
    public boolean queryDeviceTimer(WifiDevice wifiDevice, boolean isQueue, final ResponseDispatcher.ResponseCallback listener) {
        // Defaults to pin 1.
        return queryDeviceTimer(wifiDevice,isQueue,1,listener);
    }

    /**
     * 查询固件信息
     * @param wifiDevice 设备
     */
    public boolean queryFirmwareInfo(final WifiDevice wifiDevice,final ResponseDispatcher.ResponseCallback listener) {
        byte[] command = GatewayCommand.queryGatewayVersion(wifiDevice);
        // Firmware gets a 10000 ms wait.
        return MessageRouter.sendViaAnyChannel(wifiDevice,command,10000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {

                Log.d(TAG, "firmware：" + wifiDevice.getSoftwareVersion() + ",device type:" + StringUtil.toHexByte(wifiDevice.getDeviceType()));
                // Saves the softwareVersion that the device object holds when the reply arrives.
                // responseData is not parsed in this method.
                DeviceSqlController.getInstance().setSoftVersion(wifiDevice.getMacAddressLong(),wifiDevice.getSoftwareVersion());
                if (listener != null) {
                    listener.onResponded(isSuccess,responseData);
                }
            }

            @Override
            public void onTimeout() {
                Log.d(TAG,"firmware：time out");
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
    }

    /**
     * 查询开关状态
     * @param wifiDevice 设备
     */
    public boolean queryGpioState(WifiDevice wifiDevice) {
        // Defaults to pin 1.
        return queryGpioState(wifiDevice,1);
    }

    /**
     * 查询开关状态
     * @param wifiDevice 设备
     */
    public boolean queryGpioState(WifiDevice wifiDevice,int pin) {

        // The setDeviceLevel frame for the pin is logged before sending. The reply is only logged,
        // and the router's boolean is returned.
        byte[] command = DeviceCommand.setDeviceLevel(wifiDevice,pin);
        Log.d(TAG, "query gpio command：" + StringUtil.bytesToHex(command));
        boolean result = MessageRouter.sendViaAnyChannel(wifiDevice,command, 3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                Log.d(TAG,"query gpio：" + StringUtil.bytesToHex(responseData));

            }

            @Override
            public void onTimeout() {

            }
        });
        Log.d(TAG,"查询GPIO:" + result );
        return result;
    }

    public void queryMaxOn(WifiDevice wifiDevice,boolean isQueue) {
        // Uses the socket-state pin and only logs the send result, because this overload returns
        // nothing. Callers that need the result or a callback use the overloads below.
        byte[] command = DeviceCommand.setDeviceSwitch(wifiDevice,wifiDevice.getSocketStates().getPin(),isQueue);
        Log.d(TAG,"Max-on发送：" + StringUtil.bytesToHex(command));
        boolean result = MessageRouter.sendViaAnyChannel(wifiDevice, command, 3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                Log.d(TAG,"query max on " + StringUtil.bytesToHex(responseData));
            }

            @Override
            public void onTimeout() {
                Log.d(TAG,"查询Max-on 超时");
            }
        });
        Log.d(TAG,"查询Max-on " + result);
    }

    /**
     * 查询Max-on
     * @param wifiDevice 设备
     * @param isQueue 是否入队
     * @param responseCallback 回调
     */
    public boolean queryMaxOn(WifiDevice wifiDevice,boolean isQueue,int pin,ResponseDispatcher.ResponseCallback responseCallback) {
        // Builds the same setDeviceSwitch frame for an explicit pin, with the caller's callback.
        byte[] command = DeviceCommand.setDeviceSwitch(wifiDevice,pin,isQueue);
        Log.d(TAG,"Max-on发送：" + StringUtil.bytesToHex(command));
        return MessageRouter.sendViaAnyChannel(wifiDevice, command, 3000L,responseCallback);
    }

    /**
     * 查询Max-on
     * @param wifiDevice 设备
     * @param isQueue 是否入队
     * @param responseCallback 回调
     */
    public boolean queryMaxOn(WifiDevice wifiDevice,boolean isQueue,ResponseDispatcher.ResponseCallback responseCallback) {
        // Defaults to pin 1.
        return queryMaxOn(wifiDevice,isQueue,1,responseCallback);
    }

    /**
     * 重置设备
     * @param wifiDevice 设备
     */
    public void resetDevice(final WifiDevice wifiDevice,ResponseDispatcher.ResponseCallback listener) {
        // Sends DeviceCommand.queryDeviceStatus with a 10000 ms timeout and the caller's listener.
        // The send result is not returned.
        byte[] command = DeviceCommand.queryDeviceStatus(wifiDevice);
        MessageRouter.sendViaAnyChannel(wifiDevice,command,10000L, listener);
    }

    /**
     * 重发指令
     * @param wifiDevice 设备
     * @param data 数据
     * @param retryTime 重试次数
     * @param retryResponseListener UI交互
     */
    public void retrySend(final WifiDevice wifiDevice,final byte[] data,final int retryTime,final ResponseDispatcher.ResponseCallback retryResponseListener) {
        // Resends the same bytes with a count one lower after each timeout, so retryTime 1 sends
        // twice. Only the timeout after the last send reaches retryResponseListener, and the first
        // response ends the chain.
        int retry = retryTime - 1;
        MessageRouter.sendViaAnyChannel(wifiDevice,data,3000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
                if (retryResponseListener != null) {
                    retryResponseListener.onResponded(isSuccess,responseData);
                }
            }

            @Override
            public void onTimeout() {
                if (retry == -1) {
                    if (retryResponseListener != null) {
                        retryResponseListener.onTimeout();
                    }
                } else {
                    retrySend(wifiDevice,data,retry,retryResponseListener);
                }
            }
        });
    }

    /**
     * 发送心跳包
     * @param wifiDevice 不在组内的WIFI设备
     * @param retry 重试次数
     */
    public void sendHeartBeatCommand(final WifiDevice wifiDevice, final int retry) {
        // Heartbeat over UDP, waiting 15000 ms per try; a response does nothing. After the last
        // try times out, the device is marked UDP offline. retry 2 sends three times first, and
        // any retry of 0 or less sends once.
        int retryTime = retry - 1;
        byte[] command = GatewayCommand.queryGatewayTime(wifiDevice);
        MessageRouter.sendViaUdp(wifiDevice,command,15000L, new ResponseDispatcher.ResponseCallback() {

            @Override
            public void onResponded(boolean isSuccess, byte[] responseData) {
            }

            @Override
            public void onTimeout() {
                if (retryTime < 0) {
                    wifiDevice.setUdpOnline(false);
                } else {
                    sendHeartBeatCommand(wifiDevice, retryTime);
                }
            }
        });
    }

    /**
     * 设置设备天文数据
     * @param wifiDevice 设备
     */
    public void setDeviceLocation(WifiDevice wifiDevice) {
        // The device's net location is preferred, otherwise the global LocationInfo is used if it
        // is valid. With neither, no WifiLocationInfo is built, command stays null and nothing is
        // sent.
        WifiLocationInfo locationInfo = null;
        byte[] command = null;
        int gmt = 0;
        String zoneId = "";
        String cityId = "";
        double latitude = 0;
        double longitude = 0;
        if (wifiDevice.getNetLocation() != null) {
            gmt = wifiDevice.getNetLocation().getGmt();
            zoneId = wifiDevice.getNetLocation().getZoneId();
            cityId = wifiDevice.getNetLocation().getCityId();
            latitude = wifiDevice.getNetLocation().getLatitude();
            longitude = wifiDevice.getNetLocation().getLongitude();
            locationInfo = new WifiLocationInfo();
        } else if (LocationInfo.getInstance().isLocationInfoValid()) {
            gmt = LocationInfo.getInstance().getGmt();
            zoneId = LocationInfo.getInstance().getZoneId();
            cityId = LocationInfo.getInstance().getCityId();
            latitude = LocationInfo.getInstance().getLatitude();
            longitude = LocationInfo.getInstance().getLongitude();
            locationInfo = new WifiLocationInfo();
        }

        if (locationInfo != null) {
            locationInfo.setGmt(gmt);
            locationInfo.setCityId(cityId);
            locationInfo.setLatitude(latitude);
            locationInfo.setLongitude(longitude);
            locationInfo.setZoneId(zoneId);
            // The builder takes longitude before latitude.
            command = DeviceCommand.setDeviceLocation(wifiDevice,gmt,zoneId,cityId,longitude,latitude);
        }
        if (command != null) {
            Log.d("Location","set location data：" + StringUtil.bytesToHex(command));
            final WifiLocationInfo finalLocationInfo = locationInfo;
            MessageRouter.sendViaAnyChannel(wifiDevice, command,5000L, new ResponseDispatcher.ResponseCallback() {

                @Override
                public void onResponded(boolean isSuccess,byte[] responseData) {
                    // The device's stored location changes only after the device answers, and sun
                    // times are then requested from DeviceNetController. A timeout leaves the
                    // stored location untouched.
                    if (finalLocationInfo != null) {
                        wifiDevice.setLocationInfo(finalLocationInfo);
                    }
                    DeviceNetController.getInstance().getSunRiseSunSet(wifiDevice);
                }

                @Override
                public void onTimeout() {

                }
            });
        }
    }

    /**
     * 设置设备天文数据
     * @param wifiDevice 设备
     */
    public void setDeviceLocation(final WifiDevice wifiDevice, ResponseDispatcher.ResponseCallback listener) {
        // Unlike the overload above, this one uses only the global LocationInfo and ignores the
        // device's net location. It leaves the device's stored location unchanged. When the global
        // info is invalid nothing is sent and listener is never called.
        if (LocationInfo.getInstance().isLocationInfoValid()) {
            int gmt = LocationInfo.getInstance().getGmt();
            String zoneId = LocationInfo.getInstance().getZoneId();
            String cityId = LocationInfo.getInstance().getCityId();
            double latitude = LocationInfo.getInstance().getLatitude();
            double longitude = LocationInfo.getInstance().getLongitude();
            byte[] command = DeviceCommand.setDeviceLocation(wifiDevice,gmt,zoneId,cityId,longitude,latitude);
            Log.d("Location","set location data：" + StringUtil.bytesToHex(command));
            MessageRouter.sendViaAnyChannel(wifiDevice, command,3000L, listener);
        }
    }
    /**
     * 停止窗帘
     * @param wifiDevice 设备
     * @param responseDispatcher 回调
     */
    public boolean stopCurœœtain(WifiDevice wifiDevice,ResponseDispatcher.ResponseCallback responseDispatcher) {
        // Sends the BellQueryCommand.queryBellConfig frame with no callback, so the returned send
        // result is all the caller gets.
        byte[] command = BellQueryCommand.queryBellConfig(wifiDevice);
        return MessageRouter.sendViaAnyChannel(wifiDevice,command,3000L, null);
    }

    /**
     * 向服务器上传经纬度数据以获取太阳时间
     * @param wifiDevice 设备
     */
    public void uploadDeviceLocation(WifiDevice wifiDevice) {
        // Sun times are requested every time. The upload follows only when the device has no net
        // location, has stored location info, and that info's city id differs from the global
        // LocationInfo's; the same city means no upload.
        DeviceNetController.getInstance().getSunRiseSunSet(wifiDevice);
        if (wifiDevice.getNetLocation() == null && wifiDevice.getLocationInfo() != null) {
            WifiLocationInfo wifiLocationInfo = wifiDevice.getLocationInfo();
            if (wifiLocationInfo.getCityId().equals(LocationInfo.getInstance().getCityId())) {

            } else {
                DeviceNetController.getInstance().uploadDeviceLocation(wifiDevice);
            }
        }
    }
}
