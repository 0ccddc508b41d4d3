/*
 * Interprets a reply payload from a device by its first byte and writes the result into that
 * device's objects from DeviceCollection. Socket power, curtain position, group membership,
 * maximum on-time, countdown, location and firmware replies are handled here, and some of them
 * post events on EventBus or refresh groups in GroupCollection. Bell bytes go to
 * BellCommandHandler and any unlisted byte goes to LightCommandHandler, whose results are ignored.
 * The result is true when the payload was accepted, and false for short, malformed or failed
 * replies and always for 0x05.
 */
package com.pelralia.hdg.linkhome.communication.parser;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.DevicePowerOnEvent;
import com.pelralia.hdg.linkhome.communication.event.DeviceRestoreEvent;
import com.pelralia.hdg.linkhome.communication.event.FirmUpdateEvent;
import com.pelralia.hdg.linkhome.communication.event.FirmUpdateStateEvent;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceBehavior;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.CurtainState;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.SocketStates;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiLocationInfo;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public class SocketCommandHandler extends CommandHandler {
    public static final String TAG = SocketCommandHandler.class.getSimpleName();

    static boolean handleSocketCommand(long mac, byte[] packetContent) {
        if (packetContent == null || packetContent.length < 1) return false;
        WifiDevice device = DeviceCollection.getInstance().getDevice(mac);
        if (device == null) return false;
        // The first socket's state is the default for every command.
        SocketStates socketStates = device.getSocketStates();
        // for these commands byte 1 selects the first or the second socket
        switch(packetContent[0]){
            case 0x01:
            case 0x02:
            case 0x03:
            case 0x05:
            case 0x08:
            case 0x0B:
                // A selector command without byte 1 is rejected here; a selector value other than
                // 1 or 2 keeps the first socket.
                if (packetContent.length < 2) return false;
                if(packetContent[1] == 0x01){
                    socketStates = device.getSocketStates();
                }else if(packetContent[1] == 0x02){
                    socketStates = device.getSocketState2();
                }
                break;
        }
        Log.d(TAG,socketStates == null? "socket pin first null":"socket pin first："+socketStates.getPin());
        // A missing socket state rejects every command, including bell, location and light
        // commands that never use it.
        if(socketStates == null) return false;
        switch (packetContent[0]) {
            case (byte) 0xB1:
            case (byte) 0xB2:
            case (byte) 0xB5:
            case (byte) 0xB6:
                // Bell commands always end in true, whatever the bell handler did.
                BellCommandHandler.handleBellState(mac, packetContent);
                break;
            case 0x05:
                return false;
            case 0x15:
                if (packetContent.length < 2) return false;
                // Status 0x00 means success and any other value is reported as failure;
                // finishFirmUpdateTask is called either way.
                boolean success = packetContent[1] == 0x00;
                EventBus.getInstance().postEvent(new FirmUpdateStateEvent(device.getMacAddressLong(), success));
                device.finishFirmUpdateTask();
                break;
            case 0x16:
                EventBus.getInstance().postEvent(new DeviceRestoreEvent(device.getMacAddressLong()));
                break;
            case 0x10:
                Log.d("Location","mac:"+ NetUtil.formatMac(mac)+"---query location data："+StringUtil.bytesToHex(packetContent));
                // With no offset bytes, setDeviceLocation is called for the device and the reply
                // counts as failed.
                if (packetContent.length < 3) {
                    DeviceBehavior.getInstance().setDeviceLocation(device);
                    return false;
                }
                int offset = 1;
                // This is a signed big-endian 16-bit offset, so 0xFF,0xF8 gives -8.
                short gmt = (short) ((packetContent[offset] & 0xff) << 8 | packetContent[offset + 1] & 0xff);
                offset += 2;
                if (packetContent.length >= offset + 1) {
                    // Zone id, city id and coordinates follow as length-prefixed strings, and each
                    // length is checked before reading. With zoneLength 3 at index 3, the zone is
                    // bytes 4–6 and the next length sits at index 7. Any truncated field ends in
                    // false.
                    int zoneLength = packetContent[offset] & 0xff;
                    if (packetContent.length >= offset + 1 + zoneLength) {
                        // Zone and city ids use the platform default charset; only the coordinates
                        // name UTF-8.
                        String zoneId = new String(packetContent, offset + 1, zoneLength);//date zoneId
                        offset += (zoneLength + 1);
                        if (packetContent.length >= offset + 1) {
                            int cityLength = packetContent[offset] & 0xff;
                            if (packetContent.length >= offset + 1 + cityLength) {
                                String cityId = new String(packetContent, offset + 1, cityLength);
                                offset += (cityLength + 1);
                                if (packetContent.length >= offset + 1) {
                                    int coordinatesLength = packetContent[offset] & 0xff;
                                    if (packetContent.length >= offset + 1 + coordinatesLength) {
                                        String coordinates = null;
                                        try {
                                            coordinates = new String(packetContent, offset+1, coordinatesLength, "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        // Coordinates are read as longitude then latitude
                                        // separated by a comma, such as "8.5,47.3". Fewer than two
                                        // parts or an unparsable number returns false.
                                        String[] locations = coordinates.split(",");
                                        if (locations.length >= 2) {
                                            double longitude = 0;
                                            double latitude = 0;
                                            try {
                                                longitude = Double.parseDouble(locations[0]);
                                                latitude = Double.parseDouble(locations[1]);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                return false;
                                            }
                                            WifiLocationInfo info = device.getLocationInfo();
                                            // A device with no location info gets a new one
                                            // attached before the fields are filled.
                                            if (info == null) {
                                                info = new WifiLocationInfo();
                                                device.setLocationInfo(info);
                                            }
                                            info.setGmt(gmt);
                                            info.setZoneId(zoneId);
                                            info.setCityId(cityId);
                                            info.setLongitude(longitude);
                                            info.setLatitude(latitude);
                                            Log.d(TAG, "Mac:" + NetUtil.formatMac(device.getMacAddressLong()) + ",cityId:" + cityId);
                                            // Only this fully parsed path uploads and returns
                                            // true.
                                            DeviceBehavior.getInstance().uploadDeviceLocation(device);
                                            return true;
                                        }
                                        return false;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
                return false;
            case 0x11:
                if (packetContent.length >= 2) {
                    // Membership is true when the status byte is 0.
                    socketStates.setInGroup(packetContent[1] == 0);
                } else {
                    return false;
                }
                break;
            case 0x12:
                // This works like 0x11 but the status sits at byte 2.
                if (packetContent.length >= 3) {
                    socketStates.setInGroup(packetContent[2] == 0);
                } else {
                    return false;
                }
                break;
            case 0x01:
            case 0x02:
            case 0x03:
                if (packetContent.length >= 3) {
                    Log.d(TAG,"socket pin："+socketStates.getPin());
                    boolean powerOn = false;
                    // Byte 2 holds the action: 0xFF turns a socket on or moves a curtain UP, 0x00
                    // turns it off or moves it DOWN, and 0x02 stops a curtain only. Other values
                    // change nothing.
                    switch (packetContent[2]) {
                        case (byte) 0xFF:
                            powerOn = true;
                            if(device.isCurtain()){
                                device.setCurtainState(CurtainState.UP);
                                // The event reports power on only for a non-curtain device at
                                // 0xFF, so a curtain always reports false.
                                powerOn = false;
                            }else {
                                socketStates.setPowerOn(true);
                            }
                            break;
                        case (byte) 0x00:
                            if(device.isCurtain()){
                                device.setCurtainState(CurtainState.DOWN);
                            }else {
                                socketStates.setPowerOn(false);
                            }
                            break;
                        case (byte) 0x02:
                            if(device.isCurtain()){
                                device.setCurtainState(CurtainState.STOP);
                            }
                            break;
                        default:
                            break;
                    }
                    // The power event and group refresh run for every byte-2 value, including ones
                    // that changed nothing.
                    DevicePowerOnEvent powerEvent = new DevicePowerOnEvent(device.getMacAddressLong(), powerOn);
                    EventBus.getInstance().postEvent(powerEvent);
                    if(device.isSocket()){
                        GroupCollection.getInstance().refreshGroupPowerOn(device);
                    }else if(device.isCurtain()){
                        GroupCollection.getInstance().refreshGroupCurtainState(device);
                    }
                } else {
                    return false;
                }
                break;
            case (byte) 0xC1:
                // Non-curtain devices ignore this command, but it still returns true.
                if(device.isCurtain()){
                    device.setCurtainState(CurtainState.STOP);
                    GroupCollection.getInstance().refreshGroupCurtainState(device);
                }
                break;
            case 0x0B:
                if (packetContent.length >= 7) {
                    // Bytes 3–6 form a big-endian 32-bit count: 0x00,0x00,0x0E,0x10 gives 3600
                    // seconds. Byte 2 picks the socket's own limit (0) or its group limit (1); any
                    // other value stores nothing.
                    int maxOnTime = (packetContent[3] & 0xff) << 24 | (packetContent[4] & 0xff) << 16 | (packetContent[5] & 0xff) << 8 | packetContent[6] & 0xff;
                    if (packetContent[2] == 0) {
                        socketStates.setMaxOnSeconds(maxOnTime);
                    } else if (packetContent[2] == 1) {
                        socketStates.setGroupMaxOnSeconds(maxOnTime);
                    }
                } else {
                    return false;
                }
                break;
            case 0x0A:
            case 0x0C:
                if (packetContent.length >= 2) {
                    if (packetContent[1] == 0x00) {
                        // This always clears the first socket's limit, not a selected one, and
                        // only when byte 1 is 0x00.
                        device.getSocketStates().setMaxOnSeconds(0);
                    }
                } else {
                    return false;
                }
                break;
            case 0x08:
                SocketCountdownTask task = socketStates.getCountdownTask();
                if (task == null) return false;
                // A short countdown reply zeroes the remaining time of the existing task and
                // counts as failed.
                if(packetContent.length < 10){
                    task.setRestSeconds(0);
                    return false;
                }
                if(packetContent[2] == 1){
                    task.setGroup(true);
                }else {
                    task.setGroup(false);
                }
                // The enabled flag is the top bit of byte 4. Byte 5 sets power on for 0xFF and off
                // for 0x00, and other values keep the task's power setting.
                boolean isEnable = (packetContent[4] & 0x80) != 0;
                task.setEnabled(isEnable);
                switch (packetContent[5]){
                    case (byte)0xFF:
                        task.setPowerOn(true);
                        break;
                    case 0x00:
                        task.setPowerOn(false);
                        break;
                }
                // Bytes 6–9 are the remaining seconds in big-endian order, so 0x00,0x00,0x00,0x3C
                // gives 60; the value is stored and posted in a FirmUpdateEvent.
                int countdownSeconds = (packetContent[6] & 0xff) << 24 | (packetContent[7] & 0xff) << 16 | (packetContent[8] & 0xff) << 8 | packetContent[9] & 0xff;
                Log.d(TAG,"count down:"+countdownSeconds);
                task.setRestSeconds(countdownSeconds);
                FirmUpdateEvent event = new FirmUpdateEvent(mac,countdownSeconds);
                EventBus.getInstance().postEvent(event);
                break;
            case 0x09:
                // A cancel succeeds only with status 0x00 and an existing task; it zeroes the time
                // and posts an event carrying 0.
                if (packetContent.length >= 2 && packetContent[1] == 0x00 && socketStates.getCountdownTask() != null) {
                    socketStates.getCountdownTask().setRestSeconds(0);
                    FirmUpdateEvent cancel = new FirmUpdateEvent(mac,0);
                    EventBus.getInstance().postEvent(cancel);
                } else {
                    return false;
                }
                break;
            case 0x0F:
                break;
            case 0x07:
                // Acknowledgement commands 0x07, 0x04 and 0x06 succeed only with status 0x00.
                return packetContent.length >= 2 && packetContent[1] == 0x00;
            case 0x0D:
                // Only the length is checked; the contents are not read.
                return packetContent.length >= 19;
            case 0x04:
            case 0x06:
                return packetContent.length >= 2 && packetContent[1] == 0x00;
            default:
                // Any other first byte is passed to the light handler, and the result is true
                // whatever it did.
                LightCommandHandler.handleLightCommand(mac, packetContent);
                break;
        }
        return true;
    }
}
