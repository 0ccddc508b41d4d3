/*
 * Couples a TimerView-based view that can also show a password tip with a presenter whose
 * operations, all but queryEmail, take the WifiDevice they act on: querying and setting a
 * countdown with power state and seconds, querying, setting and resetting a max-on value, and
 * loading, updating or deleting SocketTimerTask entries.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.view.TimerView;

public interface PasswordContract {

    interface Presenter extends BasePresenter<View2> {
        void queryCountDown(WifiDevice device);

        void setMaxOnSeconds2(WifiDevice device, int maxOn);

        void deleteTimerTask(WifiDevice device, SocketTimerTask task);

        void updateTimerTask(WifiDevice device, SocketTimerTask task, boolean on);

        void setCountDown(WifiDevice device, boolean powerOn, long seconds);

        void queryEmail();

        void loadTimerTasks(WifiDevice device);

        void queryMaxOn2(WifiDevice device);

        void resetMaxOn(WifiDevice device);
    }

    interface View2 extends TimerView {
        void showPasswordTip(String text);
    }

}
