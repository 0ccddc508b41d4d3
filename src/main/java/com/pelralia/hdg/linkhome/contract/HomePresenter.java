package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;

/**
 * Declares nothing beyond the raw BasePresenter, so attachView accepts any BaseView.
 */
public interface HomePresenter extends BasePresenter {
}
