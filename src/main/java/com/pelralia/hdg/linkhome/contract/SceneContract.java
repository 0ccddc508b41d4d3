package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.ui.view.TimerView;

/**
 * Presenter extends the raw BasePresenter, and the view builds on TimerView.
 */
public interface SceneContract {
    interface Presenter extends BasePresenter {

    }

    interface View2 extends TimerView{

    }
}
