package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;

/**
 * Declares nothing beyond BasePresenter; attachView takes a HomeView.
 */
public interface HomePresenter extends BasePresenter<HomeView> {
}
