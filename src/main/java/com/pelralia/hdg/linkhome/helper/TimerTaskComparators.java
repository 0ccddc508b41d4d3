/*
 * Builds comparators that sort SocketTimerTask entries by time of day, using hour1 and then
 * minute1. A type1 of 2 is treated as an offset from sunrise and a type1 of 3 as an offset from
 * sunset. When the two tasks' types differ, each 2 or 3 task's offset is added to that base
 * timestamp and turned back into an hour and minute through TimeFormatUtil.parseHourMinute. Tasks
 * with equal types are compared by their raw values. The device comparator prefers the device's
 * own location; the group comparator always uses the shared LocationInfo.
 */
package com.pelralia.hdg.linkhome.helper;

import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import java.util.Comparator;

public class TimerTaskComparators {

    private static final String TAG = TimerTaskComparators.class.getSimpleName();

    public static TimerTaskComparators instance;

    public static TimerTaskComparators getInstance() {
        if (instance == null) {
            instance = new TimerTaskComparators();
        }
        return instance;
    }

    /**
     * The comparator captures wifiDevice. If it is null, every pair compares equal, so a stable
     * sort leaves the list in its original order.
     */
    public Comparator<SocketTimerTask> createDeviceComparator(WifiDevice wifiDevice) {
        Comparator<SocketTimerTask> comparator = new Comparator<SocketTimerTask>() {
            private int compareTasks(SocketTimerTask lhs, SocketTimerTask rhs) {
                if (wifiDevice == null) {
                    return 0;
                } else {
                    // Starts from the shared LocationInfo sunrise and sunset, and replaces both
                    // with the device's own values when the device carries a LocationInfo.
                    long sunrise = LocationInfo.getInstance().getSunrise();
                    long sunset = LocationInfo.getInstance().getSunset();
                    if (wifiDevice.getLocationInfo() != null) {
                        sunrise = wifiDevice.getLocationInfo().getSunrise();
                        sunset = wifiDevice.getLocationInfo().getSunset();
                    }
                    int left_type1 = lhs.getType1();
                    int right_type1 = rhs.getType1();
                    int left_hour = lhs.getHour1();
                    int right_hour = rhs.getHour1();
                    int left_minute = lhs.getMinute1();
                    int right_minute = rhs.getMinute1();
                    // Conversion happens only for the six mixed type pairs shown. When both tasks
                    // share a type, or a type outside 1 to 3 appears, raw hour and minute are
                    // compared.
                    if (left_type1 == 2 && right_type1 == 1) {
                        // The 1000L factor makes the millisecond sum long arithmetic. For example,
                        // an offset of 1 h 15 min adds 3,600,000 + 900,000 = 4,500,000 ms to
                        // sunrise before parseHourMinute splits the result.
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(sunrise + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime[0];
                        left_minute = fixedTime[1];
                    } else if (left_type1 == 3 && right_type1 == 1) {
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(sunset + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime[0];
                        left_minute = fixedTime[1];
                    } else if (left_type1 == 1 && right_type1 == 2) {
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(sunrise + right_hour * 60 * 60 * 1000L + right_minute * 60 * 1000L);
                        right_hour = fixedTime[0];
                        right_minute = fixedTime[1];
                    } else if (left_type1 == 1 && right_type1 == 3) {
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(sunset + right_hour * 60 * 60 * 1000L + right_minute * 60 * 1000L);
                        right_hour = fixedTime[0];
                        right_minute = fixedTime[1];
                    } else if (left_type1 == 2 && right_type1 == 3) {
                        int[] fixedTime1 = TimeFormatUtil.parseHourMinute(sunrise + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime1[0];
                        left_minute = fixedTime1[1];
                        int[] fixedTime2 = TimeFormatUtil.parseHourMinute(sunset + right_hour * 60 * 60 * 1000L + right_minute * 60 * 1000L);
                        right_hour = fixedTime2[0];
                        right_minute = fixedTime2[1];
                    } else if (left_type1 == 3 && right_type1 == 2) {
                        int[] fixedTime1 = TimeFormatUtil.parseHourMinute(sunset + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime1[0];
                        left_minute = fixedTime1[1];
                        int[] fixedTime2 = TimeFormatUtil.parseHourMinute(sunrise + right_hour * 60 * 60 * 1000L + right_minute * 60 * 1000L);
                        right_hour = fixedTime2[0];
                        right_minute = fixedTime2[1];
                    }
                    // Hours decide first and minutes break ties. The sign of the difference gives
                    // the order: 7:45 against 8:10 returns -1, so the left task sorts earlier.
                    if (left_hour != right_hour) {
                        return left_hour - right_hour;
                    } else {
                        return left_minute - right_minute;
                    }
                }
            }

            @Override
            public int compare(SocketTimerTask lhs, SocketTimerTask rhs) {
                return compareTasks(lhs, rhs);
            }
        };
        return comparator;
    }

    /**
     * wifiGroup is used only for the null check, which makes every pair equal. Groups always take
     * sunrise and sunset from the shared LocationInfo.
     */
    public Comparator<SocketTimerTask> createGroupComparator(WifiGroup wifiGroup) {
        Comparator<SocketTimerTask> comparator = new Comparator<SocketTimerTask>() {
            private int compareTasks(SocketTimerTask lhs, SocketTimerTask rhs) {
                if (wifiGroup == null) {
                    return 0;
                } else {
                    long sunrise = LocationInfo.getInstance().getSunrise();
                    long sunset = LocationInfo.getInstance().getSunset();
                    int left_type1 = lhs.getType1();
                    int right_type1 = rhs.getType1();
                    int left_hour = lhs.getHour1();
                    int right_hour = rhs.getHour1();
                    int left_minute = lhs.getMinute1();
                    int right_minute = rhs.getMinute1();
                    if (left_type1 == 2 && right_type1 == 1) {
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(sunrise + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime[0];
                        left_minute = fixedTime[1];
                    } else if (left_type1 == 3 && right_type1 == 1) {
                        // The terms are added in a different order from the sunrise branch, but
                        // the sum is the same offset-plus-sunset timestamp.
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(left_hour * 60 * 60 * 1000L + sunset + left_minute * 60 * 1000L);
                        left_hour = fixedTime[0];
                        left_minute = fixedTime[1];
                    } else if (left_type1 == 1 && right_type1 == 2) {
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(sunrise + right_hour * 60 * 60 * 1000L + right_minute * 60 * 1000L);
                        right_hour = fixedTime[0];
                        right_minute = fixedTime[1];
                    } else if (left_type1 == 1 && right_type1 == 3) {
                        int[] fixedTime = TimeFormatUtil.parseHourMinute(right_hour * 60 * 60 * 1000L + sunset + right_minute * 60 * 1000L);
                        right_hour = fixedTime[0];
                        right_minute = fixedTime[1];
                    } else if (left_type1 == 2 && right_type1 == 3) {
                        int[] fixedTime1 = TimeFormatUtil.parseHourMinute(sunrise + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime1[0];
                        left_minute = fixedTime1[1];
                        int[] fixedTime2 = TimeFormatUtil.parseHourMinute(right_hour * 60 * 60 * 1000L + sunset + right_minute * 60 * 1000L);
                        right_hour = fixedTime2[0];
                        right_minute = fixedTime2[1];
                    } else if (left_type1 == 3 && right_type1 == 2) {
                        int[] fixedTime1 = TimeFormatUtil.parseHourMinute(sunset + left_hour * 60 * 60 * 1000L + left_minute * 60 * 1000L);
                        left_hour = fixedTime1[0];
                        left_minute = fixedTime1[1];
                        int[] fixedTime2 = TimeFormatUtil.parseHourMinute(sunrise + right_hour * 60 * 60 * 1000L + right_minute * 60 * 1000L);
                        right_hour = fixedTime2[0];
                        right_minute = fixedTime2[1];
                    }
                    // Uses the same hour-then-minute ordering as the device comparator.
                    if (left_hour != right_hour) {
                        return left_hour - right_hour;
                    } else {
                        return left_minute - right_minute;
                    }
                }
            }

            @Override
            public int compare(SocketTimerTask lhs, SocketTimerTask rhs) {
                return compareTasks(lhs, rhs);
            }
        };
        return comparator;
    }

}
