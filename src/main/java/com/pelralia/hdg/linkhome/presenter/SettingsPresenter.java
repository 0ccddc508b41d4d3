/*
 * Adds no behaviour: it combines FocusStatePresenter for a StatusView with the ConfigPresenter
 * contract.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.ConfigPresenter;
import com.pelralia.hdg.linkhome.contract.StatusView;

public class SettingsPresenter extends FocusStatePresenter<StatusView> implements ConfigPresenter {
}
