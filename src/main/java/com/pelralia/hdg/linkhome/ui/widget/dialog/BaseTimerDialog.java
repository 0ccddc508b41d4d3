/*
 * Declares the updates a timer dialog must accept: a time of day, a countdown of left out of
 * total, and a progress value. subtitle and listener are only stored here for subclasses.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

public abstract class BaseTimerDialog extends BaseDialogFragment {
    protected String subtitle;
    public abstract void updateTime(int hour, int min, int sec);
    public abstract void updateCountdown(long left, long total);
    protected DialogResultListener listener;
    public void setListener(DialogResultListener listener) {
        this.listener = listener;
    }

    public abstract void updateProgress(int p);

    public void setSubtitle(String s){
        subtitle = s;
    }
}
