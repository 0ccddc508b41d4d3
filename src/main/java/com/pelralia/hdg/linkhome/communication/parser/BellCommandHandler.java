/*
 * Applies a bell reply payload to the BellState of a device held in DeviceCollection; the first
 * payload byte selects which fields change and later bytes carry the values. An unknown device, a
 * device without bell state, an unknown command byte or a payload too short for its command leaves
 * the state untouched.
 */
package com.pelralia.hdg.linkhome.communication.parser;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.BellState;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.StringUtil;

public class BellCommandHandler extends CommandHandler {
    private static final String TAG = BellCommandHandler.class.getSimpleName();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static boolean handleBellState(long macAddress, byte[] packetContent) {
        if (packetContent == null || packetContent.length < 1) return false;
        WifiDevice device = DeviceCollection.getInstance().getDevice(macAddress);
        if (device == null) return false;
        BellState bellState = device.getBellState();
        if(bellState == null) return false;
        Log.d(TAG,"command:"+ StringUtil.toHexByte(packetContent[0]));
        switch (packetContent[0]){
            case (byte) 0xb2:
                if (packetContent.length >= 2) {
                    bellState.setMusicNum(packetContent[1]);
                }
                break;
            case (byte) 0xb5:
                if (packetContent.length >= 2) {
                    // Only the exact value 0x01 mutes; any other value unmutes.
                    bellState.setMute(packetContent[1] == 0x01 );
                }
                break;
            // 0xB6 reports volume, tune and mute together and needs all four bytes.
            case (byte)0xb6:
                if(packetContent.length >= 4){
                    // Volume arrives in steps that are scaled by 20, so a level byte of 3 is
                    // stored as 60.
                    int musicVolume = packetContent[1] * 20;
                    byte musicNum = packetContent[2];
                    boolean isMute = packetContent[3] == 0x01;
                    bellState.setMusicVolume(musicVolume);
                    bellState.setMusicNum(musicNum);
                    bellState.setMute(isMute);
                }
                break;
            case (byte)0xb1:
                if(packetContent.length >= 2){
                    int musicVolume = packetContent[1] * 20;
                    bellState.setMusicVolume(musicVolume);
                }
                break;
            default:
                break;
        }
        // The result is false on every path, and SocketCommandHandler ignores it.
        return false;
    }
}
