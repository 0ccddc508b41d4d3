package com.pelralia.hdg.linkhome.base;

/**
 * 所有Presenter的基类
 *
 */

public interface BasePresenter<T extends BaseView> {

    /**
     * 绑定View
     */
    void attachView(T view);

    /**
     * 解绑View
     */
    void detachView();

}
