/*
 * Receives a confirmed time with a default flag, and single time changes.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

public interface DialogResultListener {
    void onDialogConfirmed(boolean isDefaultSelected ,int hour,int minute, int second);

    void onDialogChanged(boolean isTime1,int time);
}
