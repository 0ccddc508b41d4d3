/*
 * Manages a light device's timer list for the timer screen. Loading and saving go through
 * TimerCollection, always passing 1 as the second argument. TimerScheduler finds tasks by index
 * and recomputes values when a timer is toggled. The list shown to the view is the one cached on
 * the device's light state, and deleteTimer edits that list in place before it sends the change.
 */
package com.pelralia.hdg.linkhome.light.presenter;

import com.pelralia.hdg.linkhome.helper.TimerTaskComparators;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.storage.collection.TimerCollection;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.timer.TimerResult;
import com.pelralia.hdg.linkhome.timer.TimerScheduler;
import com.pelralia.hdg.linkhome.mvp.contract.socket.TimerListView;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;

import java.util.Collections;
import java.util.List;

public class TimerPresenter extends RxPresenter<TimerListView.TimerListCallback> implements TimerListView.TimerListViewBase {

    public void queryTimers(WifiDevice device) {
        TimerCollection.getInstance().queryTimer(device, 1, view, new TimerCollection.OnTimerLoadListener() {
            @Override
            public void onTimerGet(List<SocketTimerTask> timerTasks) {
                if (view != null) {
                    // Sorting uses a comparator built for this device. The view then receives the
                    // list cached on the device's light state.
                    Collections.sort(timerTasks, TimerTaskComparators.getInstance().createDeviceComparator(device));
                    view.showTimerList(device.getLightStates().getTimerTasks());
                }
            }
        });
    }

    public void deleteTimer(WifiDevice device, SocketTimerTask timerTask) {
        // The index lookup only confirms that the task exists in the cached list. If nothing
        // matches, nothing is changed or sent.
        SocketTimerTask deletingTimer = TimerScheduler.getInstance().findTaskByIndex(device.getLightStates().getTimerTasks(), timerTask.getIndex());
        if (deletingTimer != null) {
            device.getLightStates().getTimerTasks().remove(timerTask);
            // hasTimer is recomputed from what remains, and is false when the list is null or
            // empty.
            device.getLightStates().setHasTimer(device.getLightStates().getTimerTasks() != null && device.getLightStates().getTimerTasks().size() > 0);
            // A null listener means the outcome of the delete is not reported.
            TimerCollection.getInstance().setTimer(device, 1, view, timerTask, null);
            view.showTimerList(device.getLightStates().getTimerTasks());
        }
    }

    public void updateTimer(WifiDevice device, SocketTimerTask timerTask, boolean isOn) {
        if (device == null) {
            return;
        }
        SocketTimerTask updatingTimer = TimerScheduler.getInstance().findTaskByIndex(device.getLightStates().getTimerTasks(), timerTask.getIndex());
        if (updatingTimer == null) {
            return;
        }
        // Sunrise and sunset stay 0 when the device has no location info.
        long sunrise = 0L;
        long sunset = 0L;
        if (device.getLocationInfo() != null) {
            sunrise = device.getLocationInfo().getSunrise();
            sunset = device.getLocationInfo().getSunset();
        }
        // The scheduler gets the toggle target, both slots' type, hour and minute, the first
        // slot's repeat days and the sun times.
        TimerResult result = TimerScheduler.getInstance().evaluateTimerState(isOn,
                updatingTimer.getType1(),
                updatingTimer.getHour1(),
                updatingTimer.getMinute1(),
                updatingTimer.getType2(),
                updatingTimer.getHour2(),
                updatingTimer.getMinute2(),
                updatingTimer.getRepeatDays1(),
                sunrise,
                sunset);
        // The scheduler's on and off values are written into the two repeat-day fields only when
        // slot one is valid, a result exists and slot two's type is nonzero.
        if (updatingTimer.isValid1() && result != null && updatingTimer.getType2() != 0) {
            updatingTimer.setRepeatDays1(result.getOnMinute());
            updatingTimer.setRepeatDays2(result.getOffMinute());
        }
        // The enabled flag is changed on the cached task before saving, so it stays toggled even
        // if the save later reports an error.
        updatingTimer.setEnabled(isOn);
        // No view is passed to this save, so only the error callback reaches the view.
        TimerCollection.getInstance().setTimer(device, 1, null, updatingTimer, new OnWebOperationListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void error(int error) {
                if (view != null) {
                    view.showError();
                }
            }
        });
    }

}
