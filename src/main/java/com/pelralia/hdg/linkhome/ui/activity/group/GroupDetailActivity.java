/*
 * Detail screen for one existing group, looked up in GroupCollection by the group_id extra. It
 * shows the name, icon, max-on progress, timers and countdown. User actions go to
 * GroupTimerPresenter, or produce an offline dialog when the group is not online. Property changes
 * on the group and its countdown task reach the screen through propertyCallback, which is
 * registered in initData and removed in onDestroy. onResume and onRefresh each reload timers,
 * countdown and max-on in the same order, and a menu entry opens GroupEditDeviceActivity to change
 * the group's devices.
 */
package com.pelralia.hdg.linkhome.ui.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.helper.TimerTaskComparators;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.group.GroupNetController;
import com.pelralia.hdg.linkhome.model.controller.timer.GroupTimerNetController;
import com.pelralia.hdg.linkhome.contract.SceneContract;
import com.pelralia.hdg.linkhome.presenter.GroupTimerPresenter;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.collection.TimerGroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.activity.BaseDetailActivity;
import com.pelralia.hdg.linkhome.ui.adapter.TimerAdapter;
import com.pelralia.hdg.linkhome.ui.image.GroupIconLoader;
import com.pelralia.hdg.linkhome.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupDetailActivity extends BaseDetailActivity<GroupTimerPresenter>
        implements SceneContract.View2 {

    /**
     * Null when the extra is missing or names no group; most handlers check this before use.
     */
    private WifiGroup group;
    /**
     * Main-looper handler created in initParams, which must run before initData registers
     * propertyCallback.
     */
    private Handler handler;

    /**
     * initData registers this on both the group and its countdown task, so ids from either object
     * arrive here.
     */
    Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, final int propertyId) {
            // Property changes can arrive on any thread; posting moves the work to the main
            // thread, and the inner posts then run on a later pass of the main queue.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // data binding property ids: 12 = max on time, 20 = countdown task
                    switch (propertyId) {
                        case 12:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // started comes from the base activity; max-on updates that
                                    // arrive while it is false are dropped.
                                    if (group != null && started) {
                                        showProgress(group.getMaxOnSeconds());
                                    }
                                }
                            });
                            break;
                        case 20:
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Restarts the displayed countdown from the group's current
                                    // countdown task and online state.
                                    if (presenter != null && group != null && started) {
                                        presenter.startCountdown(group.isOnline(), group.getCountdownTask());
                                    }
                                }
                            });
                            break;
                    }
                }
            });
        }
    };
    @Override
    protected boolean isCountdownEnabled() {
        Log.d("GroupDetailActivity","last state:"+group.getLastCountdownState());
        return group.getLastCountdownState();
    }

    @Override
    protected int getMaxOnDuration() {
        return group.getMaxOnSeconds();
    }

    @Override
    protected long getCountdownMillis() {
        return group.getLastCountdownTime();
    }

    @Override
    protected boolean isReadOnly() {
        // Curtain groups are reported as read-only; false when no group was found.
        return group != null && group.isCurtain();
    }

    @Override
    protected boolean isFooterHidden() {
        // Switch groups hide the footer; false when no group was found.
        return group != null && group.isSwitch();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter= new GroupTimerPresenter();
    }

    @Override
    public void onCountDownSelected(long duration) {
        super.onCountDownSelected(duration);
        // After the base handling, a zero duration sends nothing to the presenter.
        if (duration != 0 && group != null) {
            if (!group.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_set_countdown_when_the_device_is_offline, R.string.ok);
            } else {
                // The countdown targets the opposite of the current power: a group that is on gets
                // a countdown that turns it off.
                boolean targetPower = !group.isPowerOn();
                presenter.startCountdown(group, targetPower, duration);
            }
        }
    }

    @Override
    protected void deleteTimer(SocketTimerTask task) {
        if (group != null) {
            if (!group.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.removeTimerTask(group, task);
            }
        }
    }

    @Override
    public void onTimerStateChanged(SocketTimerTask task, boolean isChecked) {
        if (!group.isOnline()) {
            commonPresenter.showTitleDialog(this, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
        } else {
            presenter.saveTimerTask(group, task, isChecked);
        }
    }

    @Override
    protected void bindIconView(CircleImageView icon) {
        if (group != null) {
            GroupIconLoader.setGroupIcon(icon, group);
        }
    }

    @Override
    public void onCountDownResult(boolean targetPower, long delay) {
        // Forwards the chosen target power and delay to the presenter unchanged.
        presenter.startCountdown(group, targetPower, delay);
    }

    @Override
    public void onTimerClicked(SocketTimerTask task) {
        if (group != null) {
            if (!group.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_edit_timer_when_the_device_is_offline, R.string.ok);
            } else {
                Intent intent = new Intent(this, GroupTimerActivity.class);
                // Same extras as addTimer, plus the clicked task's index under timer.
                intent.putExtra("group_id", group.getGroupId());
                intent.putExtra("timer", task.getIndex());
                startActivity(intent);
            }
        }
    }

    @Override
    protected int getMenuResId() {
        return 3;
    }

    @Override
    protected int getTitleResId() {
        return R.string.group;
    }

    @Override
    protected void setMaxOnDuration(int duration) {
        if (group != null) {
            if (!group.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_set_countdown_when_the_device_is_offline, R.string.ok);
            } else {
                presenter.setMaxOn(group, duration);
            }
        }
    }

    @Override
    public void onNameSaved(String name) {
        super.onNameSaved(name);
        // Updates the stored group name after the base class has handled the new name.
        GroupCollection.getInstance().setGroupName(group, name);
    }

    @Override
    public void initData() {
        super.initData();
        // Called even when group is null, before the early return.
        refreshIcon();
        if (group == null) {
            return;
        }
        // From here on group is non-null, so the shown name and max-on progress come straight from
        // it.
        showName(group.getGroupName());
        showProgress(group.getMaxOnSeconds());
        group.addOnPropertyChangedCallback(propertyCallback);
        group.getCountdownTask().addOnPropertyChangedCallback(propertyCallback);
    }

    @Override
    public void onIconSaved(String imageName) {
        // Stores the chosen icon through GroupCollection without calling the superclass.
        GroupCollection.getInstance().setGroupIcon(group, imageName);
    }

    @Override
    public void onItemSelected(int position) {
        super.onItemSelected(position);
        switch (position) {
            // Position 6 opens the device editor for this group: device_type 2 for curtain, 3 for
            // switch, otherwise 1, with group_edit 2.
            case 6:
                if (group != null) {
                    Intent intent = new Intent(this, GroupEditDeviceActivity.class);
                    intent.putExtra("group_id", group.getGroupId());
                    if (group.isCurtain()) {
                        intent.putExtra("device_type", 2);
                    } else if (group.isSwitch()) {
                        intent.putExtra("device_type", 3);
                    } else {
                        intent.putExtra("device_type", 1);
                    }
                    intent.putExtra("group_edit", 2);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        String groupId = getIntent().getStringExtra("group_id");
        // An absent or empty id leaves group null, and setTimerContext is skipped.
        if (!TextUtils.isEmpty(groupId)) {
            group = GroupCollection.getInstance().getGroup(groupId);
            if (group != null) {
                // The timer context comes from the group's own sunrise, sunset, gmt and zone id.
                setTimerContext(group.getSunrise(), group.getSunset(), group.getGmt(), group.getZoneId());
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onTimeout() {
        navigateForResult(GroupIconActivity.class, 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations made in initData.
        if (group != null) {
            group.removeOnPropertyChangedCallback(propertyCallback);
            group.getCountdownTask().removeOnPropertyChangedCallback(propertyCallback);
        }
        // Unsubscribes the shared group and group-timer controllers when this screen is destroyed.
        GroupTimerNetController.getInstance().unSubscribe();
        GroupNetController.getInstance().unSubscribe();
    }

    @Override
    protected void openTimerSettings() {
        // Asks for confirmation, then deletes the group through GroupCollection; success finishes
        // the screen, and an error only hides the loading indicator.
        commonPresenter.showTwoButtonDialog(this, R.string.empty, R.string.are_you_sure_to_delete_this_group, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GroupCollection.getInstance().deleteGroup(group, new OnWebOperationListener() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void error(int errorCode) {
                        hideLoading();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same three loads as onResume, in the same order: timers, countdown, then max-on.
        presenter.loadTimerTasks(group);
        presenter.loadCountdownTask(group);
        presenter.queryGroupMaxOn2(group);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows fresh timers, countdown
        // and max-on.
        presenter.loadTimerTasks(group);
        presenter.loadCountdownTask(group);
        presenter.queryGroupMaxOn2(group);
    }

    @Override
    public int getDialogItems() {
        return R.array.group_icon_items;
    }

    @Override
    protected TimerAdapter createTimerAdapter() {
        if (group != null) {
            // Local timers are initialised before getTimerTasks is read, and that list is then
            // sorted in place with a group-specific comparator.
            TimerGroupCollection.getInstance().initLocalTimer(group);
            Comparator<SocketTimerTask> comparator = TimerTaskComparators.getInstance().createGroupComparator(group);
            socketTimers = group.getTimerTasks();
            Collections.sort(socketTimers, comparator);
        }
        // With no group, the adapter gets an empty list.
        if (socketTimers == null) {
            socketTimers = new ArrayList<>();
        }
        return new TimerAdapter(socketTimers);
    }

    @Override
    protected void addTimer() {
        Intent intent = new Intent(this, GroupTimerActivity.class);
        // Only the group id is sent; onTimerClicked also adds a timer index.
        intent.putExtra("group_id", group.getGroupId());
        startActivity(intent);
    }

    @Override
    protected void cancelMaxOn() {
        if (group != null) {
            if (!group.isOnline()) {
                commonPresenter.showTitleDialog(this, R.string.you_cannot_set_countdown_when_the_device_is_offline, R.string.ok);
            } else {
                // An offline group gets the same countdown dialog as setMaxOnDuration instead of a
                // reset.
                presenter.resetMaxOn(group);
            }
        }
    }

    @Override
    public int getNameResId() {
        return R.string.modify_group_name;
    }

    @Override
    protected String getNameHint() {
        // Falls back to an empty hint when there is no group or its name is empty.
        return group != null&&!TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : "";
    }

}
