package com.pelralia.hdg.linkhome.communication.network.codec;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * 网络通信相关的一些辅助工具类
 */
public final class NetUtil {

    /*
     * Convenience method for getting the ip address of the devices wifi connection. If the
     * ip address cannot be determined, it is assumed to be localhost (127.0.0.1).
     *
     * @param context The Context
     * @return The device's current IP (or localhost if it cannot be determined)
     */
    public static int getWifiIpAddress(Context context) {

        // The loopback value in little-endian form is what findWifiAddress treats as "no address".
        WifiManager wifiManager =
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) { // Fall back to localhost.
            return 0x0100007F;
        }

        return wifiInfo.getIpAddress();
    }


    /*
     * Converts an array of exactly 6 bytes to a long value, the first byte
     * being the least significant one.
     */
    public static long macBytesToLong(byte[] array) {

        // The first byte is the least significant. For example, {11,22,33,44,55,66} (hex) gives
        // 0x665544332211. A null array or a length other than 6 gives 0.
        return (array == null || array.length != 6) ? 0 :
                (((long) (array[0] & 0xFF)) << 0) |
                        (((long) (array[1] & 0xFF)) << 8) |
                        (((long) (array[2] & 0xFF)) << 16) |
                        (((long) (array[3] & 0xFF)) << 24) |
                        (((long) (array[4] & 0xFF)) << 32) |
                        (((long) (array[5] & 0xFF)) << 40);
    }


    /*
     * Converts a 4-byte array to the int value.
     */
    public static int bytesToInt(byte[] array) {

        // array[0] is the least significant byte. For example, {1,0,0,0} gives 1. A null array or
        // a length other than 4 gives 0.
        return (array == null || array.length != 4) ? 0 :
                ((array[3] & 0xFF) << 24) | ((array[2] & 0xFF) << 16) | ((array[1] & 0xFF) << 8) | (array[0] & 0xFF);
    }


    /*
     * Reverses the byte order of a long value. This enables conversion between
     * big- and little-endian of MAC values.
     */
    public static long reverseMacBytes(long value) {

        // Byte 0 with 1, 2 with 3, etc...
        value = ((value & 0x00FF00FF00FF00FFL) << 8) | ((value >>> 8) & 0x00FF00FF00FF00FFL);

        // Byte 0 with 2, 1 with 3, etc...
        value = (value << 48) | ((value & 0xFFFF0000L) << 16) | ((value >>> 16) & 0xFFFF0000L) | (value >>> 48);

        // Shift to right since the least significant octet should be dropped.
        return value >>> 16;
    }


    /*
     * Converts a String object to a long value.
     */
    public static long macToLong(String mac) {

        if (mac == null) {
            return 0;
        }

        // "11:22:33:44:55:66" parses to 0x112233445566 and is returned as 0x665544332211. That
        // equals macBytesToLong of the bytes in text order. Text that is not hex, or longer than
        // 16 digits, gives 0.
        mac = mac.replaceAll(":", "");
        try {
            return reverseMacBytes(Long.parseLong(mac, 16));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }


    /*
     * Converts a long to a hex String object without separators.
     */
    public static String formatMac(long value) {

        // Prints the bytes lowest first. For example, 0x665544332211 gives "112233445566".
        return formatMac(longToMacBytes(value));
    }


    /*
     * Converts a long to bytes.
     */
    public static byte[] longToMacBytes(long value) {

        // The inverse of macBytesToLong. The top 2 bytes of value are dropped.
        return new byte[] {
                (byte) ((value >>> 0) & 0xFF),
                (byte) ((value >>> 8) & 0xFF),
                (byte) ((value >>> 16) & 0xFF),
                (byte) ((value >>> 24) & 0xFF),
                (byte) ((value >>> 32) & 0xFF),
                (byte) ((value >>> 40) & 0xFF)};
    }


    /*
     * Converts a 6-byte array to a hex String object without separators.
     */
    public static String formatMac(byte[] array) {
        String mac = null;
        if (array != null && array.length == 6) {
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < array.length; ++i) {
                buf.append(HexUtils.toHex(array[i], false));
            }
            mac = buf.toString();
        }

        return mac;
    }


    /*
     * 将十进制数值表示的IP地址转为标准的IPv4地址形式
     */
    public static InetAddress intToInetAddress(int value) throws UnknownHostException {
        // The lowest byte becomes the first octet, matching the WifiInfo form. For example,
        // 0x0100007F is 127.0.0.1.
        byte[] bytes = {(byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF)};
        return InetAddress.getByAddress(bytes);
    }

    public static int getLanPort() {
        return Integer.getInteger("linkhome.lan.port", 35932);
    }

    // 获取本设备的广播地址
    public static InetAddress getLocalBroadcastAddress() {
        try {
            // Runs and tests point linkhome.lan.broadcast at a loopback address.
            String setting = System.getProperty("linkhome.lan.broadcast");
            if (setting != null && !setting.isEmpty()) {
                return InetAddress.getByName(setting);
            }
            // Returns the first broadcast address found on any non-loopback interface, in
            // enumeration order. Returns null if none is found or any exception is raised.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                if (!ni.isLoopback()) {
                    for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                        if (address.getBroadcast() != null) {
                            Log.e("NetUtil",
                                    "NetworkInterface--- ip = " + address.getBroadcast().toString().substring(1));
                            return address.getBroadcast();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
