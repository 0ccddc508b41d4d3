/*
 * Pairs a presenter that adds nothing to IPresenter with a view that only receives an on or off
 * power state.
 */
package com.pelralia.hdg.linkhome.mvp.contract.socket;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;

public interface FocusView {

    interface FocusViewBase extends IPresenter {
    }

    interface FocusCallback extends BaseView {

        void setPowerState(boolean isOn);

    }

}
