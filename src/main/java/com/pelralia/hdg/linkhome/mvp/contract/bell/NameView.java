/*
 * Pairs a presenter acting on a WifiDevice's song and volume, plus an email load, with a view that
 * only receives a name string.
 */
package com.pelralia.hdg.linkhome.mvp.contract.bell;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public interface NameView {

    interface NameViewBase extends IPresenter {

        void switchSong(WifiDevice device);

        void loadEmail();

        void adjustVolume(WifiDevice device);
    }

    interface NameCallback extends BaseView {

        void setName(String name);

    }

}
