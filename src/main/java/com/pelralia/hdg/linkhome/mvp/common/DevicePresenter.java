package com.pelralia.hdg.linkhome.mvp.common;

import com.pelralia.hdg.linkhome.presenter.RxPresenter;
import com.pelralia.hdg.linkhome.presenter.Refreshable;
import com.pelralia.hdg.linkhome.ui.view.ListView;

/**
 * Base for list presenters that must also support refreshing.
 */
public abstract class DevicePresenter<T extends ListView> extends RxPresenter<T> implements Refreshable {
}
