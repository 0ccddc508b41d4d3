/*
 * Process-wide holder of update-related flags that also starts a firmware upgrade on a Wi-Fi
 * device. getPayloadBytes picks one of two fixed strings by legacyMode. upgradeFirmware maps a
 * device's reported version to a firmware address and sends it to the device over TCP through
 * MessageRouter. The static methods need no instance; the flags are reached through getInstance.
 */
package com.pelralia.hdg.linkhome.config;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.protocol.command.GatewayCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.io.UnsupportedEncodingException;

public class FirmwareUpdater {

    private static FirmwareUpdater instance;
    private boolean legacyMode = false;
    private boolean ready = false;
    public boolean enabled = false;


    /**
     * Lazily creates the single instance. The second null check inside the lock stops a thread
     * that waited on the lock from building another one.
     */
    public static FirmwareUpdater getInstance(){
        if(instance == null){
            synchronized(FirmwareUpdater.class){
                if(instance == null){
                    instance = new FirmwareUpdater();
                }
            }
        }
        return instance;
    }

    public boolean isLegacyMode() {
        return legacyMode;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * legacyMode starts false, so unless it is changed the result is the UTF-8 bytes of the first
     * string. UTF-8 is always available on the platform, so the declared exception is not raised
     * in practice.
     */
    public byte[] getPayloadBytes() throws UnsupportedEncodingException {
        byte[] values;
        if(!legacyMode){
            values = "Link2Home".getBytes("UTF-8");
        } else{
            values = "MYTS".getBytes("UTF-8");
        }
        return values;
    }

    public void release(){
    }

    public static void resetUpgrade(WifiDevice device){
    }
    public static void upgradeFirmware(WifiDevice device,float host_v) {
        String url = "";
        // Only device type -14 is handled; any other type returns without sending anything.
        if(device.getDeviceType() == -14) {

            // Versions are matched by exact float equality, so host_v must be exactly one of these
            // float values, e.g. 2.3f. A version not listed leaves url empty.
            if (host_v == 2.3f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_UPGRADE_LPT120_L2H_F2_V2.3_20190701.bin";
            } else if (host_v == 2.4f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_LPT120_L2H_F2_upgrade_V2.4_20190712.bin";
            } else if (host_v == 2.5f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_UPGRADE_LPT120_L2H_F2_V2.5_20190805.bin";
            }else if (host_v == 1.08f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_UPGRADE_LPT120_L2H_F2_V1.08_20181017.bin";
            }else if (host_v == 2.0f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_UPGRADE_LPT120_L2H_F2_V2.0_20181022.bin";
            }else if (host_v == 2.1f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_UPGRADE_LPT120_L2H_F2_V2.1_20190320.bin";
            }else if (host_v == 2.6f) {
                url = "http://firmware-host.example/uploadedFile/NW2701_UPGRADE_LPT120_L2H_F2_V2.6_20191220.bin";
            }
            // An empty url means no version matched, and then nothing is logged or sent.
            if (!TextUtils.isEmpty(url)) {
                Log.d("firm update e4","url:" + url);
                // The address travels inside the command built by GatewayCommand.setGatewayName,
                // sent with 3000L and no callback.
                MessageRouter.sendViaTcp(device, GatewayCommand.setGatewayName(device, url), 3000L, null);
            }
        }

    }
}
