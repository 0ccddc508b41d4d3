package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

/**
 * The presenter is typed on this contract's View2, so attachView takes that view.
 */
public interface TitleContract {
    interface Presenter extends BasePresenter<View2> {
    }

    interface View2 extends BaseView {
        void showTitle(String title);
    }
}
