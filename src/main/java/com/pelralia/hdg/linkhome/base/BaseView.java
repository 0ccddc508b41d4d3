package com.pelralia.hdg.linkhome.base;

/**
 * 所有View的基类(抽象接口),定义View的一些通用操作
 *
 */

public interface BaseView {
    //显示提示消息
    void showToast(int strId);

    /**
     * Takes a ready string, where showToast takes an int id.
     */
    void showMessage(String msg);

    //显示加载视图
    void showLoading();

    //隐藏加载视图
    void hideLoading();

    //显示数据加载成功
    void showContent();

    //显示空视图
    void showEmpty();

    //显示加载错误
    void showError();
}
