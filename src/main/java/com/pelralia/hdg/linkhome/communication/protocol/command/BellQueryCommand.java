/*
 * Builds the bell configuration query frame that GroupManager sends. Unlike BellCommand, it does
 * not check the device type.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class BellQueryCommand extends BaseCommand {
    public static final String TAG = BellQueryCommand.class.getSimpleName();

    // C1
    public static byte[] queryBellConfig(WifiDevice device) {
        byte[] command = new byte[]{(byte) 0xC1};
        return buildFrame(device, command);
    }
}
