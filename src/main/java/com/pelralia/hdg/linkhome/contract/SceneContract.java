/*
 * Offers the WifiDevice timer operations of PasswordContract for a WifiGroup instead: the
 * presenter loads, saves with an enabled flag and removes SocketTimerTask entries, starts a
 * countdown from power state and interval and loads it, and queries, sets and resets a max-on
 * value, each call taking the group it acts on.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.view.TimerView;

/**
 * The presenter is typed on View2, and the view builds on TimerView.
 */
public interface SceneContract {
    interface Presenter extends BasePresenter<View2> {
        void loadTimerTasks(WifiGroup group);

        void removeTimerTask(WifiGroup group, SocketTimerTask task);

        void startCountdown(WifiGroup group, boolean powerOn, long interval);

        void loadCountdownTask(WifiGroup group);

        void saveTimerTask(WifiGroup groupDev, SocketTimerTask task, boolean enabled);

        void queryGroupMaxOn2(WifiGroup groupDev);

        void setMaxOn(WifiGroup groupDev, int maxOn);

        void resetMaxOn(WifiGroup groupDev);
    }

    interface View2 extends TimerView{

    }
}
