package com.pelralia.hdg.linkhome.base;

/**
 * Presenter的基类
 *
 */

public interface ViewPresenter<T extends BaseView> extends BasePresenter<T> {
}
