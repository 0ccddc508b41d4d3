package com.pelralia.hdg.linkhome.communication.network.codec;

import java.util.Arrays;

/**
 * 用于十进制数转为“十六进制表示的”字符串的工具类.
 */
public class HexUtils {

    private static final String TAG = HexUtils.class.getSimpleName();

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Gets the hex string for a byte with 0x prefix.
     *
     * @param value The source.
     * @return The hex string.
     */
    public static String toHex(byte value) {
        return toHex(value, true);
    }

    /**
     * Gets the hex string for a byte.
     *
     * @param value    The source.
     * @param hasHexPrefix Whether to prefix hex with 0x.
     * @return The hex string.
     */
    public static String toHex(byte value, boolean hasHexPrefix) {
        StringBuilder builder =
                new StringBuilder(hasHexPrefix ? 4 : 2);
        if (hasHexPrefix) {
            builder.append("0x");
        }
        // The mask stops sign extension of the byte. For example, (byte) 0xA5 gives "A5", or
        // "0xA5" with the prefix.
        builder.append(HEX_DIGITS[(value & 0xF0) >>> 4]).append(HEX_DIGITS[value & 0xF]);
        return builder.toString();
    }

    /**
     * Gets the hex string for a byte array subrange.
     *
     * @param array  The source.
     * @param start The index of the first element in array to be part of the
     *               string returned, inclusive.
     * @param len    The number of bytes to convert.
     * @param hasHexPrefix Whether to prefix hex with 0x.
     * @return The hex string, or null if 'array' is null.
     */
    public static String toHex(byte[] array, int start, int len, boolean hasHexPrefix) {
        return toHex(array, start, len, hasHexPrefix, null);
    }


    /**
     * Gets the hex string for a byte array subrange.
     *
     * @param bytes  The source.
     * @param start The index of the first element in array to be part of the
     *               string returned, inclusive.
     * @param len    The number of bytes to convert.
     * @param hasHexPrefix Whether to prefix hex with 0x.
     * @param separatorPosArray Insert separators after the bytes at these
     *                          array indices.
     * @return The hex string, or null if 'bytes' is null.
     */
    public static String toHex(byte[] bytes, int start, int len, boolean hasHexPrefix, int[] separatorPosArray) {
        // (len | start) is negative if either value is negative.
        if ((bytes == null) || (len | start) < 0 || start + len > bytes.length) {
            return null;
        }

        // 0 length is represented by an empty string.
        if (0 == len) {
            return "";
        }

        // Sort the array to have the elements in ascending order.
        int separatorCurrentIndex = -1;
        if (separatorPosArray != null) {
            // Sorts the caller's array in place.
            Arrays.sort(separatorPosArray);
            separatorCurrentIndex = 0;
        }

        // Separator token, i.e. U+007C 垂直的长线 (|).
        final String separatortoken = "|";

        // Calculate the buffer length.
        StringBuilder builder = new StringBuilder(hasHexPrefix ? len * 5 - 1 : len * 2);

        for (int i = start; i < start + len; i++) {
            if (hasHexPrefix) {
                builder.append(i == start ? "0x" : " 0x");
            }

            builder.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]).append(HEX_DIGITS[bytes[i] & 0xF]);

            // Insert separator.
            if (separatorCurrentIndex >= 0) {
                // Separator indices are absolute indices into bytes and are matched one at a time
                // in ascending order. For example, {0x01, 0x02, 0x03} with the prefix and
                // separators {0} gives "0x01| 0x02 0x03". An index that is never reached stops all
                // the ones after it.
                if ((separatorCurrentIndex < separatorPosArray.length) && (i == separatorPosArray[separatorCurrentIndex])) {
                    builder.append(separatortoken);
                    separatorCurrentIndex++;
                }
            }
        }

        return builder.toString();
    }


    /**
     * Gets the hex string for a byte array.
     *
     * @param array    The source.
     * @param hasHexPrefix Whether to prefix hex with 0x.
     * @return The hex string, or null if 'array' is null.
     */
    public static String toHex(byte[] array, boolean hasHexPrefix) {
        return array == null ? null : toHex(array, 0, array.length, hasHexPrefix);
    }


    /**
     * Gets the hex string for a byte array.
     *
     * @param array    The source.
     * @param hasHexPrefix Whether to prefix hex with 0x.
     * @param separatorPosArray Insert separators at these positions (0-based).
     * @return The hex string, or null if 'array' is null.
     */
    public static String toHex(byte[] array, boolean hasHexPrefix, int[] separatorPosArray) {
        return array == null ? null : toHex(array, 0, array.length, hasHexPrefix, separatorPosArray);
    }


}
