/*
 * Runs a once-per-second countdown for a SocketCountdownTask and pushes localized text to the
 * view. startCountdown replaces any running timer and seeds the shared remainingSeconds field.
 * Each tick of the CountDownTimer lowers that field and calls updateCountdownText. Call setPowerUp
 * before starting, because that flag picks which pair of strings the text uses.
 */
package com.pelralia.hdg.linkhome.mvp.common;

import android.content.res.Resources;
import android.os.CountDownTimer;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;
import com.pelralia.hdg.linkhome.ui.view.TimerView;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class CountdownPresenter<T extends TimerView> extends RxPresenter<T> {

    /**
     * When true, the text uses later_up or later_down; when false, later_on or later_off. It is
     * read again on every text update.
     */
    private boolean powerUp;
    private CountDownTimer timer;
    private int remainingSeconds;

    /**
     * Nothing is shown when no view is attached or the count is negative. A count of 0 always
     * reports not started, even if active is true.
     */
    private void updateCountdownText(boolean active, int remainingSeconds, boolean powerOn) {
        if (view != null && remainingSeconds >= 0) {
            boolean isStart = active && remainingSeconds != 0;
            String time = TimeFormatUtil.formatElapsed(remainingSeconds);
            String result;
            if (powerOn) {
                Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance());
                int resource = powerUp ? R.string.later_up : R.string.later_on;
                result = resources.getString(resource, time);
            } else {
                Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance());
                int resource = powerUp ? R.string.later_down : R.string.later_off;
                result = resources.getString(resource, time);
            }
            view.showResult(isStart, result);
        }
    }

    public void setPowerUp(boolean powerUp) {
        this.powerUp = powerUp;
    }

    /**
     * Example: restSeconds 5 builds a 5000 ms timer that ticks every 1000 ms, and the ticks lower
     * the count toward 0. restSeconds 0 starts no timer and shows the stopped text once.
     */
    public final void startCountdown(boolean active, SocketCountdownTask task) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        int restSeconds = task.getRestSeconds();
        boolean powerOn = task.isPowerOn();
        if (restSeconds == 0) {
            updateCountdownText(false, 0, powerOn);
        } else {
            remainingSeconds = restSeconds;
            timer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The guard keeps the shared count from dropping below 0 if more ticks arrive
                    // than seconds remain.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        updateCountdownText(active, remainingSeconds, powerOn);
                    }
                }

                @Override
                public void onFinish() {
                    if (task != null) {
                        // Writing zero back into the task lets later reads of it see the countdown
                        // as expired.
                        task.setRestSeconds(0);
                    }
                    // onFinish forces the stopped state at 0, however many ticks actually ran.
                    remainingSeconds = 0;
                    updateCountdownText(false, 0, powerOn);
                    timer.cancel();
                }
            };
            timer.start();
        }
    }

}
