/*
 * Presenter interface that adds a single show/hide loading switch to BasePresenter for views of
 * type T.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;

public interface LoadingView<T extends BaseView> extends BasePresenter<T> {
    void showLoading(boolean isShow);
}
