/*
 * Builds the authentication frame from the current username plus a fixed suffix, a topic and a
 * method byte; each string is sent as UTF-8 after a length byte.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.model.UserModel;

public class AuthCommand extends BaseCommand {
    private static final String TAG = DeviceCommand.class.getSimpleName();

    public static byte[] buildAuthRequest(final String topic, final byte method){
        byte[] authCommand = null;
        try {
            byte[] clientId = (UserModel.getInstance().getUsername() + "_SmartNest").getBytes("UTF-8");
            byte[] bTopic = topic.getBytes("UTF-8");
            // With a null device, MAC, company, type and auth code stay zero and the frame takes
            // the next shared sequence number. Length bytes keep only their low 8 bits, and any
            // exception makes the method return null.
            authCommand = buildFrame(null,
                    new byte[]{(byte)0x88, (byte)clientId.length}, clientId,
                    new byte[]{(byte)(bTopic.length+2), (byte)bTopic.length}, bTopic,
                    new byte[]{method}
            );
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return authCommand;
    }
}
