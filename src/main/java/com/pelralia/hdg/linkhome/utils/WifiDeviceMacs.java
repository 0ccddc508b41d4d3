package com.pelralia.hdg.linkhome.utils;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;

import android.util.Log;

import java.util.List;

public class WifiDeviceMacs {

    /**
     * Formats each device MAC with NetUtil and joins them with commas, with no trailing comma. An
     * empty list returns null, not "".
     */
    public static String joinMacs(List<WifiDevice> devices) {
        if(devices.size() == 0){
            return null;
        }else{
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < devices.size(); i++){
                byte[] macB = NetUtil.longToMacBytes(devices.get(i).getMacAddressLong());
                String s = NetUtil.formatMac(macB);
                if(i != devices.size() - 1){
                    sb.append(s + ",");
                }else{
                    sb.append(s);
                }
            }
            return sb.toString();
        }
    }

    /**
     * The group's devices that were offline when a group command went out: nothing was sent to
     * them, so they are only logged by MAC.
     */
    public static void handleOfflineDevices(List<WifiDevice> devices) {
        if (!devices.isEmpty()) {
            Log.d("WifiDeviceMacs", "offline, not sent: " + joinMacs(devices));
        }
    }
}
