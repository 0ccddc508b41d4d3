/*
 * The view receives progress as a current and a total long; the presenter adds no methods.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

public interface ProgressContract {

    interface Presenter extends BasePresenter<View2> {
    }


    interface View2 extends BaseView {
        //更新进度
        void updateProgress(long current, long total);
    }
}
