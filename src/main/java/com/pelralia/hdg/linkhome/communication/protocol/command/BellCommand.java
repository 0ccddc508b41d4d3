/*
 * Builds doorbell frames: a command byte such as 0xB1, plus any data, placed after BaseCommand's
 * header. Every method returns null when the device is not a bell. Each method calls isBell on the
 * device directly, so the device must be non-null.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class BellCommand extends BaseCommand {
    private static final String TAG = BellCommand.class.getSimpleName();

    //查询门铃状态 B1
    public static byte[] queryBellStatus(WifiDevice device){
        if (!device.isBell()){
            return null;
        }
        return buildFrame(device, new byte[]{(byte) 0xB1});
    }

    //设置门铃音量 B4
    public static byte[] setBellVolume(WifiDevice device, int volume){
        if (!device.isBell()){
            return null;
        }
        // Volume goes big-endian in two bytes. Example: 300 becomes {0x01, 0x2C}; values above
        // 65535 keep only their low 16 bits.
        byte[] bVolume = new byte[2];
        bVolume[0] =(byte) (volume >>8 &0x00000000000000FF);
        bVolume[1] =(byte) (volume    &0x00000000000000FF);
        return buildFrame(device, new byte[]{(byte) 0xB4}, bVolume);
    }

    public static byte[] setBellEnabled(WifiDevice device, boolean enabled){
        if (!device.isBell()){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }

    //查询门铃模式：B2
    public static byte[] queryBellMode(WifiDevice device){
        if (!device.isBell()){
            return null;
        }
        return buildFrame(device, new byte[]{(byte) 0xB2});
    }

    //查询门铃音量： B3
    public static byte[] queryBellVolume(WifiDevice device){
        if (!device.isBell()){
            return null;
        }
        return buildFrame(device, new byte[]{(byte)0xB3});
    }

    //查询门铃开关状态： B6
    public static byte[] queryBellState(WifiDevice device){
        if (!device.isBell()){
            return null;
        }
        return buildFrame(device, new byte[]{(byte)0xB6});
    }
}
