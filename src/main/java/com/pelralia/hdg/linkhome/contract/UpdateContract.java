package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

/**
 * Presenter extends the raw BasePresenter, so attachView accepts any BaseView.
 */
public interface UpdateContract {
    interface View2 extends BaseView {
        void showUpdateInfo(String info);
    }

    interface Presenter extends BasePresenter {
    }
}
