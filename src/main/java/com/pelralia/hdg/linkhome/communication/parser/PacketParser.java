/*
 * Decodes one received packet, checks it against the transport it came on, acts on it by its
 * command byte, and reports the outcome to pending waiters. A first switch on data[16] filters by
 * transport: some commands pass freely, command 20 is dispatched at once, -120 goes to
 * GroupCommandHandler, and the rest need a device already in DeviceCollection. A second switch
 * applies the command's effect, such as events, device record updates or heartbeats. Every packet
 * that reaches the end is dispatched with its result.
 */
package com.pelralia.hdg.linkhome.communication.parser;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.DeviceConnectionEvent;
import com.pelralia.hdg.linkhome.communication.event.WorkServerEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.HexUtils;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.dispatch.HeartbeatManager;
import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

public class PacketParser extends CommandHandler {
    private static final String TAG = PacketParser.class.getSimpleName();

    /**
     * True only for command 2 or 6 with one of the listed sub-commands. The (byte) casts let
     * literals above 0x7F equal the signed byte values.
     */
    private static boolean isSupportedType(CommandHandler.PacketHeader header) {
        return (header.command == 2 || header.command == 6)
                && (header.subCommand == (byte) 0xD1
                    || header.subCommand == (byte) 0xD2
                    || header.subCommand == (byte) 0xF1
                    || header.subCommand == (byte) 0xE1
                    || header.subCommand == (byte) 0xE2
                    || header.subCommand == (byte) 0xE3
                    || header.subCommand == (byte) 0xE4
                    || header.subCommand == (byte) 0xB1
                    || header.subCommand == (byte) 0xF2);
    }

    /**
     * Returns true when the packet was handled. Early false returns skip the final dispatch, so a
     * callback waiting on such a packet is left to its timeout, if one was set.
     */
    public static boolean parse(boolean fromTcp, InetSocketAddress address, byte[] data) {
        boolean result = false;
        CommandHandler.PacketHeader header = parseHeader(data);
        if (header == null || header.contentLength <= 0) {
            return false;
        }

        // Index 16 holds the command byte read by every switch below, so at least 17 bytes are
        // needed.
        if (data.length < 17) {    //数据太短，无效
            return false;
        }

        if (HexUtils.toHex(data[16]).equals("0x23")) {
            Log.d(TAG, "cmd flag init:" + StringUtil.bytesToHex(data));
        }

        if (HexUtils.toHex(data[16]).equals("0x23")) {
            Log.d(TAG, "cmd flag init finish:" + StringUtil.bytesToHex(data));
        }

        // data[16] holds the command code
        if (!fromTcp) { //UDP accept commands
            // Java bytes are signed, so negative labels match command bytes with the high bit set.
            // Over UDP, commands 35, 36 and 98 pass without a device lookup.
            switch (data[16]) {
                case 20:
                    ResponseDispatcher.getInstance(ResponseDispatcher.WIFI_COMMAND_CONCERNED).dispatchResponse(true, header.mac, data);
                    break;
                case 35:
                case 36:
                case 98:
                    break;
                default:
                    if (DeviceCollection.getInstance().getDevice(header.mac) == null) {
                        return false;   //无效
                    }
                    break;
            }
        } else {    //TCP accept commands
            switch (data[16]) {
                case -127:
                case -126:
                case -122:
                case 36:
                case 97:
                case 100:
                    break;
                // The group handler runs here, before and regardless of the ack and type checks in
                // the second switch. It receives the bytes from the command byte onward.
                case -120: {
                    byte[] groupBytes = Arrays.copyOfRange(data, 16, data.length);
                    Log.d(TAG, "Group command bytes:" + StringUtil.bytesToHex(data));
                    GroupCommandHandler.handleGroupCommand(groupBytes);
                    break;
                }
                case 20:
                    ResponseDispatcher.getInstance(ResponseDispatcher.WIFI_COMMAND_CONCERNED).dispatchResponse(true, header.mac, data);
                    break;
                default:
                    if (DeviceCollection.getInstance().getDevice(header.mac) == null) {
                        return false;   //无效
                    }
                    break;
            }
        }

        if (HexUtils.toHex(data[16]).equals("0x23")) {
            Log.d(TAG, "cmd flag init parse:" + StringUtil.bytesToHex(data));
        }

        switch (data[16]) {
            case -126:
                if (fromTcp && header.ackRequired) {
                    EventBus.getInstance().postEvent(new WorkServerEvent(WorkServerEvent.WorkServerCode.WORK_SERVER_JOINED, address));
                    result = true;
                }
                break;
            case -127:
                // Needs 23 bytes: a 4-byte IPv4 address at 17 to 20 and a big-endian port at 21
                // and 22.
                if (fromTcp && header.ackRequired && data.length >= 23) {
                    try {
                        InetAddress inetAddress = NetUtil.intToInetAddress(NetUtil.bytesToInt(Arrays.copyOfRange(data, 17, 21)));
                        // Masking with 0xFF stops sign extension: bytes 0x1F and 0x90 give 0x1F00
                        // | 0x90 = 8080. Unmasked, 0x90 would be -112 and would corrupt the upper
                        // bits.
                        int port = ((0xFF & data[21]) << 8) | (0xFF & data[22]);
                        InetSocketAddress workServerAddress = new InetSocketAddress(inetAddress, port);
                        EventBus.getInstance().postEvent(new WorkServerEvent(WorkServerEvent.WorkServerCode.WORK_SERVER_GOT, workServerAddress));
                        result = true;
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 35:
                if (!fromTcp && header.ackRequired && isSupportedType(header)) {    //UDP
                    // A 27-byte packet holds a 4-byte IP at 17 to 20 and a 6-byte MAC at 21 to 26.
                    // The event uses the MAC from the payload, not header.mac.
                    if (data.length >= 27) {
                        int deviceIp = NetUtil.bytesToInt(Arrays.copyOfRange(data, 17, 21));
                        long macId = NetUtil.macBytesToLong(Arrays.copyOfRange(data, 21, 27));
                        DeviceCollection.getInstance().refreshDeviceInfo(true, macId, deviceIp, header.needsResponse, header.command, header.subCommand, header.checksum);
                        EventBus.getInstance().postEvent(new DeviceConnectionEvent(macId, DeviceConnectionEvent.ConnectionCode.UDP_ACCESSIBLE));
                        result = true;
                    }
                } else {
                    Log.d(TAG, "from tcp:" + fromTcp + ", header:" + header.ackRequired + ", checkDeviceType:" + isSupportedType(header));
                }
                break;
            case -125:
                if (fromTcp && header.ackRequired && isSupportedType(header) && data.length >= 18) {   //tcp 连接检测
                    // A data[17] of 0x01 picks TCP_ACCESSIBLE and anything else TCP_INACCESSIBLE.
                    // result is then forced true, so the return value means handled, not
                    // reachable.
                    if (data[17] == 0x01) {
                        result = true;
                    }
                    EventBus.getInstance().postEvent(new DeviceConnectionEvent(header.mac,
                            result ? DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE : DeviceConnectionEvent.ConnectionCode.TCP_INACCESSIBLE));
                    result = true;
                }
                break;
            case -124:
                // Gives the same status report as the previous case, but read from data[18] and
                // without ack or type checks, so 19 bytes are needed.
                if (fromTcp && data.length >= 19) {
                    Log.i(TAG, "receive CMD_WIFI_ONLINE_EVENT: " + HexUtils.toHex(data, true));
                    if (data[18] == 0x01) {
                        result = true;
                    }
                    EventBus.getInstance().postEvent(new DeviceConnectionEvent(header.mac,
                            result ? DeviceConnectionEvent.ConnectionCode.TCP_ACCESSIBLE : DeviceConnectionEvent.ConnectionCode.TCP_INACCESSIBLE));
                    result = true;
                }
                break;
            case -123:
                if (fromTcp && header.ackRequired && isSupportedType(header)) {
                    // Layout is the command, a version length, the version, a URL length byte and
                    // the URL. With a version length of 5, the version is buffer[2..6], the URL
                    // length is buffer[7] and the URL starts at buffer[8].
                    byte[] buffer = Arrays.copyOfRange(data, 16, data.length);
                    WifiDevice model = DeviceCollection.getInstance().getDevice(header.mac);
                    int len;
                    if (model != null && buffer.length >= 2) {
                        len = buffer[1] & 0xFF;
                        if (buffer.length >= 2 + len) {
                            String latestFirmwareVersion = new String(Arrays.copyOfRange(buffer, 2, 2 + len));
                            // The version is stored even when the URL part is missing, but result
                            // becomes true only once the URL is read in full.
                            model.setLatestFirmwareVersion(latestFirmwareVersion);
                            if (buffer.length >= 3 + len) {
                                int urlLen = buffer[2 + len] & 0xFF;
                                if (buffer.length >= 3 + len + urlLen) {
                                    String latestFirmwareUrl = new String(Arrays.copyOfRange(buffer, 3 + len, 3 + len + urlLen));
                                    model.setLatestFirmwareUrl(latestFirmwareUrl);
                                    result = true;
                                }
                            }
                        }
                    }
                }
                break;
            case -122:
                if (fromTcp && header.ackRequired && isSupportedType(header) && data.length >= 18) {
                    if (data[17] == 0x00) {
                    }
                    result = true;
                }
                break;
            case 97:
                if ((fromTcp || isSupportedType(header)) && header.ackRequired && data.length >= 19) {
                    // Over TCP the type check is skipped. Reads a big-endian 16-bit value from
                    // bytes 17 and 18: 0x01 and 0xF4 give 500. TCP keys the heartbeat by sender
                    // address and UDP by header MAC.
                    int msValue = ((0xFF & data[17]) << 8) | (0xFF & data[18]);
                    if (fromTcp) {
                        HeartbeatManager.getInstance().startAddressHeartbeat(address, msValue);
                    } else {
                        HeartbeatManager.getInstance().startDeviceHeartbeat(header.mac, msValue);
                    }
                    result = true;
                }
                break;
            case 100:
                // Accepted only when the ack flag is clear. This path reads no IP from the packet,
                // so a known device keeps its LAN IP and a new one gets 0.
                if (fromTcp && !header.ackRequired && isSupportedType(header)) {
                    WifiDevice known = DeviceCollection.getInstance().getDevice(header.mac);
                    DeviceCollection.getInstance().refreshDeviceInfo(false, header.mac, known == null ? 0 : known.getLocalIpAddress(), header.needsResponse, header.command, header.subCommand, header.checksum);
                    result = true;
                }
                break;
            case 98:
                // UDP lets this command through without a device check, so an unknown MAC stops
                // here with result false.
                WifiDevice device = DeviceCollection.getInstance().getDevice(header.mac);
                if (device == null) {
                    break;
                }
                Log.d(TAG, "device type:" + StringUtil.toHexByte(device.getDeviceType()) + ",device mac:" + NetUtil.formatMac(device.getMacAddressLong()));
                // A device whose stored type byte is -79 skips the ack and type checks.
                if (device.getDeviceType() == -79
                        || header.ackRequired && isSupportedType(header)) {
                    // buffer[1] gives a count of bytes that are skipped, followed by a length byte
                    // and the software version. With len 3, senLen is buffer[5] and the version
                    // starts at buffer[6].
                    byte[] buffer = Arrays.copyOfRange(data, 16, data.length);
                    if (device != null && buffer.length >= 2) {
                        int len = buffer[1] & 0xFF;
                        if (buffer.length >= 3 + len) {
                            int senLen = buffer[2 + len] & 0xFF;
                            if (buffer.length >= 3 + len + senLen) {
                                String sVer = new String(Arrays.copyOfRange(buffer, 3 + len, 3 + len + senLen));
                                Log.d(TAG, "device type:" + StringUtil.toHexByte(device.getDeviceType()) + ",device mac:" + NetUtil.formatMac(device.getMacAddressLong()) + " sVer:" + sVer);
                                device.setSoftwareVersion(sVer);
                                DeviceCollection.getInstance().uploadFirmwareVersion(device);
                                result = true;
                            }
                        }
                    }
                }
                break;
            case 36:
                // Both transports let this command past the gate without a device check. Success
                // needs the ack flag and a supported type.
                if (header.ackRequired && isSupportedType(header)) {
                    result = true;
                }
                break;
            case -120:
                if (fromTcp && header.ackRequired && isSupportedType(header)) {
                    Arrays.copyOfRange(data, 16, data.length);
                    result = true;
                }
                break;
            default:
                // Command 20 also lands here after its early dispatch, because no case names it. A
                // length of at least 17 guarantees that buffer[0], the command byte, exists.
                byte[] buffer = Arrays.copyOfRange(data, 16, data.length);
                WifiDevice deviceModel = DeviceCollection.getInstance().getDevice(header.mac);
                if (deviceModel != null && deviceModel.getSocketStates() != null) {
                    // Command bytes 1 and 2 clear the notify flag. Byte 3 sets it and stores the
                    // command order from bytes 10 and 11, so 0x00 and 0x2A give 42.
                    if (buffer[0] == 0x01) {
                        deviceModel.getSocketStates().setNotify(false);
                    } else if (buffer[0] == 0x02) {
                        deviceModel.getSocketStates().setNotify(false);
                    } else if (buffer[0] == 0x03) {
                        int commandOrder = ((0xFF & data[10]) << 8) | (0xFF & data[11]);
                        deviceModel.getSocketStates().setNotify(true);
                        deviceModel.getSocketStates().setCommandOrder(commandOrder);
                    }
                }
                result = SocketCommandHandler.handleSocketCommand(header.mac, buffer);
                break;
        }
        // For command 20 this is a second dispatch. A matched callback is removed on its first
        // match, so a repeat finds nothing for the same id.
        ResponseDispatcher.getInstance(ResponseDispatcher.WIFI_COMMAND_CONCERNED).dispatchResponse(result, header.mac, data);
        return result;
    }
}
