/*
 * Edits or creates one timer of a light group on top of BaseProgramActivity. initParams finds the
 * group and passes its sun data to the base page. When a timer index is passed, it also loads that
 * task's on and off times into the base fields. saveTimer checks the group, takes a free index for
 * a new task, rejects state conflicts, fills the task from TimerScheduler's evaluation and adds a
 * new task to the group's list before calling saveWithConflictCheck. onTimerSaved sends the task
 * through TimerGroupCollection and reports which devices failed.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerGroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.ui.activity.BaseProgramActivity;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimerRepeatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯组Timer界面
 */
public class GroupTimerActivity extends BaseProgramActivity {

    /**
     * Null when the intent has no group id or the id is not in GroupCollection, and saveTimer then
     * does nothing.
     */
    private WifiGroup group;

    private final static String TAG7 = GroupTimerActivity.class.getSimpleName();

    private boolean noTimer;
    /**
     * 默认timer的position为-1
     */
    private int timerId = -1;

    //boolean的，新timer还是旧timer
    boolean isNewTimer = false;

    @Override
    public void saveTimer(boolean isEnable, int repeatInt, int type1, int hour1, int minute1, int type2, int hour2, int minute2) {
        if (group == null) {
            return;
        }
        if (!group.isOnline()) {
            commonPresenter.showConfirmDialog(this, R.string.tips, R.string.you_cannot_eidt_timer_when_the_group_is_offline, R.string.ok);
            return;
        }
        // A new task is made only when no index came with the intent and no task is held yet. If
        // getFreeTimerIndex gives -1, the check below ends the save.
        if (timerId == -1&&timerTask==null) {//新建timer任务
            isNewTimer = true;
            timerId = getFreeTimerIndex(group.getTimerTasks());
            timerTask = new SocketTimerTask(timerId);
        }
        if (timerId == -1) {
            return;
        }
        // Checked against the group's current tasks with this index and the group's sunrise and
        // sunset. A clash shows a dialog and stops the save.
        boolean hasConflict = TimerScheduler.getInstance().hasStateConflict(group.getTimerTasks(),
                isEnable, timerId,
                type1, hour1, minute1,
                type2, hour2, minute2,
                repeatInt, group.getSunrise(), group.getSunset());
        if (hasConflict) {
            commonPresenter.showTitleDialog(this, R.string.timer_has_exist, R.string.ok);
            return;
        }
        // The evaluation supplies the two stored repeat values: getOnMinute goes into repeatDays1
        // and getOffMinute into repeatDays2.
        TimerResult result = TimerScheduler.getInstance().evaluateGroupTimer(
                group,
                timerId,
                type1, hour1, minute1,
                type2, hour2, minute2,
                repeatInt, group.getSunrise(), group.getSunset());
        result.getTurnOn();
        // Both halves share the enable flag. The first half always turns on and the second always
        // turns off.
        timerTask.setEnabled(true);
        timerTask.setValid1(isEnable);
        timerTask.setValid2(isEnable);
        timerTask.setRepeatDays1(result.getOnMinute());
        timerTask.setRepeatDays2(result.getOffMinute());
        timerTask.setTurnOn1(true);
        timerTask.setTurnOn2(false);
        timerTask.setType1(type1);
        timerTask.setType2(type2);
        timerTask.setHour1(hour1);
        timerTask.setHour2(hour2);
        timerTask.setMinute1(minute1);
        timerTask.setMinute2(minute2);
        // Only a new task is appended, so an existing task is not listed twice.
        if (isNewTimer) group.getTimerTasks().add(timerTask);
        Log.d(TAG7, "isCurrentOn:" + result.getTurnOn()
                + ",\n isConflict:" + result.getChanged()
                + ",\n repeatOn:" + StringUtil.bytesToHex(TimerRepeatUtil.intToBits(result.getOnMinute()))
                + ",\n repeatOff:" + StringUtil.bytesToHex(TimerRepeatUtil.intToBits(result.getOffMinute()))
        );
        // By this point the task is already in the group's list. The error callback in
        // onTimerSaved removes it again if it is new.
        saveWithConflictCheck(result, isEnable);
    }

    @Override
    protected int getEqualTimeErrorRes() {
        return R.string.group_on_time_should_not_equal_group_off_time;
    }

    @Override
    protected boolean isBlindMode() {
        // Blind mode follows whether the group is a curtain group.
        return group.isCurtain();
    }

    @Override
    protected void initParams() {
        // Reads the group id, the no_timer flag and the timer index (-1 when absent). Sunrise,
        // sunset, GMT and zone id reach the base page only when the group was found.
        super.initParams();
        String groupId = getIntent().getStringExtra("group_id");
        noTimer = getIntent().getBooleanExtra("no_timer", false);
        if (!TextUtils.isEmpty(groupId)) {
            group = GroupCollection.getInstance().getGroup(groupId);
        }
        if (group != null) {
            setSunInfo(group.getSunrise(),
                    group.getSunset(),
                    group.getGmt(),
                    group.getZoneId());
        }
        timerId = getIntent().getIntExtra("timer", -1);

        if (timerId != -1 && group != null) {
            timerTask = TimerScheduler.getInstance().findTaskByIndex(group.getTimerTasks(), timerId);

            // A matching task's first-half and second-half type, hour and minute prefill the on
            // and off fields.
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
     * Sends the timer for the group. On failure a new task is taken out of the group's list and the
     * page stays open. On success a summary is shown, and the page closes when it is dismissed.
     */
    @Override
    protected void onTimerSaved(boolean noRepeat, int type1, int hour1, int minute1, int type2, int hour2, int minute2, int onMinute, int offMinute, boolean turnOnFirst) {
        // Of the base class's arguments, only turnOnFirst is used; the rest of the timer is sent
        // from the filled-in timerTask.
        TimerGroupCollection.getInstance().setTimer(group, this, timerTask, turnOnFirst, new OnWebOperationListener() {
            @Override
            public void error(int errorMsgRes) {
                // A new task that failed to save is taken back out of the group's list. The
                // dialog's OK only dismisses it.
                if (isNewTimer) group.getTimerTasks().remove(timerTask);
                commonPresenter.showOneButtonDialog(

                        GroupTimerActivity.this,
                        R.string.save_timer_failed, R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }

            @Override
            public void onSuccess() {
                // Success is reported per device, naming every offline device of the group. With
                // offline devices A and B, the message is "A,B," followed by the localized Fail
                // text. With none offline, or no devices at all, it is the all-success text.
                List<WifiDevice> wifiDevices = group.getWifiDevices();
                String messageString = "";
                List<WifiDevice> offlineDevices=new ArrayList<WifiDevice>();
                if (wifiDevices != null && wifiDevices.size() != 0) {
                    for (WifiDevice wifiDevice:wifiDevices){
                        if (!wifiDevice.isOnline()){
                            offlineDevices.add(wifiDevice);
                        }
                    }
                }
                if (offlineDevices != null && offlineDevices.size() != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (WifiDevice wifiDevice : offlineDevices
                            ) {
                        stringBuilder.append(wifiDevice.getDeviceName() + ",");
                    }
                    messageString = stringBuilder.toString() + LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.Fail);
                } else {
                    messageString = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext()).getString(R.string.all_success);
                }
                commonPresenter.showStringTitleDialog(

                        GroupTimerActivity.this,
                        messageString,
                        R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The page closes only when the summary dialog is dismissed with
                                // OK.
                                finish();
                            }
                        });

            }
        });
    }

    @Override
    protected boolean isRepeatVisible() {
        // Repeat options are always shown for group timers.
        return true;
    }


}
