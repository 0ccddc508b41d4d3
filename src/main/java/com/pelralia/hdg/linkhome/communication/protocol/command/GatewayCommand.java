/*
 * Builds gateway frames. The broadcast and MAC builders call buildFrame with no device, then
 * overwrite header bytes 2 to 7 with an all-0xFF MAC and bytes 12 and 13 with the given company
 * and type. Device-bound queries pass the device, so BaseCommand fills its header fields.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.communication.protocol.ServerConfig;
import com.pelralia.hdg.linkhome.config.FirmwareUpdater;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class GatewayCommand extends BaseCommand {
    private static final String TAG2 = GatewayCommand.class.getSimpleName();

    /**
     * Six 0xFF bytes copied into the MAC field of broadcast-style frames.
     */
    protected static final byte[] BROADCAST_MAC = new byte[]{(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};

    public static byte[] buildBroadcastCommand(byte company, byte type){
        byte[] frame = buildFrame(null, new byte[]{0x23});
        // Offset 2 is where buildFrame places the MAC, after the head byte and the method byte;
        // offsets 12 and 13 are the company and type slots it left zero.
        System.arraycopy(BROADCAST_MAC, 0, frame, 2, 6);
        frame[12] = company;
        frame[13] = type;
        return frame;
    }

    public static byte[] queryGatewayInfo(final WifiDevice device){
        if (device==null){
            return null;
        }
        return buildFrame(device, new byte[]{0x23});
    }

    public static byte[] setGatewayName(final WifiDevice device, final String name){
        if (device == null){
            return null;
        }
        byte[] bName = name.getBytes();
        // name must be non-null. It is encoded with the default charset after a one-byte length,
        // so names over 255 bytes get a truncated length.
        return buildFrame(device, new byte[]{}, new byte[]{(byte)bName.length},bName);
    }

    public static byte[] setGatewayEnabled(final WifiDevice device, final boolean enabled){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }

    public static byte[] buildMacCommand(final String mac, byte company, byte type, boolean lock){
        if (mac == null){
            return null;
        }
        // The mac string is sent as text bytes in the default charset, not parsed into six MAC
        // bytes; the header MAC is the broadcast one.
        byte[] frame = buildFrame(null,
                new byte[]{       },
                mac.getBytes()
        );
        System.arraycopy(BROADCAST_MAC, 0, frame, 2, 6);
        frame[12] = company;
        frame[13] = type;
        return frame;
    }

    public static byte[] buildCredentialsCommand(String ssid, String password){
        if (ssid == null || password == null){
            return null;
        }
        byte[] authCommand = null;
        try {
            byte[] bSsid = ssid.getBytes("UTF-8");
            byte[] bPassword = password.getBytes("UTF-8");
            "SmartNest".getBytes("UTF-8");
            byte[] defaultPayload = FirmwareUpdater.getInstance().getPayloadBytes();


            // After the header come 0x82, a zero length byte for the empty server payload, then
            // the SSID, the password and the firmware payload, each with a length byte. Any
            // exception during encoding or building is caught and null is returned.
            authCommand = buildFrame(null,
                    new byte[]{(byte)0x82, (byte)ServerConfig.EMPTY_PAYLOAD.length}, ServerConfig.EMPTY_PAYLOAD,
                    new byte[]{(byte)bSsid.length}, bSsid,
                    new byte[]{(byte)bPassword.length}, bPassword,
                    new byte[]{(byte)defaultPayload.length}, defaultPayload
            );
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return authCommand;
    }

    /**
     * A device-less status query, so it uses the next shared sequence number.
     */
    public static byte[] queryGatewayStatus(){
        return buildFrame(null, new byte[]{(byte)0x81});
    }

    //读网关时间 61
    public static byte[] queryGatewayTime(final WifiDevice device){
        // No null check here: a null device yields a device-less frame with zeroed header fields
        // and a shared sequence number.
        return buildFrame(device, new byte[]{0x61});
    }

    public static byte[] requestGatewayReboot(final WifiDevice device, final boolean reset){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }

    //62  设备固件版本
    public static byte[] queryGatewayVersion(final WifiDevice device){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{0x62});
    }

    //查询网关网络状态
    public static byte[] queryGatewayNetwork(final WifiDevice device){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{(byte)0x83});
    }

}
