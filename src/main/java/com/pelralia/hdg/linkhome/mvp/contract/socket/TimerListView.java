/*
 * Pairs a presenter that adds nothing to IPresenter with a view that receives a list of
 * SocketTimerTask entries to display.
 */
package com.pelralia.hdg.linkhome.mvp.contract.socket;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

import java.util.List;

public interface TimerListView {

    interface TimerListViewBase extends IPresenter {
    }

    interface TimerListCallback extends BaseView {

        void showTimerList(List<SocketTimerTask> list);

    }

}
