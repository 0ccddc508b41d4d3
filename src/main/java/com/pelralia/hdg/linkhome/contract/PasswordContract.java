package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.ui.view.TimerView;

public interface PasswordContract {

    interface Presenter extends BasePresenter {
    }

    /**
     * The view builds on TimerView rather than directly on BaseView.
     */
    interface View2 extends TimerView {
        void showPasswordTip(String text);
    }

}
