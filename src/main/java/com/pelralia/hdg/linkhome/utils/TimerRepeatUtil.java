/*
 * Helpers for a timer's weekday repeat settings: finding the smallest unused number from 1 to max,
 * and converting between an int and a 7-entry array of 0/1 bytes with the highest bit first.
 */
package com.pelralia.hdg.linkhome.utils;

import android.util.Log;

import java.util.Arrays;

public class TimerRepeatUtil {

    /**
     * 给定一堆数（先排序），返回没有被用过的最小的正数。
     * 如给定{1,2,3,4,5,6,7,8}，返回9；
     * 给定{2,4,7,12},返回1;
     * 给定{1,2,3,4,5,6,7,9},返回8;
     * 给定{1,3,4,5,7},返回2;
     * @param a 已使用的数
     * @param max 最大的数，一周7天的话，是7.
     * @return 没有使用过的最小的正数
     */
    public static byte findSmallestMissing(byte[] a, int max) {

        // Sorts the caller's array in place, and the scan below relies on ascending order.
        Arrays.sort(a);

        if (a.length > max) {
            // 错误标志
            return (byte) -1;
        }

        byte result = -1;

        // For each candidate i, an equal element means i is used, and reaching a larger element
        // first means i is missing; if every element is smaller, the next i is tried.
        for(byte i = 1; i < max+1; i++) {
            for(byte j = 0; j < a.length; j++) {
                if(a[j] == i) {
                    break;
                }
                if(a[j] > i) {
                    result = i;
                    break;
                }
            }
            if(result != -1) {
                break;
            }
        }

        // Reached when there is no gap below the largest element: {1,2,3} with max 7 gives 4, and
        // a full {1..7} gives -1.
        if(result == -1 && a.length < max) {
            result = (byte)(a.length + 1);
        }

        return result;
    }


    /**
     * @param y y坐标
     * @param x x坐标
     * @return 角度
     */
    public static double atanDegrees(double y, double x) {
        // The result lies between -90 and 90 degrees, so (1, 1) and (-1, -1) both give 45.
        return (Math.atan(y / x) / Math.PI) * 180;
    }


    public static int bitsToInt(byte[] bits) {
        int val = 0;
        for (int i = 0; i < bits.length; i++) {
            val += bits[i] << (bits.length - i - 1);
        }
        return val;
    }

    /**
     * 取 value 的低7位，高位在前，每位存为一个 0 或 1 的 byte。
     * @param value 要转换为位数组的数
     * @return 位数组
     */
    public static byte[] intToBits(int value) {
        if (value > 127 || value < -128) {
            value = -~(value - 1);
        }

        byte[] bits = new byte[7];

        for (int i = 0; i < bits.length; i++) {
            // bits[0] holds bit 6, so 64, the weekdayBitmask value for Monday, gives
            // {1,0,0,0,0,0,0}, and bitsToInt turns it back into 64.
            bits[i] = (byte) ((value >>> (bits.length - i - 1)) & 0b1);
        }

        Log.d("timer repeat", StringUtil.bytesToHex(bits));

        return bits;
    }
}
