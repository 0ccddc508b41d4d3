/*
 * Pairs a presenter contract that adds nothing to IPresenter with a view callback that shows
 * SocketTimerTask lists and reports an operation's success flag with a result string.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

import java.util.List;

public interface TimerView {

    interface TimerViewBase extends IPresenter {
    }

    interface TimerCallback extends BaseView {

        void showTimers(List<SocketTimerTask> list);

        void showStatus(boolean isSuccess, String result);

    }

}
