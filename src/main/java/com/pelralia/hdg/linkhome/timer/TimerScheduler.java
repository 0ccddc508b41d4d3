/*
 * Decides, for a timer given by two edges (type, hour, minute) and a weekday repeat mask, whether
 * the output should be on now, which weekdays its edges fall on, whether it clashes with other
 * timers, and when a task next turns off. buildWindow resolves both edges to minutes of the day
 * and reads the current minute and weekday. evaluateState turns that into a TimerResult, which
 * applyTasks then fills with the first clashing task from a list. The evaluate*Timer methods
 * choose those lists from a device, its group or the group's devices. hasConflict and
 * hasStateConflict look only for exact duplicates.
 */
package com.pelralia.hdg.linkhome.timer;

import android.app.AlarmManager;
import android.util.Log;

import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.collection.DGMapController;
import com.pelralia.hdg.linkhome.storage.collection.TimerGroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimerScheduler {
    public final static String TAG = TimerScheduler.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and reused afterwards. The class holds no other
     * fields, so each call works only from its arguments, the system clock and the singletons it
     * reads.
     */
    public static TimerScheduler instance;
    public static TimerScheduler getInstance() {
        if (instance == null) {
            instance = new TimerScheduler();
        }
        return instance;
    }

    /**
     * Turns a timer edge into minutes since midnight. Types 2 and 3 treat hour and minute as an
     * offset added to localTime or remoteTime, respectively, and take the hour and minute of that
     * moment from TimeFormatUtil.parseHourMinute. Any other type uses hour and minute as given.
     */
    public int toMinuteOfDay(int type,int hour,int minute, long localTime, long remoteTime) {
        if (type == 2) {
            int[] curTime =
                    TimeFormatUtil.parseHourMinute(hour * 60 * 60 * 1000L + localTime + minute * 60 * 1000L);
            hour = (byte) curTime[0];
            minute = (byte) curTime[1];
        } else if (type == 3) {
            int[] curTime =
                    TimeFormatUtil.parseHourMinute(hour * 60 * 60 * 1000L + remoteTime + minute * 60 * 1000L);
            hour = (byte) curTime[0];
            minute = (byte) curTime[1];
        }
        // For type 1 at 7:30 this gives 7 * 60 + 30 = 450.
        return hour * 60 + minute;
    }

    /**
     * Resolves both edges of the candidate timer with toMinuteOfDay and pairs them with the
     * device's current minute of day and weekday bitmask. Both are read from the system clock at
     * call time, so the same arguments can give different windows at different moments. repeat is
     * used here only for the log line.
     */
    private TimeWindow buildWindow(
            int type1, int hour1, int minute1,
            int type2, int hour2, int minute2,
            int repeat, long localTime, long remoteTime) {
        int time1 = toMinuteOfDay(type1, hour1, minute1, localTime, remoteTime);
        int time2 = toMinuteOfDay(type2, hour2, minute2, localTime, remoteTime);
        int offset = NetworkUtil.getTimeZoneOffsetMinutes() - LocationInfo.getInstance()
                .getGmt();


        long current = System.currentTimeMillis();
        int[] curTime = TimeFormatUtil.parseHourMinute(current);
        int deviceWeek = TimeFormatUtil.weekdayBitmask(current);
        int deviceHour = curTime[0];
        int deviceMin = curTime[1];
        Log.d(TAG, "device time -- " + deviceHour + ":" + deviceMin);
        Log.d(TAG, "device time -- week contain?:" + (deviceWeek == (deviceWeek & repeat)));

        return new TimeWindow(time1, time2, deviceHour * 60 + deviceMin, deviceWeek);
    }

    /**
     * Decides whether the candidate timer should be on now and which weekdays its on and off edges
     * fall on. Weekday masks hold seven bits. The next day is the mask shifted right by one, with
     * bit 0 wrapping to bit 6 (1 << 6 = 64), the same step computeCloseTime uses to walk forward.
     * repeat 0 marks a one-shot timer.
     */
    private TimerResult evaluateState(TimeWindow window, int repeat) {
        boolean once = (repeat == 0);
        int onMinute = window.getStartMinute();
        int offMinute = window.getEndMinute();
        int curDevice = window.getCurrentMinute();
        int curWeek = window.getCurrentWeek();

        boolean turnOn;
        int onDay=repeat;
        int offDay = repeat;
        // 单次定时以当天为准
        if (once) {
            onDay = curWeek;
            offDay = curWeek;
        }
        // Same-day window: on only while the current minute lies within start..end, both ends
        // included, and today's bit is in the on-day mask.
        if (onMinute < offMinute) {
            if (curDevice >= onMinute && curDevice <= offMinute) {
                turnOn = ((curWeek & onDay) == curWeek);//todayExist;
            } else if (curDevice > offMinute && once) {
                if (curWeek == 1) {
                    onDay = 1 << 6;
                    turnOn = false;
                    offDay = 1 << 6;
                } else {
                    onDay = curWeek >> 1;
                    offDay = curWeek >> 1;
                    turnOn = false;
                }
            } else {
                turnOn = false;
            }
        } else if (onMinute > offMinute) {
            // Overnight window (start after end, e.g. 1320 to 360): on from the start minute to
            // midnight if today is an on day. The off edge falls on the following day, so the
            // off-day mask is the on-day mask moved one day forward.
            turnOn = (curDevice >= onMinute && (curWeek & onDay) == curWeek);
            if (once) {
                if (curWeek == 1) {
                    onDay = curWeek;
                    offDay = 1 << 6;
                } else {
                    onDay = curWeek;
                    offDay = curWeek >> 1;
                }
            } else if (repeat == 127) {
                // With all seven days set, moving every day forward gives 127 again, so offDay
                // keeps repeat.
                onDay = repeat;
            } else if ((repeat & 1) == 1) {
                onDay = repeat;
                // Rotates bit 0 around to bit 6 so no day is lost; for repeat 3 (bits 1 and 0)
                // this gives 1 + 64 = 65.
                offDay = ((repeat >> 1) + (1 << 6));
            } else {
                onDay = repeat;
                // Without bit 0 a plain shift is enough, e.g. repeat 6 gives 3.
                offDay = repeat >> 1;
            }
            // 跨天定时在关闭时间之前仍处于开启状态
            if (curDevice <= offMinute && (curWeek & offDay) == curWeek) {
                turnOn = true;
            }
        } else {
            // Equal start and end minutes are treated as an empty window, so the timer is off.
            turnOn = false;
        }
        // The result's minute fields receive the weekday masks onDay and offDay; applyTasks reads
        // them back as masks. changed and forced start false.
        return new TimerResult(turnOn, onDay, offDay,false,false);
    }

    /**
     * Returns the epoch millis of the task's next off edge (hour2/minute2 on a day in
     * repeatDays2), counted in timeZoneId. Returns 0 when the task is null or isValid1 is false.
     */
    public long computeCloseTime(long currentTime, SocketTimerTask task, String timeZoneId, long localTime, long remoteTime) {
        long closeTime=0;
        if (task != null &&task.isValid1()) {
            int currentWeek = TimeFormatUtil.weekdayBitmask(currentTime, timeZoneId);
            int weekFrom = task.getRepeatDays2();
            int from = 0;
            int week = currentWeek;
            // Walks seven days forward from today. from ends as the first day in that walk found in
            // repeatDays2, or 0 when none is.
            for (int i = 0; i < 7; ++i) {
                from = (from == 0 && (week & weekFrom) == week) ? week
                        : from;

                if (week == 1) {
                    week = 1 << 6;
                } else {
                    week = week >> 1;
                }
            }
            int days = 0;
            // Counts the steps from today to the day found above. When repeatDays2 is empty, from
            // stays 0, the test never matches and the loop stops at its limit, so days is 7.
            for (days = 0; ((from & currentWeek) != currentWeek && days < 7); ++days) {

                if (currentWeek == 1) {
                    currentWeek = 1 << 6;
                } else {
                    currentWeek = currentWeek >> 1;
                }
            }
            // Whole days to add; a day two steps ahead gives days 2 and adds two days of millis.
            long diff = AlarmManager.INTERVAL_DAY * days;
            // Floors to the start of the local day using the zone's raw offset, which leaves
            // out DST. For UTC+8 this gives 16:00 UTC of the previous day, which is 00:00 local.
            long rawOffset = TimeZone.getTimeZone(timeZoneId).getRawOffset();
            long dayTime = AlarmManager.INTERVAL_DAY * ((currentTime + rawOffset) / AlarmManager.INTERVAL_DAY) - rawOffset;

            int hour=task.getHour2();
            int minute=task.getMinute2();
            // Resolves the off edge the same way toMinuteOfDay does: types 2 and 3 are offsets
            // added to localTime or remoteTime, and other types keep hour2 and minute2.
            switch (task.getType2()) {
                case 2:
                    int[] curTime =TimeFormatUtil.parseHourMinute(
                            localTime + (task.getHour2() * 60 * 60 * 1000L + task.getMinute2() * 60 * 1000L));
                    hour = (byte) curTime[0];
                    minute = (byte) curTime[1];
                    break;
                case 3:
                    int[] curTime1 =TimeFormatUtil.parseHourMinute(
                            remoteTime + (task.getHour2() * 60 * 60 * 1000L + task.getMinute2() * 60 * 1000L));
                    hour = (byte) curTime1[0];
                    minute = (byte) curTime1[1];
                    break;
            }
                closeTime =  dayTime + hour * 60 * 60 * 1000L + minute * 60 * 1000L + diff;
                // If the off edge is today but has already passed, the next occurrence is
                // tomorrow; a 22:00 close checked at 23:00 gives tomorrow at 22:00. When days is
                // above 0, the computed moment is already past the end of today.
                if (days == 0 && currentTime > closeTime) {
                    closeTime += AlarmManager.INTERVAL_DAY;
                }
            Log.d(TAG,"closeTimer:"+closeTime);
        }

        return closeTime;
    }
    /**
     * 计算设备定时器的开关状态
     */
    public TimerResult evaluateDeviceTimer(WifiDevice packet,int index,int type1,int hour1,int min1,int type2,int hour2,int min2,int repeat,long localTime, long remoteTime){
        List<SocketTimerTask> timerTasks = null;
        // Chooses the device's task list by device type. Types -31 to -28 read the light state,
        // -47, -15 and -14 read the socket state, and -46 reads the second socket state. Any other
        // type, or a null list, ends with an empty list, so applyTasks returns false and the group
        // is checked.
        switch (packet.getDeviceType()) {
            case -31:
            case -30:
            case -29:
            case -28:
                timerTasks = packet.getLightStates().getTimerTasks();
                break;
            case -47:
            case -15:
            case -14:
                timerTasks = packet.getSocketStates().getTimerTasks();
                break;
            case -46:
                timerTasks = packet.getSocketState2().getTimerTasks();
                break;
        }

        if(timerTasks==null) {
            timerTasks = new ArrayList<>();
        }
        TimeWindow window = buildWindow(type1, hour1, min1, type2, hour2, min2, repeat, localTime, remoteTime);
        TimerResult timerResult = evaluateState(window, repeat);
        // First compares against the device's own tasks, skipping the task with the same index.
        boolean applied = applyTasks(timerTasks, index, window, timerResult, localTime, remoteTime, true);
        // With no clash on the device, falls back to its group's tasks, loading local ones through
        // initLocalTimer when the group list is null or empty; no index is skipped there. applied
        // becomes true whenever a group exists, whether or not that check found a clash. changed
        // is left by the last applyTasks call on a non-empty list.
        if (!applied) {
            WifiGroup group = DGMapController.getInstance().getGroup(packet.getMacAddressLong());
            if(group!=null){
                List<SocketTimerTask> tasks = group.getTimerTasks();
                if (tasks == null || tasks.size() == 0) {
                    tasks = TimerGroupCollection.getInstance().initLocalTimer(group);
                }
                applyTasks(tasks, index, window, timerResult, localTime, remoteTime, false);
                timerResult.setApplied(true);
            }
        }
        return timerResult;
    }

    /**
     * 计算设备指定通道定时器的开关状态
     */
    public TimerResult evaluateChannelTimer(WifiDevice packet,int index,int type1,int hour1,int min1,int type2,int hour2,int min2,int repeat,long localTime, long remoteTime,int channelNum){
        // Same flow as evaluateDeviceTimer; only the handling of type -46 differs.
        List<SocketTimerTask> timerTasks = null;
        switch (packet.getDeviceType()) {
            case -31:
            case -30:
            case -29:
            case -28:
                timerTasks = packet.getLightStates().getTimerTasks();
                break;
            case -47:
            case -15:
            case -14:
                timerTasks = packet.getSocketStates().getTimerTasks();
                break;
            case -46:
                // For type -46 the channel number picks the list: channel 2 reads the second
                // socket state, and any other channel reads the first.
                if(channelNum==2) {
                    timerTasks = packet.getSocketState2().getTimerTasks();
                }else{
                    timerTasks = packet.getSocketStates().getTimerTasks();
                }
                break;
        }

        if(timerTasks==null) {
            timerTasks = new ArrayList<>();
        }
        TimeWindow window = buildWindow(type1, hour1, min1, type2, hour2, min2, repeat, localTime, remoteTime);
        TimerResult timerResult = evaluateState(window, repeat);
        boolean applied = applyTasks(timerTasks, index, window, timerResult, localTime, remoteTime, true);
        if (!applied) {
            WifiGroup group = DGMapController.getInstance().getGroup(packet.getMacAddressLong());
            if(group!=null){
                List<SocketTimerTask> tasks = group.getTimerTasks();
                if (tasks == null || tasks.size() == 0) {
                    tasks = TimerGroupCollection.getInstance().initLocalTimer(group);
                }
                applyTasks(tasks, index, window, timerResult, localTime, remoteTime, false);
                timerResult.setApplied(true);
            }
        }
        return timerResult;
    }

    /**
     * 计算群组定时器的开关状态
     */
    public TimerResult evaluateGroupTimer(WifiGroup group, int index,int type1,int hour1,int min1,int type2,int hour2,int min2,int repeat,long localTime, long remoteTime){
        // The group's list may be null, in which case applyTasks returns false and the devices are
        // checked.
        List<SocketTimerTask> groupTasks = group.getTimerTasks();
        TimeWindow window = buildWindow(type1, hour1, min1, type2, hour2, min2, repeat, localTime, remoteTime);
        TimerResult result = evaluateState(window, repeat);
        // The group's own tasks are checked first, skipping the same index; a clash here is the
        // only path that marks the result applied.
        boolean applied = applyTasks(groupTasks, index, window, result, localTime, remoteTime, true);
        if(applied){
            result.setApplied(true);
        }
        if(!applied){
            // With no group clash, each device in the group is checked in turn without skipping
            // any index, stopping at the first device whose tasks clash. applied stays false on
            // this path.
            List devices= DGMapController.getInstance().getDevices(group.getGroupId());
            if(devices!=null&&devices.size()>0) {
                for (Object baseDevice : devices) {
                    WifiDevice device=(WifiDevice)baseDevice;
                    List<SocketTimerTask> timerTasks = new ArrayList<>();
                    // Every device contributes its first socket state's tasks; type -46 also adds
                    // its second socket's tasks, so both channels are compared together.
                    timerTasks.addAll(device.getSocketStates().getTimerTasks());
                    if(device.getDeviceType()==-46){
                        timerTasks.addAll(device.getSocketState2().getTimerTasks());
                    }
                    if (timerTasks != null&&timerTasks.size()!=0) {
                        applied = applyTasks(timerTasks, index, window, result, localTime, remoteTime, false);
                        if(applied){
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 结合上一次的开关状态计算定时器的状态
     */
    public TimerResult evaluateTimerState(boolean lastState,int type1,int hour1,int min1,int type2,int hour2,int min2,int repeat,long localTime,long remoteTime){
        // Repeats evaluateState's window and day-mask logic step for step; only the final
        // combination with lastState differs.
        boolean once = (repeat == 0);

        TimeWindow window = buildWindow(type1, hour1, min1, type2, hour2, min2, repeat, localTime, remoteTime);
        int onMinute = window.getStartMinute();
        int offMinute = window.getEndMinute();
        int curDevice = window.getCurrentMinute();
        int curWeek = window.getCurrentWeek();

        boolean turnOn= false;
        int onDay=repeat;
        int offDay = repeat;
        // 单次定时以当天为准
        if (once) {
            onDay = curWeek;
            offDay = curWeek;
        }
        if (onMinute < offMinute) {
            if (curDevice >= onMinute && curDevice <= offMinute) {
                turnOn = ((curWeek & onDay) == curWeek);//todayExist;
            } else if (curDevice > offMinute && once) {
                if (curWeek == 1) {
                    onDay = 1 << 6;
                    turnOn = false;
                    offDay = 1 << 6;
                } else {
                    onDay = curWeek >> 1;
                    offDay = curWeek >> 1;
                    turnOn = false;
                }
            } else {
                turnOn = false;
            }
        } else if (onMinute > offMinute) {
            turnOn = (curDevice >= onMinute && (curWeek & onDay) == curWeek);
            if (once) {
                if (curWeek == 1) {
                    onDay = curWeek;
                    offDay = 1 << 6;
                } else {
                    onDay = curWeek;
                    offDay = curWeek >> 1;
                }
            } else if (repeat == 127) {
                onDay = repeat;
            } else if ((repeat & 1) == 1) {
                onDay = repeat;
                offDay = ((repeat >> 1) + (1 << 6));
            } else {
                onDay = repeat;
                offDay = repeat >> 1;
            }
            // 跨天定时在关闭时间之前仍处于开启状态
            if (curDevice <= offMinute && (curWeek & offDay) == curWeek) {
                turnOn = true;
            }
        } else {
            turnOn = false;
        }

        // The timer counts as on only when lastState is true and the window says on; the day masks
        // are returned unchanged either way.
        turnOn=lastState&&turnOn;
        return new TimerResult(turnOn, onDay, offDay,false,false);
    }

    /**
     * Finds the first task whose days and minute range overlap the candidate window, stores it in
     * result and returns true, or returns false when none does. With IsExistAdd true, the task
     * sharing index is skipped. A null or empty list returns false and leaves result untouched;
     * otherwise the outcome is also written into result's changed flag.
     */
    private boolean applyTasks(
            List<SocketTimerTask> timerTasks,
            int index,
            TimeWindow window,
            TimerResult result,
            long localTime, long remoteTime, boolean IsExistAdd) {

        if (timerTasks == null || timerTasks.size() == 0) {
            return false;
        }
        int timeState1 = window.getStartMinute();
        int timeState2 = window.getEndMinute();
        // These are the on-day and off-day weekday masks from evaluateState, kept in the result's
        // minute fields.
        int oneTime=result.getOnMinute();
        int offMinute = result.getOffMinute();

        boolean oneExist =false;
        for (SocketTimerTask task : timerTasks) {
            // 同一序号的任务不参与比较
            if (task.getIndex() == index && IsExistAdd) {
                if (!IsExistAdd) {
                    int time1 = toMinuteOfDay(task.getType1(),task.getHour1(),task.getMinute1(),localTime,remoteTime);
                    if ((timeState1 == time1 || timeState2 == time1) && (task.getRepeatDays1() & oneTime) != 0) {
                        oneExist = true;
                        result.setTimerTask(task);
                        break;
                    }
                }
                continue;
            }
            int hour = task.getHour1();
            int minute = task.getMinute1();
            int time1 = toMinuteOfDay(task.getType1(), hour, minute,localTime,remoteTime);
            int hour2 = task.getHour2();
            int minute2 = task.getMinute2();
            int time2 = toMinuteOfDay(task.getType2(), hour2, minute2,localTime,remoteTime);
            Log.d(TAG, "deviceON:" + time1 + ", deviceOff:" + time2 + ", timeON:" + timeState1 + ", timeOff:" + timeState2);
            // b1: the task's on days share a day with the candidate's on days. When the
            // candidate's on and off masks differ, as for an overnight window not repeating daily,
            // the task's off days are tried as well.
            boolean b1 = ((task.getRepeatDays1() & oneTime) !=0);
            if (b1 == false && oneTime != offMinute) {
                b1 = ((task.getRepeatDays2() & oneTime) != 0);
            }

            // b2 mirrors b1 for the candidate's off days, falling back to the task's on days.
            boolean b2 = ((task.getRepeatDays2()& offMinute) != 0);
            if (b2 == false && oneTime != offMinute) {
                b2 = ((task.getRepeatDays1() & offMinute) != 0);
            }

            // Only when some day is shared are the minute ranges compared. time1/time2 are the
            // task's edges; timeState1/timeState2 are the candidate's.
            if (b1 || b2) {
                if(time1 <= time2) {
                    if(timeState1<=timeState2) {
                        //相交有冲突 不相交无冲突
                        if (!(timeState1 > time2 || timeState2 < time1)) {
                            oneExist = true;
                            result.setTimerTask(task);
                            break;
                        } else {
                            oneExist = false;
                        }
                    }else {//远程扩展到前一天的状态
                        // Candidate crosses midnight, task does not. With b1 and b2 alike, the
                        // task is clear only when it lies wholly between the candidate's end and
                        // start; candidate 1320-360 against task 480-600 gives 1320 > 600 and 360
                        // < 480, so no clash.
                        if (b1 == b2) {
                            if (!(timeState1 > time2 && timeState2 < time1)) {
                                //有冲突
                                oneExist = true;
                                result.setTimerTask(task);
                                break;
                            } else {
                                oneExist = false;
                            }

                        } else if (b1) {
                            // Only the on days match, so only the candidate's part from its start
                            // to midnight matters; it clashes when it starts no later than the
                            // task ends.
                            if (!(timeState1 > time2)) {
                                //有冲突
                                oneExist = true;
                                result.setTimerTask(task);
                                break;
                            } else {
                                //无冲突
                                oneExist = false;
                            }
                        }else if(b2) {
                            // Only the off days match, so only the candidate's part from midnight
                            // to its end matters; it clashes when it ends no earlier than the task
                            // starts.
                            if(!(timeState2<time1)){
                                //有冲突
                               oneExist=true;
                                result.setTimerTask(task);
                                break;
                            } else {
                                //无冲突
                                oneExist = false;
                            }

                        }
                    }
                }else {//本地的扩展到前一天去
                    // Task crosses midnight. A same-day candidate is checked against the task's
                    // two parts in the same way, with the roles of the two windows swapped.
                    if (timeState1 <= timeState2) {
                        if (b1 == b2) {
                            if (!(timeState1 > time2 && timeState2 < time1)) {
                                //有冲突
                                oneExist = true;
                                result.setTimerTask(task);
                                break;
                            } else {
                                oneExist = false;
                            }
                        } else if (b1) {
                            if (!(timeState2 < time1)) {
                                //有冲突
                                oneExist = true;
                                result.setTimerTask(task);
                                break;
                            } else {
                                //无冲突
                                oneExist = false;
                            }
                        } else if (b2) {
                            if (!(timeState1 > time2)) {
                                //有冲突
                                oneExist = true;
                                result.setTimerTask(task);
                                break;
                            } else {
                                //无冲突
                                oneExist = false;
                            }
                        }
                    } else if (b1 == b2) {
                        //相同有冲突
                        oneExist = true;
                        // Two windows that both cross midnight always share the minutes around
                        // midnight, so matching day flags are enough for a clash.
                        result.setTimerTask(task);
                        break;
                    } else if (b1) {
                        if (!(timeState1 > time2)) {
                            //有冲突
                            oneExist = true;
                            result.setTimerTask(task);
                            break;
                        } else {
                            //无冲突
                            oneExist = false;
                        }

                   } else if (b2) {
                        if (!(timeState2< time1)) {
                            //有冲突
                            oneExist = true;
                            result.setTimerTask(task);
                            break;

                        } else {
                            //无冲突
                            oneExist = false;
                        }

                    }
                }
            } else {
                oneExist = false;
            }
        }
        // oneExist is set true only just before a break, so after the loop it is true exactly when
        // a clashing task was stored.
        result.setChanged(oneExist);

        return oneExist;
    }

    /**
     * Returns the first task whose index matches, or null for a null or empty list or when nothing
     * matches; later tasks with the same index are ignored.
     */
    public SocketTimerTask findTaskByIndex(List<SocketTimerTask> timerTasks, int index) {
        Log.d(TAG, "get time index:" + index);
        if (timerTasks == null || timerTasks.size() == 0) {
            return null;
        }

        for (SocketTimerTask task : timerTasks) {
            if(task.getIndex()==index) {
                return task;
            }
        }
        return null;
    }

    /**
     * Exact-match test, not an overlap test. It is true only when both resolved edges are equal,
     * the two flags agree and repeat equals the task's on-day mask. A window 480-600 never matches
     * 480-601.
     */
    private boolean matchesWindow(
            int timeState1, int timeState2,
            int timeContain1, int timeContain2,
            boolean once, boolean valid,
            int repeat, int oneTimeContain) {

        if (timeState1 == timeContain1 && timeContain2 == timeState2 &&
                once == valid && repeat == oneTimeContain) {
            return true;
        }
        return false;
    }

    public boolean hasConflict(
            List<SocketTimerTask> timerTasks, int index,
            int type1, int hour1, int min1,
            int type2, int hour2, int min2,
            int repeat, long localTime, long remoteTime) {

        // once is compared with each task's isValid1 flag inside matchesWindow.
        boolean once = (repeat == 0);

        int timeState1 = toMinuteOfDay(type1, hour1, min1,localTime,remoteTime);
        int timeState2 = toMinuteOfDay(type2, hour2, min2, localTime, remoteTime);
        boolean conflict = false;



        // Skips the task with the caller's index and stops at the first exact duplicate. Edges are
        // compared after toMinuteOfDay, so tasks of different edge types match when they resolve
        // to the same minutes.
        for (SocketTimerTask task : timerTasks) {
            if (task.getIndex() == index) {
                continue;
            }


            int timeContain1 = toMinuteOfDay(task.getType1(), task.getHour1(), task.getMinute1(), localTime, remoteTime);
            int timeContain2 = toMinuteOfDay(task.getType2(), task.getHour2(), task.getMinute2(), localTime, remoteTime);


            boolean valid = task.isValid1();


            int oneTimeContain = task.getRepeatDays1();

            if (matchesWindow(timeState1, timeState2, timeContain1, timeContain2, once, valid, repeat, oneTimeContain)) {
                conflict = true;
                break;
            }
        }

        return conflict;
    }

    public boolean hasStateConflict(
            List<SocketTimerTask> timerTasks,boolean lastState, int index,
            int type1, int hour1, int min1,
            int type2, int hour2, int min2,
            int repeat, long localTime, long remoteTime) {

        // Edges are resolved once here and compared with each task's resolved edges below.
        int timeState1 = toMinuteOfDay(type1, hour1, min1,localTime,remoteTime);
        int timeState2 = toMinuteOfDay(type2, hour2, min2, localTime, remoteTime);
        boolean conflict = false;



        for (SocketTimerTask task : timerTasks) {
            if (task.getIndex() == index) {
                continue;
            }


            int timeContain1 = toMinuteOfDay(task.getType1(), task.getHour1(), task.getMinute1(), localTime, remoteTime);
            int timeContain2 = toMinuteOfDay(task.getType2(), task.getHour2(), task.getMinute2(), localTime, remoteTime);


            boolean valid = task.isValid1();


            // Only tasks with the same two edge types are compared, and lastState takes the place
            // of the one-shot flag in the comparison with isValid1.
            if(task.getType1()==type1&&task.getType2()==type2){
                conflict=matchesWindow(timeState1, timeState2, timeContain1, timeContain2, lastState, valid, repeat, task.getRepeatDays1());
            }
            // Returns at the first match; after all tasks without a match the result is false.
            if (conflict) {
                return true;
            }
        }

        return false;
    }

}
