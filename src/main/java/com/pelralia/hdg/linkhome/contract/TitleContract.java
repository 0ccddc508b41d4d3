package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

/**
 * Presenter extends the raw BasePresenter, so attachView accepts any BaseView.
 */
public interface TitleContract {
    interface Presenter extends BasePresenter {
    }

    interface View2 extends BaseView {
        void showTitle(String title);
    }
}
