package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

/**
 * The presenter is typed on this contract's View2, so attachView takes that view.
 */
public interface RefreshContract {

    interface Presenter extends BasePresenter<View2> {
        void checkToken();
    }


    interface View2 extends BaseView {
        void showRefreshComplete();

        //停止
        void stopRefresh();
    }
}
