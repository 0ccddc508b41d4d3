/*
 * Creates or edits one on/off timer for one channel of a device and sends it to the device.
 * initParams reads the device key, the channel ("pin", 1 or 2) and an optional timer index from
 * the intent. It then picks that channel's SocketStates, sets sun times from the first location
 * source present, and copies an existing task's times into inherited fields. saveTimer checks the
 * device state, takes a free slot for a new timer, rejects conflicting times and passes the
 * evaluated result on. onTimerSaved writes the task into the channel's list and sends it through
 * TimerCollection, taking an added task back out if the send fails.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.contract.ProgressContract;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.presenter.DeviceLocationPresenter;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketStates;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.ui.activity.BaseProgramActivity;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;

import java.util.List;

public class DeviceTimerActivity extends BaseProgramActivity<DeviceLocationPresenter> implements ProgressContract.View2 {

    private WifiDevice device;
    private SocketStates socketStates;
    /**
     * Slot of the timer being edited; -1 means none yet. It comes from the "timer" extra, or
     * saveTimer fills it with a free slot.
     */
    private int timerIndex = -1;
    /**
     * The error callback in onTimerSaved reads this flag to decide whether to remove the task it
     * appended.
     */
    private boolean isNewTimer; //当前定时组是新的
    /**
     * Channel number, default 1. It picks getSocketStates (1) or getSocketState2 (2) and is passed
     * to setTimer and syncDeviceState.
     */
    private int pin = 1;
    private static final String TAG = DeviceTimerActivity.class.getSimpleName();

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new DeviceLocationPresenter();
    }

    @Override
    public void updateProgress(long sunrise, long sunset) {
        // Takes the new sunrise and sunset but keeps the gmt and zone id of the device's own
        // location info.
        setSunInfo(sunrise, sunset, device.getLocationInfo().getGmt(), device.getLocationInfo().getZoneId());
    }

    @Override
    public void saveTimer(boolean deviceControl, int repeatDay, int type1, int hour1, int minute1, int type2, int hour2,
                          int minute2) {
        // 校验定时组是否存在
        if (device == null || socketStates == null) return;
        // Each failed check shows a dialog and returns before timerIndex or the task list is
        // touched.
        if (!device.isOnline()) {
            commonPresenter.showConfirmDialog(this, R.string.empty,
                    R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            return;
        }
        if (device.getLocationInfo() == null) {
            commonPresenter.showConfirmDialog(this, R.string.empty,
                    R.string.please_set_device_localization, R.string.ok);
            return;
        }

        // A free slot is taken only when no existing task was loaded and no index came in. If
        // getFreeTimerIndex gives -1, the block below is skipped and nothing is saved.
        if (null == timerTask && timerIndex == -1) {
            timerIndex = getFreeTimerIndex(socketStates.getTimerTasks());
            isNewTimer = true;
        }

        if (timerIndex != -1) {
            List<SocketTimerTask> tasks = socketStates.getTimerTasks();
            // The conflict test uses the location's sunrise and sunset, while evaluateChannelTimer
            // below uses the sunrise and sunset fields set through setSunInfo.
            if (TimerScheduler.getInstance().hasConflict(tasks, timerIndex, type1, hour1, minute1, type2,
                    hour2, minute2, repeatDay, device.getLocationInfo().getSunrise(),
                    device.getLocationInfo().getSunset())) {
                commonPresenter.showTitleDialog(this, R.string.timer_has_exist, R.string.ok);
            } else {

                TimerResult res = TimerScheduler.getInstance().evaluateChannelTimer(device, timerIndex, type1, hour1, minute1, type2,
                        hour2, minute2, repeatDay, sunrise, sunset, pin);
                // Debug output: the changed and turn-on flags, plus the on and off minute values
                // shown as hex bit strings.
                Log.d(TAG, "是否冲突：" + res.getChanged() + "isCurrentOn:" + res.getTurnOn() +
                        ",\n repeatOn:" + StringUtil.bytesToHex(TimerRepeatUtil.intToBits(res.getOnMinute())) +
                        ",\n repeatOff:" + StringUtil.bytesToHex(TimerRepeatUtil.intToBits(res.getOffMinute())));
                // 没有重复
                saveWithConflictCheck(res, deviceControl);
            }
        }
    }

    @Override
    protected void onTimerSaved(boolean valid, int type1, int hour1, int minute1, int type2, int hour2, int minute2, int repeatDay, int repeatDayOff,
                                boolean deviceControl) {
        // The loading dialog opens before the asynchronous send, and both callbacks hide it.
        showLoading();
        // The slot is looked up again here. If no task is found, a new one is made and flagged
        // new, so it gets appended below.
        SocketTimerTask task = TimerScheduler.getInstance().findTaskByIndex(socketStates.getTimerTasks(), timerIndex);
        if (task == null) {
            task = new SocketTimerTask(timerIndex);
            isNewTimer = true;
        }
        // The first half always turns the channel on and the second half off. Both halves share
        // one valid flag, but on uses repeatDay and off uses repeatDayOff.
        task.setEnabled(true);
        task.setType1(type1);
        task.setValid1(valid);
        task.setRepeatDays1(repeatDay);
        task.setTurnOn1(true);
        task.setHour1(hour1);
        task.setMinute1(minute1);

        task.setType2(type2);
        task.setValid2(valid);
        task.setRepeatDays2(repeatDayOff);
        task.setTurnOn2(false);
        task.setHour2(hour2);
        task.setMinute2(minute2);

        // Only a new task is appended; an existing one was changed through the object
        // findTaskByIndex returned.
        if (isNewTimer) {
            socketStates.getTimerTasks().add(task);
        }
        TimerCollection.getInstance().setTimer(device, pin, this, task, new OnWebOperationListener() {
            @Override
            public void onSuccess() {
                // Reads the power state of the channel being edited; for a pin other than 1 or 2
                // it stays false.
                boolean isPowerOn = false;
                // 静默开机
                if (pin == 1) {
                    isPowerOn = device.getSocketStates().isPowerOn();
                } else if (pin == 2) {
                    isPowerOn = device.getSocketState2().isPowerOn();
                }
                // When deviceControl is set and the channel is off, a turn-on command (true) is
                // sent through MessageRouter with no callback.
                if (deviceControl && !isPowerOn) {
                    byte[] controlCommand = DeviceCommand.syncDeviceState(device, pin, true);
                    MessageRouter.sendViaAnyChannel(device, controlCommand, 3000, null);
                }
                showEmpty();
                hideLoading();
                // The screen closes only after a successful save.
                finish();
            }

            @Override
            public void error(int code) {
                showError();
                hideLoading();
                // On failure the task this call appended is removed again, so the local list drops
                // it.
                if (isNewTimer) {
                    socketStates.getTimerTasks().remove(TimerScheduler.getInstance().findTaskByIndex(socketStates.getTimerTasks(),
                            timerIndex));
                }
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The device key is a long extra, and -1 means it is missing; device then stays null and
        // no sun info is set.
        long macAddress = getIntent().getLongExtra("device", -1);
        if (macAddress != -1L) {
            device = DeviceCollection.getInstance().getDevice(macAddress);
            if (device != null) {
                // Priority for sun info: the device's location, then its net location, then the
                // global LocationInfo if valid. With none present, setSunInfo is not called.
                if (device.getLocationInfo() != null) {
                    setSunInfo(device.getLocationInfo().getSunrise(), device.getLocationInfo().getSunset(),
                            device.getLocationInfo().getGmt(), device.getLocationInfo().getZoneId());
                } else if (device.getNetLocation() != null) {
                    setSunInfo(device.getNetLocation().getSunrise(), device.getNetLocation().getSunset(),
                            device.getNetLocation().getGmt(), device.getNetLocation().getZoneId());
                } else if (LocationInfo.getInstance().isLocationInfoValid()) {
                    setSunInfo(LocationInfo.getInstance().getSunrise(), LocationInfo.getInstance().getSunset(),
                            LocationInfo.getInstance().getGmt(), LocationInfo.getInstance().getZoneId());
                }
            }
        }
        // Any pin other than 1 or 2, or a null device, leaves socketStates null, so saveTimer
        // returns at once.
        pin = getIntent().getIntExtra("pin", 1);
        if (device != null && pin == 1) {
            socketStates = device.getSocketStates();
        } else if (device != null && pin == 2) {
            socketStates = device.getSocketState2();
        }

        timerIndex = getIntent().getIntExtra("timer", -1);
        if (timerIndex != -1) {
            if (device != null && socketStates != null) {
                // For an existing slot, the task's on/off types and times go into the inherited
                // onType..offMinute fields.
                timerTask = TimerScheduler.getInstance().findTaskByIndex(socketStates.getTimerTasks(), timerIndex);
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
    }

    @Override
    protected void applyTimerTasks() {
        // 需要查询定位
        if (device.getLocationInfo() == null && presenter != null) {
            // With no device location, the presenter is asked to look it up before the base class
            // applies the tasks.
            presenter.updateDeviceLocation(device);
        }
        super.applyTimerTasks();
    }

    @Override
    protected boolean isSunMode() {
        // Sun mode follows whether the device is a light, and blind mode whether it is a curtain.
        return device.isLight();
    }

    @Override
    protected boolean isBlindMode() {
        return device.isCurtain();
    }
}
