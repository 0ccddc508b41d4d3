/*
 * Reads the fixed 16-byte header of a device packet into a PacketHeader. It returns null when the
 * packet is shorter than 16 bytes or its length field claims more content than is present. The
 * command handler classes extend this class.
 */
package com.pelralia.hdg.linkhome.communication.parser;

import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;

import java.util.Arrays;

public class CommandHandler {
    private static final String TAG = CommandHandler.class.getSimpleName();

    protected static PacketHeader parseHeader(byte[] pkt) {
        PacketHeader header = null;
        if(pkt == null || pkt.length < 16){
            Log.w(TAG, "Packet header is incomplete.");
            return header;
        }
        // A version byte other than 0xA1 is only logged; parsing still goes on.
        if(pkt[0] != (byte) 0xA1){
            Log.w(TAG, "Wrong Protocol Version.");
        }
        // The length is big-endian in bytes 8–9: 0x00,0x0A gives 10, which needs a packet of at
        // least 20 bytes.
        int temp = (pkt[8] & 0xff) << 8 | (pkt[9] & 0xff);
        if(temp > pkt.length - 10){// the length field counts the bytes after the first ten
            Log.w(TAG, "Packet content is incomplete.");
            return header;
        }
        header = new PacketHeader();
        header.ackRequired = (pkt[1] & 0x02) != 0;
        header.contentLength = temp;
        header.needsResponse = (pkt[1] & 0x04) != 0;

        header.mac = NetUtil.macBytesToLong(Arrays.copyOfRange(pkt, 2, 8));

        header.sequence = (pkt[10] & 0xff) << 8 | pkt[11] & 0xff;

        header.command = pkt[12];
        header.subCommand = pkt[13];

        header.checksum = (pkt[14] & 0xff) << 8 | pkt[15] & 0xff;
        return header;
    }

    protected static class PacketHeader {
        boolean ackRequired;
        int contentLength;
        boolean needsResponse;
        long mac;
        int sequence;
        byte command;
        byte subCommand;
        int checksum;
    }
}
