/*
 * Merges two bytes of a UDP packet into a stored 48-bit value: byte 11 fills bits 56–63 and byte
 * 12 fills bits 48–55. A null packet or one under 16 bytes yields Long.MIN_VALUE, and both methods
 * compute the same result.
 */
package com.pelralia.hdg.linkhome.communication.mac;

/*
* get mac address */

public class MacAddressParser {

    public static long readMacAddress(long macLongTmp, byte[] udpData) {
        if (udpData == null || udpData.length < 16) return Long.MIN_VALUE;
        // Clearing the top 16 bits first means no old bits there survive the OR below.
        long macLongNew = macLongTmp & 0xffffffffffffL;

        macLongNew = macLongNew | (((long) (udpData[11] & 0xff)) << 56) | (((long) (udpData[12] & 0xff)) << 48);

        return macLongNew;
    }

    public static long readMacAddressAlt(long macLongTmp, byte[] udpData) {
        if (udpData == null || udpData.length < 16) return Long.MIN_VALUE;
        long macLongNew = macLongTmp & 0xffffffffffffL;

        macLongNew = macLongNew | (((long) (udpData[11] & 0xff)) << 56) | (((long) (udpData[12] & 0xff)) << 48);

        return macLongNew;
    }
}
