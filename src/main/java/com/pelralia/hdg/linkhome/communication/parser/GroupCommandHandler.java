/*
 * Decodes a group command message and runs the command in its last byte against a group. This
 * happens only when the username embedded in the message matches the logged-in user and the group
 * id names a group in GroupCollection. Any index or length error while parsing is caught and only
 * printed.
 */
package com.pelralia.hdg.linkhome.communication.parser;

import android.util.Log;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.group.GroupNetController;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.Arrays;

public class GroupCommandHandler extends CommandHandler {
    public static final String TAG = GroupCommandHandler.class.getSimpleName();

    /**
     * Only command value 1 triggers an action; other values do nothing.
     */
    private static void applyGroupCommand(final WifiGroup group, byte command){
        switch(command){
            //查询网关的IO口状态
            case 1:
                GroupNetController.getInstance().getGroupGpio(group);
                break;
        }
    }

    static void handleGroupCommand(byte[] message) {
        try {
            int usernameOffset = 1;
            byte usernameLength = message[usernameOffset];
            // The copied bytes start with the length byte itself, so that byte counts toward its
            // own total.
            byte[] usernameBytes = Arrays.copyOfRange(message, usernameOffset, usernameLength + usernameOffset);
            Log.d(TAG,"Group command name bytes:"+StringUtil.bytesToHex(usernameBytes));
            // Two bytes after the username are skipped: with message[1] = 6 the name covers
            // indexes 1–6 and the group id field starts at index 9.
            int subIdOffset = usernameOffset + usernameLength + 2;
            byte[] subIdBytes = Arrays.copyOfRange(message, subIdOffset, message.length);
            int nameNum = usernameBytes[0] & 0xFF;
            String usernameSubId = new String(usernameBytes, 1, nameNum -1);
            String[] nameSubId = usernameSubId.split("_");
            String username = nameSubId[0];
            if (username.equals(UserModel.getInstance().getUsername())) {
                Log.d(TAG,"Group command name:"+username);
                Log.d(TAG,"Group command msg bytes:"+StringUtil.bytesToHex(subIdBytes));
                int idNum = subIdBytes[0] & 0xFF;
                // Unlike the name, this id length byte does not count itself: idNum 4 reads the
                // four bytes after it.
                String subId = new String(subIdBytes,1,idNum);
                Log.d(TAG,"Group command id:"+subId);
                WifiGroup group = GroupCollection.getInstance().getGroup(subId);
                if(group != null){
                    byte command = message[message.length - 1];
                    applyGroupCommand(group, command);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
