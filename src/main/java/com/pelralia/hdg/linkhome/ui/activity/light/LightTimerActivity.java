/*
 * Creates or edits one on/off timer for a light. initParams finds the device, loads sunrise and
 * sunset data and, when a "timer" index names an existing task, preloads its types and times into
 * the base class fields. saveTimer refuses offline devices, picks a free index for a new timer,
 * rejects conflicting schedules, evaluates the result and passes it to saveWithConflictCheck.
 * onTimerSaved writes the task into the light's list and stores it through TimerCollection,
 * removing a new task again on error.
 */
package com.pelralia.hdg.linkhome.ui.activity.light;

import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.LightStates;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.activity.BaseProgramActivity;
import com.pelralia.hdg.linkhome.ui.activity.device.DeviceTimerActivity;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;

public class LightTimerActivity extends BaseProgramActivity {
    private static final String TAG8 = DeviceTimerActivity.class.getSimpleName();

    private WifiDevice device;
    private LightStates lightStates;

    /**
     * -1 means no timer slot; saveTimer does nothing while it stays -1.
     */
    private int timerIndex = -1;

    /**
     * Set when onTimerSaved finds no task at timerIndex; it decides whether the task is appended
     * and whether it is removed after an error.
     */
    private boolean newTask;

    @Override
    public void saveTimer(boolean valid, int week, int type1, int hour1, int minute1,
                          int type2, int hour2, int minute2) {
        if (device != null) {
            // An offline device gets a dialog, and nothing is saved.
            if (!device.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
                return;
            }

            // timerTask stays null when no existing timer was loaded in initParams, so a free slot
            // is requested. A -1 result means none is free and the save is skipped.
            if (timerTask == null) {
                //没有导航进来，为新增操作
                timerIndex = getAvailableTimerIndex(device, false);
            }

            if (timerIndex != -1) {

                //检查日期是否有冲突
                if (TimerScheduler.getInstance().hasConflict(device.getLightStates().getTimerTasks(), timerIndex, type1, hour1, minute1, type2, hour2, minute2, week, sunrise, sunset)) {
                    commonPresenter.showTitleDialog(this, R.string.timer_has_exist, R.string.ok);
                    return;
                }

                //获取下状态
                TimerResult result = TimerScheduler.getInstance().evaluateDeviceTimer(device, timerIndex, type1, hour1, minute1, type2, hour2, minute2, week, sunrise, sunset);

                Log.d(TAG8, "是否冲突：" + result.getChanged() + "isCurrentOn:" + result.getTurnOn() + ",\n repeatOn:" + StringUtil.bytesToHex(TimerRepeatUtil.intToBits(result.getOnMinute())) + ",\n repeatOff:" + StringUtil.bytesToHex(TimerRepeatUtil.intToBits(result.getOffMinute())));
                saveWithConflictCheck(result, valid);
            }
        }
    }

    /**
     * Finds the task at timerIndex or creates one. The first half always switches on and the
     * second always switches off, both share the valid flag, and week1 and week2 are their
     * separate repeat values.
     */
    @Override
    protected void onTimerSaved(final boolean valid, int type1, int hour1, int minute1,
                                int type2, int hour2, int minute2,
                                int week1, int week2, final boolean switchLight) {

        super.initParams();
        //修改或新增对应Seq的定时器
        SocketTimerTask task = TimerScheduler.getInstance().findTaskByIndex(lightStates.getTimerTasks(), timerIndex);
        if (task == null) {
            task = new SocketTimerTask(timerIndex);
            newTask = true;
        }

        task.setEnabled(true);
        task.setType1(type1);
        task.setValid1(valid);
        task.setRepeatDays1(week1);
        task.setTurnOn1(true);
        task.setHour1(hour1);
        task.setMinute1(minute1);

        task.setType2(type2);
        task.setValid2(valid);
        task.setRepeatDays2(week2);
        task.setTurnOn2(false);
        task.setHour2(hour2);
        task.setMinute2(minute2);

        // A new task is appended before the network call. The error path finds it again by index
        // and removes it, so a failed save leaves the list as before.
        if (newTask) {
            lightStates.getTimerTasks().add(task);
        }

        TimerCollection.getInstance().setTimer(device, 1, this, task, new OnWebOperationListener() {

            @Override
            public void error(int error) {
                showError();

                if (newTask) {
                    lightStates.getTimerTasks().remove(TimerScheduler.getInstance().findTaskByIndex(lightStates.getTimerTasks(), timerIndex));
                }
            }

            @Override
            public void onSuccess() {
                showEmpty();

                // On success the light is switched on when switchLight is set, and the screen then
                // closes.
                if (switchLight) {
                    LightBehavior.getInstance().setLightState(device, true);
                }
                finish();
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        long mac = getIntent().getLongExtra("device", -1);

        if (mac != -1) {
            device = DeviceCollection.getInstance().getDevice(mac);
            if (device != null) {
                // Sun data comes from the device's own location first, then its network location,
                // then the shared LocationInfo if that is valid; otherwise no sun data is set.
                if (device.getLocationInfo() != null) {
                    setSunInfo(device.getLocationInfo().getSunrise(), device.getLocationInfo().getSunset(),
                            device.getLocationInfo().getGmt(), device.getLocationInfo().getZoneId());
                } else if (device.getNetLocation() != null) {
                    setSunInfo(device.getNetLocation().getSunrise(), device.getNetLocation().getSunset(),
                            device.getNetLocation().getGmt(), device.getNetLocation().getZoneId());
                } else if (LocationInfo.getInstance().isLocationInfoValid()){
                    setSunInfo(LocationInfo.getInstance().getSunrise(), LocationInfo.getInstance().getSunset(),
                            LocationInfo.getInstance().getGmt(), LocationInfo.getInstance().getZoneId());
                }
                lightStates = device.getLightStates();
            }
        }

        // A -1 "timer" extra means a new timer. Otherwise the task at that index, if found, fills
        // the on and off type, hour and minute fields for the editor.
        timerIndex = getIntent().getIntExtra("timer", -1);
        if (timerIndex != -1 && device != null) {
            timerTask = TimerScheduler.getInstance().findTaskByIndex(device.getLightStates().getTimerTasks(), timerIndex);
            if (timerTask != null) {
                onType = timerTask.getType1();
                offType = timerTask.getType2();

                onHour = timerTask.getHour1();
                onMinute = timerTask.getMinute1();
                offHour = timerTask.getHour2();
                offMinute = timerTask.getMinute2();
            }
        }
    }

    /**
     * Sun-based timer types are offered only when the device reports itself as a light.
     */
    @Override
    protected boolean isSunMode() {
        return device.isLight();
    }
}
