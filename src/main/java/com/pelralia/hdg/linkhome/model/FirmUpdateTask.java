/*
 * Tracks a firmware update for one device with a five-minute timeout. startCountDown creates and
 * starts a CountDownTimer only when none is running. If the timer runs out, onFinish clears it and
 * posts a FirmUpdateStateEvent carrying macAddress and false. removeCountDown cancels the timer
 * early. macAddress is read only when the timer finishes, so it must be set before then.
 */
package com.pelralia.hdg.linkhome.model;

import android.os.CountDownTimer;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.bus.EventBus;
import com.pelralia.hdg.linkhome.communication.event.FirmUpdateStateEvent;

public class FirmUpdateTask {

    private static final String TAG = FirmUpdateTask.class.getSimpleName();

    /**
     * The value is in milliseconds: 1000 × 60 × 5 = 300000, which is five minutes.
     */
    private static final long DEFAULT_COUNT_DOWN_SECONDS = 1000 * 60 * 5;

    private long macAddress;
    private CountDownTimer countDownTimer;
    private boolean isUpdate = false;
    private long countDownSeconds = DEFAULT_COUNT_DOWN_SECONDS;

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void removeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setMacAddress(long macAddress) {
        this.macAddress = macAddress;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void startCountDown() {
        if (countDownTimer == null) {
            // The null check turns repeat calls into no-ops while a countdown is running, so the
            // timeout is never restarted; ticks arrive every 1000 ms.
            countDownTimer = new CountDownTimer(DEFAULT_COUNT_DOWN_SECONDS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownSeconds = millisUntilFinished;
                    Log.d(TAG, "countdown seconds：" + countDownSeconds);
                }

                @Override
                public void onFinish() {
                    // Clearing the field first lets a later startCountDown build a fresh timer.
                    removeCountDown();
                    Log.d(TAG, "countdown finish");
                    EventBus.getInstance().postEvent(new FirmUpdateStateEvent(macAddress, false));
                }
            };
            countDownTimer.start();
        }
    }
}
