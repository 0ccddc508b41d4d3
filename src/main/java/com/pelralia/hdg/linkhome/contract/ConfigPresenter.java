/*
 * A presenter that declares nothing beyond LoadingView typed on StatusView.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;

public interface ConfigPresenter extends LoadingView<StatusView> {
}
