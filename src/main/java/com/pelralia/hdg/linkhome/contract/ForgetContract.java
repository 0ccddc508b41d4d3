/*
 * Ties a presenter declaring nothing beyond attach and detach to a view told of verify and submit
 * results, each with an error string, moved to step two and shown a countdown.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

public interface ForgetContract {

    interface Presenter extends BasePresenter<View2> {
    }

    interface View2 extends BaseView {

        void showVerifyResult(String error, String phone, String msgKey);//验证结果

        void showSubmitResult(String error, String phone, String password);//提交结果

        void showStepTwo();//跳转到第2页面

        void showCountdown(int time);//倒数时间
    }
}
