package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.mvp.base.AbstractPresenter;
import com.pelralia.hdg.linkhome.contract.ConfigPresenter;
import com.pelralia.hdg.linkhome.contract.StatusView;

public class SettingsPresenter extends AbstractPresenter<StatusView> implements ConfigPresenter {
}
