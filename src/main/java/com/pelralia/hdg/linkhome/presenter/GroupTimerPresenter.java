/*
 * Presenter behind a device group's timer and countdown screen, driving the view (`view`, from the
 * base class) from server calls and direct device commands. Scheduled timers are loaded, removed
 * and saved through the `TimerGroupCollection` singleton. Starting or loading a countdown always
 * fetches the server's UTC time first and uses it as the base for the absolute countdown time or
 * the remaining seconds. Results are written back onto the shared `WifiGroup` object. Each Rx
 * subscription is registered with `addDisposable`, so `clearDisposables` cancels pending work
 * together with the `GroupNetController` singleton's subscriptions.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.helper.TimerTaskComparators;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.controller.group.GroupNetController;
import com.pelralia.hdg.linkhome.model.netbean.CountdownNetBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.mvp.common.CountdownPresenter;
import com.pelralia.hdg.linkhome.contract.SceneContract;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.time.TimeSync;
import com.pelralia.hdg.linkhome.time.TimeSyncCallback;
import com.pelralia.hdg.linkhome.storage.collection.TimerGroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTimerPresenter extends CountdownPresenter<SceneContract.View2> implements SceneContract.Presenter {
    @Override
    public void loadTimerTasks(final WifiGroup group) {
        if (group != null) {
            // The view is passed to the query as well, and results arrive asynchronously through
            // the listener.
            TimerGroupCollection.getInstance().queryTimer(group, view, new TimerGroupCollection.OnTimerLoadListener() {
                @Override
                public void onTimerGet(List<SocketTimerTask> timerList) {
                    // The view may have detached before the query returned, so the list is only
                    // sorted and shown while one is attached.
                    if (view != null) {
                        Collections.sort(timerList, TimerTaskComparators.getInstance().createGroupComparator(group));
                        view.showTimers(group.getTimerTasks());
                    }
                }
            });
        }
    }

    @Override
    public void removeTimerTask(final WifiGroup group, SocketTimerTask task) {
        if (group != null) {
            final List<SocketTimerTask> timerList = group.getTimerTasks();
            // The task is matched by its index field, not by object identity. The entry is removed
            // from the group's own list before the server update is sent.
            timerList.remove(TimerScheduler.getInstance().findTaskByIndex(group.getTimerTasks(), task.getIndex()));
            // Sending the group with a null task pushes the already shortened list; the view is
            // refreshed only after the server accepts it.
            TimerGroupCollection.getInstance().setTimer(group, null, new OnWebOperationListener() {
                @Override
                public void onSuccess() {
                    if (view != null) {
                        // Clearing the empty state first and then showing the remaining list
                        // covers the case where the last timer was just removed.
                        view.showEmpty();
                        view.showTimers(timerList);
                    }
                }

                @Override
                public void error(int errorCode) {
                    if (view != null) {
                        view.showError();
                    }
                }
            });
        }
    }

    @Override
    protected void clearDisposables() {
        super.clearDisposables();
        // Besides the base class disposables, the singleton controller's own subscriptions (such
        // as the max-on calls below) are cancelled here.
        GroupNetController.getInstance().unSubscribe();
    }

    @Override
    public void startCountdown(final WifiGroup group, final boolean powerOn, final long interval) {
        if (group != null) {
            if (view != null) {
                // Loading stays visible until `sendCountdown`'s subscriber or the time-sync error
                // path ends it.
                view.showLoading();
            }
            // Server time is used instead of the phone clock, so the countdown end point matches
            // the server's clock.
            addDisposable(TimeSync.getInstance().fetchUtcTime(UserModel.getInstance().getToken(), new TimeSyncCallback() {
                @Override
                public void success(long newTime) {
                    // `interval` arrives as seconds in a long and is narrowed to int for the
                    // request and the device commands.
                    sendCountdown(group, powerOn, newTime, (int) interval);
                }

                @Override
                public void error() {
                    if (view != null) {
                        view.showError();
                        view.hideLoading();
                    }
                }
            }));
        }
    }

    private void sendCountdown(final WifiGroup group, final boolean powerOn, final long utcTime, final int interval) {
        Map<String, String> params = new HashMap<>();
        // Server time is in milliseconds and interval in seconds, so for utcTime 1,000,000 and
        // interval 90 the absolute end is 1,090,000.
        final long countdown = utcTime + (interval * 1000);
        params.put("groupId", group.getGroupId());
        params.put("countdown", String.valueOf(countdown));
        params.put("powerOn", String.valueOf(powerOn));
        // An interval of zero or less sends the group's stored last countdown length instead, so
        // the server always gets a usable interval value.
        if (interval > 0) {
            params.put("interval", String.valueOf(interval));
        } else {
            params.put("interval", String.valueOf(group.getLastCountdownTime()));
        }
        params.put("token", UserModel.getInstance().getToken());
        // The signature covers every parameter including the token, so all params must be added
        // before this call.
        Map<String, String> signedParams = Signer.signParams(params);
        addDisposable(ApiRepository.getInstance().setGroupCountdown(signedParams)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onSuccess() {
                        if (GroupTimerPresenter.this.view != null) {
                            GroupTimerPresenter.this.view.showEmpty();
                        }
                        // A zero interval leaves the remembered last countdown length and power
                        // state untouched.
                        if (interval != 0) {
                            group.setLastCountdownTime(interval);
                            group.setLastCountdownState(powerOn);
                        }
                        // An existing local countdown task is updated to the new state; none is
                        // created here, unlike in `loadCountdownTask`.
                        if (group.getCountdownTask() != null) {
                            group.getCountdownTask().setPowerOn(powerOn);
                            group.getCountdownTask().setRestSeconds(interval);
                        }
                    }
                }));
        // Device commands are sent right away, in parallel with the server request and without
        // waiting for its result, and only for a nonzero interval.
        if (interval != 0) {
            List<WifiDevice> devices = group.getWifiDevices();
            if (devices != null && devices.size() != 0) {
                byte[] cmd1;
                byte[] cmd2;
                for (WifiDevice device : devices) {
                    // The countdown end is turned into device bytes using the device's zone and
                    // GMT offset, falling back to Asia/Shanghai and offset 0 when the device has
                    // no location info.
                    cmd1 = DeviceCommand.setDeviceProfile(device, 1, true, 1, true, powerOn,
                            TimeFormatUtil.countdownBytes(countdown, device.getLocationInfo() == null
                                    ? "Asia/Shanghai" : device.getLocationInfo().getZoneId(), device.getLocationInfo() == null
                                    ? 0 : device.getLocationInfo().getGmt()));
                    // Curtains always get the command; other devices only when their current power
                    // state differs from the target.
                    if (device.isCurtain()) {
                        // Each command is routed over whichever channel is available, with a 3000
                        // ms timeout and no callback.
                        MessageRouter.sendViaAnyChannel(device, cmd1, 3000L, null);
                    } else {
                        if (device.getSocketStates().isPowerOn() != powerOn) {
                            MessageRouter.sendViaAnyChannel(device, cmd1, 3000L, null);
                        }
                        // Devices of type -46 also get a second command, built with 2 in place of
                        // 1 and checked against the second socket state.
                        if (device.getDeviceType() == -46) {
                            cmd2 = DeviceCommand.setDeviceProfile(device, 2, true, 1, true, powerOn,
                                    TimeFormatUtil.countdownBytes(countdown, device.getLocationInfo() == null
                                            ? "Asia/Shanghai" : device.getLocationInfo().getZoneId(), device.getLocationInfo() == null
                                            ? 0 : device.getLocationInfo().getGmt()));
                            if (device.getSocketState2().isPowerOn() != powerOn) {
                                MessageRouter.sendViaAnyChannel(device, cmd2, 3000L, null);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadCountdownTask(final WifiGroup group) {
        if (group != null) {
            Map<String, String> params = new HashMap<>();
            params.put("token", UserModel.getInstance().getToken());
            Map<String, String> signedParams = Signer.signParams(params);
            // Two chained requests: server UTC time first, then the group's countdown, whose
            // absolute end time is converted to remaining seconds.
            addDisposable(ApiRepository.getInstance().getUtcTime(signedParams)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResourceSubscriber<UTCTime>() {
                        // Failures of the time fetch end here with no view update.
                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(UTCTime utcTime) {
                            handleUtcTime(utcTime);
                        }

                        private void handleUtcTime(final UTCTime bean) {
                            // The group countdown is requested only after a successful time
                            // response, whose value becomes the base for the remaining-time
                            // calculation.
                            if (bean.isSuccess()) {
                                final long utcTime = bean.getUtcTime();
                                Map<String, String> params = new HashMap<>();
                                params.put("groupId", group.getGroupId());
                                params.put("token", UserModel.getInstance().getToken());
                                Map<String, String> signedParams = Signer.signParams(params);
                                addDisposable(ApiRepository.getInstance().getGroupCountdown(signedParams)
                                        .compose(SchedulerTransformer.applySchedulers())
                                        .subscribeWith(new DataResultSubscriber(view) {
                                            protected void handleCountdown(CountdownNetBean bean) {
                                                if (bean != null && bean.getCountdown() != null) {
                                                    group.setLastCountdownTime(bean.getCountdown().getInterval());
                                                    group.setLastCountdownState(bean.getCountdown().isPowerOn());
                                                    SocketCountdownTask countdownTask = group.getCountdownTask();
                                                    // A missing countdown task is created and attached
                                                    // to the group, so later reads of `getCountdownTask`
                                                    // find it.
                                                    if (countdownTask == null) {
                                                        countdownTask = new SocketCountdownTask();
                                                        group.setCountdownTask(countdownTask);
                                                    }
                                                    // The absolute end minus server time, in
                                                    // milliseconds, gives seconds left: for an end of
                                                    // 1,090,000 and a time of 1,000,000 this is 90.
                                                    countdownTask.setRestSeconds((int) ((bean.getCountdown().getCountdown() - utcTime) / 1000L));
                                                    countdownTask.setPowerOn(bean.getCountdown().isPowerOn());
                                                    if (GroupTimerPresenter.this.view == null) {
                                                    }
                                                }
                                            }

                                            @Override
                                            protected void onSuccess(Object o) {
                                                handleCountdown((CountdownNetBean) o);
                                            }
                                        }));
                            }
                        }
                    }));
        }
    }

    @Override
    public void saveTimerTask(final WifiGroup groupDev, SocketTimerTask task, boolean enabled) {
        if (groupDev != null) {
            long sunrise = groupDev.getSunrise();
            long sunset = groupDev.getSunset();
            // The scheduler combines the on and off times, their types, the first repeat days and
            // the group's sunrise and sunset into a result that carries the turn-on flag.
            TimerResult result = TimerScheduler.getInstance().evaluateTimerState(enabled, task.getType1(),
                    task.getHour1(), task.getMinute1(), task.getType2(), task.getHour2(), task.getMinute2(),
                    task.getRepeatDays1(), sunrise, sunset);
            // The repeat days are overwritten from the result only when the first part is valid
            // and a second type is set (nonzero).
            if (task.isValid1() && result != null && task.getType2() != 0) {
                task.setRepeatDays1(result.getOnMinute());
                task.setRepeatDays2(result.getOffMinute());
            }
            task.setEnabled(enabled);
            // The task and the computed turn-on flag are saved for the group. Success needs no
            // view change; failures show an error.
            TimerGroupCollection.getInstance().setTimer(groupDev, null, task, result.getTurnOn(), new OnWebOperationListener() {
                        @Override
                        public void error(int errorCode) {
                            if (view != null) {
                                view.showError();
                            }
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        }
    }

    @Override
    public void queryGroupMaxOn2(WifiGroup groupDev) {
        if (groupDev != null) {
            // No view is passed, unlike the max-on setters.
            GroupNetController.getInstance().queryGroupMaxOn(groupDev);
        }
    }

    @Override
    public void setMaxOn(WifiGroup groupDev, int maxOn) {
        GroupNetController.getInstance().setGroupMaxOn(groupDev, maxOn, view);
    }

    @Override
    public void resetMaxOn(WifiGroup groupDev) {
        // Reset goes through the same setter with a max-on value of 0.
        GroupNetController.getInstance().setGroupMaxOn(groupDev, 0, view);
    }
}
