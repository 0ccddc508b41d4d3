package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.contract.HomePresenter;
import com.pelralia.hdg.linkhome.contract.HomeView;

/**
 * Presenter of the "more" tab, which loads nothing itself.
 */
public class PlaceholderPresenter extends RxPresenter<HomeView> implements HomePresenter {
}
