/*
 * Pairs a presenter that loads a notice mode and saves it as separate sound and shake flags with a
 * view that takes a toggle state and refresh requests.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;

public interface ToggleView {

    interface ToggleViewBase extends IPresenter {

        void loadNoticeMode();

        void setNoticeMode(boolean isSound, boolean isShake);
    }

    interface ToggleCallback extends BaseView {

        void setToggleState(boolean isOn, boolean hasIndex);

        void refresh();

    }

}
