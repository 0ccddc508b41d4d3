/*
 * Observable holder for a list of socket timer tasks; the setter stores the list reference as
 * given and does not notify observers.
 */
package com.pelralia.hdg.linkhome.model.netbean;

import android.databinding.BaseObservable;

import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

import java.util.List;

public class TimerNetBean extends BaseObservable {

    private List<SocketTimerTask> timer;

    public List<SocketTimerTask> getTimer() {
        return timer;
    }

    public void setTimer(List<SocketTimerTask> timer) {
        this.timer = timer;
    }

}
