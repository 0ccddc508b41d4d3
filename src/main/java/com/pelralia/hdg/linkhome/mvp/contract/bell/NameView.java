package com.pelralia.hdg.linkhome.mvp.contract.bell;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;

/**
 * Pairs an empty presenter marker with a single name callback.
 */
public interface NameView {

    interface NameViewBase extends IPresenter {
    }

    interface NameCallback extends BaseView {

        void setName(String name);

    }

}
