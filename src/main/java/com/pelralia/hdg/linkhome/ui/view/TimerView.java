/*
 * View contract for a timer screen: the timer list, a progress value, and a success flag with a
 * message.
 */
package com.pelralia.hdg.linkhome.ui.view;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

import java.util.List;

public interface TimerView extends BaseView {

    void showTimers(List<SocketTimerTask> tasks);

    void showProgress(int progress);

    void showResult(boolean success, String message);

}
