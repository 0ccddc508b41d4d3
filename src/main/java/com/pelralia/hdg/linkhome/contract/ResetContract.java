package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

/**
 * The presenter is typed on this contract's View2, so attachView takes that view.
 */
public interface ResetContract {

    interface Presenter extends BasePresenter<View2> {
        void deleteAccount();
    }


    interface View2 extends BaseView {

        void showResetSuccess();// 重置密码成功
    }
}
