/*
 * Pairs a SocketTimerTask with a checked flag so a list can mark which timer tasks are selected;
 * the task is kept by reference, so changes made to it elsewhere show here.
 */
package com.pelralia.hdg.linkhome.model;

import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

public class TimerCheckBean {
    private SocketTimerTask timerTask;
    private boolean isChecked;

    public TimerCheckBean(SocketTimerTask timerTask, boolean isChecked) {
        this.timerTask = timerTask;
        this.isChecked = isChecked;
    }

    public SocketTimerTask getTimerTask() {
        return timerTask;
    }

    public void setTimerTask(SocketTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
