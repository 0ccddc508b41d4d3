/*
 * Declares a presenter and a view interface that add nothing to IPresenter and BaseView.
 */
package com.pelralia.hdg.linkhome.mvp.contract.socket;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;

public interface EmptyView {

    interface EmptyViewBase extends IPresenter {
    }

    interface EmptyCallback extends BaseView {
    }

}
