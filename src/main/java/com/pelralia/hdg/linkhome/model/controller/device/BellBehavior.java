/*
 * Sends bell frames built by BellCommand to a WifiDevice over TCP through MessageRouter, each with
 * a 3000 ms timeout. The plain overloads return nothing and pass no callback. The overloads that
 * take a ResponseDispatcher.ResponseCallback return the router's send result, or false when the
 * builder gives no frame. initBellState fills the device's queue with a bell-data query and the
 * inherited firmware query, then resumes it. DeviceBehavior.initDeviceState reaches it on its
 * queued path for devices whose isBell() is true.
 */
package com.pelralia.hdg.linkhome.model.controller.device;

import com.pelralia.hdg.linkhome.communication.protocol.command.BellCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.communication.queue.QueuedCommand;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

/**
 * Extends DeviceBehavior so the queued firmware step can reuse the inherited queryFirmwareInfo.
 */
public class BellBehavior extends DeviceBehavior {



    /**
     * This field hides DeviceBehavior's public instance field, so BellBehavior.getInstance()
     * returns an object separate from DeviceBehavior.getInstance().
     */
    private static BellBehavior instance = null;

    public static BellBehavior getInstance() {
        if (instance == null) {
            instance = new BellBehavior();
        }
        return instance;
    }

    /**
     * 切换铃声
     * @param wifiDevice 设备
     */
    public void changeSong(WifiDevice wifiDevice) {
        // When the builder returns null, nothing is sent.
        byte[] command = BellCommand.queryBellMode(wifiDevice);
        if (command != null) {
            MessageRouter.sendViaTcp(wifiDevice,command,3000L,null);
        }
    }

    /**
     * iu交互切换铃声
     * @param wifiDevice 设备
     * @param responseCallback 回调
     * @return 发送结果
     */
    public boolean changeSong(WifiDevice wifiDevice,ResponseDispatcher.ResponseCallback responseCallback) {
        // Builds the same frame as the overload above, but the caller's callback is attached and
        // the send result is returned.
        byte[] command = BellCommand.queryBellMode(wifiDevice);
        if (command != null) {
            return MessageRouter.sendViaTcp(wifiDevice,command,3000L,responseCallback);
        }
        return false;
    }

    /**
     * 切换音量
     * @param wifiDevice 设备
     */
    public void changeVolume(WifiDevice wifiDevice) {
        byte[] command = BellCommand.queryBellStatus(wifiDevice);
        if (command != null) {
            MessageRouter.sendViaTcp(wifiDevice,command,3000L,null);
        }
    }

    /**
     * iu交互切换音量
     * @param wifiDevice 设备
     * @param responseCallback 回调
     * @return 发送结果
     */
    public boolean changeVolume(WifiDevice wifiDevice,ResponseDispatcher.ResponseCallback responseCallback) {
        byte[] command = BellCommand.queryBellStatus(wifiDevice);
        if (command != null) {
            return MessageRouter.sendViaTcp(wifiDevice,command,3000L,responseCallback);
        }
        return false;
    }

    /**
     * 删除子门铃
     * @param wifiDevice 设备
     * @param index 子门铃
     */
    public void deleteChildMachine(WifiDevice wifiDevice,int index) {
        // The index is handed to BellCommand.setBellVolume, and that frame is what gets sent for
        // the child bell.
        byte[] command = BellCommand.setBellVolume(wifiDevice,index);
        if (command != null) {
            MessageRouter.sendViaTcp(wifiDevice,command,3000L,null);
        }
    }

    /**
     * 初始化铃声状态
     * @param wifiDevice 设备
     */
    public void initBellState(final WifiDevice wifiDevice ) {
        //门铃数据
        wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(-74,false,"查询门铃数据",1) {

            @Override
            public boolean execute() {
                // execute returns the TCP send result for the bell-state query; no callback is
                // attached.
                return queryBellData(wifiDevice,null);
            }
        });
        //查询固件
        wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(98,false,"固件版本",1) {

            @Override
            public boolean execute() {
                // Uses the firmware query inherited from DeviceBehavior, which saves the device's
                // software version through DeviceSqlController when a reply arrives.
                return queryFirmwareInfo(wifiDevice,null);
            }
        });

        // The queue is resumed only after both entries are in place.
        wifiDevice.getDeviceQueue().resume();

    }

    /**
     * 查询门铃信息
     * @param wifiDevice
     */
    public boolean queryBellData(WifiDevice wifiDevice, ResponseDispatcher.ResponseCallback responseCallback) {
        // Returns the router's send result for the queryBellState frame, with the caller's
        // callback, or null if none was given.
        return MessageRouter.sendViaTcp(wifiDevice,BellCommand.queryBellState(wifiDevice),3000L,responseCallback);
    }

    /**
     * 查询子门铃配置信息
     * @param wifiDevice 设备
     */
    public void queryChildMachine(WifiDevice wifiDevice) {
        // The same null guard applies: a null frame means nothing is sent and the caller is not
        // told.
        byte[] command = BellCommand.queryBellVolume(wifiDevice);
        if (command!= null) {
            MessageRouter.sendViaTcp(wifiDevice,command,3000L,null);
        }
    }

    /**
     * 设置门铃静音
     * @param wifiDevice 设备
     * @param isEnable 是否开启
     * @param responseCallback 回调
     * @return 发送结果
     */
    public boolean setBellMute(WifiDevice wifiDevice,boolean isEnable,ResponseDispatcher.ResponseCallback responseCallback) {
        // isEnable goes straight into BellCommand.setBellEnabled, and the send result is returned
        // to the caller.
        return MessageRouter.sendViaTcp(wifiDevice, BellCommand.setBellEnabled(wifiDevice,isEnable),3000L,responseCallback);
    }
}
