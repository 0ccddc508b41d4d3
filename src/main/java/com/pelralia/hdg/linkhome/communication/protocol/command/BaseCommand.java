/*
 * Assembles command frames: a fixed 16-byte header followed by the command byte arrays in the
 * order given. Device frames take their MAC, sequence, company, type and auth code from the
 * WifiDevice. Frames without a device leave those header bytes zero and draw their sequence from a
 * shared counter.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class BaseCommand {
    private static final String TAG = BaseCommand.class.getSimpleName();

    /**
     * Counter for device-less frames, guarded by this lock; it wraps from 32767 back to 0.
     */
    private static final Object sequenceLock = new Object();
    private static int sequence = 0; // Sequence uses two-bytes

    /**
     * Restarts the device-less counter at 0, so the next device-less frame carries sequence 0.
     */
    public static void resetSequence(){
        synchronized (sequenceLock){
            sequence = 0;
        }
    }

    /**
     * Null entries in commands are skipped. Example: one 1-byte command gives a 17-byte frame
     * whose length field is 6 + 1 = 7, written high byte first as 00 07.
     */
    protected static byte[] buildFrame(WifiDevice device, byte[]... commands){
        int commandsLength = 0;
        for (byte[] c : commands){
            commandsLength += ((c == null) ? 0 : c.length);
        }
        int totalLength = 16 + commandsLength;
        byte[] frame = new byte[totalLength];
        int pos = 0;
        //1-byte：帧头0xA1, 1-byte：方式, 6-byte：MAC地址, 2-byte：帧字节数, 2-byte：帧计数器序号,
        //1-byte：公司代码, 1-byte：设备类型, 2-byte：授权码, 其后为命令数据
        frame[pos++] = (byte)0xA1;
        int method = 0;
        if (device != null){
            // A locked device sets the method byte to 4; every other frame sends 0.
            if (device.isWifiLocked()){
                method = 4;
            }
        }
        frame[pos++] = (byte) method;
        if (device != null){
            byte[] macBytes = NetUtil.longToMacBytes(device.getMacAddressLong());
            System.arraycopy(macBytes,0, frame, pos, 6);
            pos += 6;
        } else {
            // With no device the MAC bytes stay zero; GatewayCommand's broadcast builders
            // overwrite them afterwards.
            pos += 6;
        }
        int frameLength = 6 + commandsLength;
        frame[pos++] = (byte)(frameLength>>>8);
        frame[pos++] = (byte) frameLength;
        int order = 0;
        if (device != null){
            // Device frames reuse the device's own protocol index, so the shared counter advances
            // only for device-less frames.
            order = device.getProtocolIndex();
        } else {
            synchronized (sequenceLock) {
                order = sequence;
                sequence = (sequence + 1) % (Short.MAX_VALUE + 1);
            }
        }
        frame[pos++] = (byte)(order>>>8);
        frame[pos++] = (byte) order;
        if (device != null){
            frame[pos++] = device.getCompanyCode();
            frame[pos++] = device.getDeviceType();
            int authCode = device.getAuthCode();
            frame[pos++] = (byte) (authCode >>> 8);
            frame[pos++] = (byte) authCode;
        } else {
            pos += 4;
        }

        for (int i=0; i<commands.length; ++i){
            byte[] cmd = commands[i];
            if (cmd != null){
                System.arraycopy(cmd, 0, frame, pos, cmd.length);
                pos += cmd.length;
            }
        }
        return frame;
    }

}
