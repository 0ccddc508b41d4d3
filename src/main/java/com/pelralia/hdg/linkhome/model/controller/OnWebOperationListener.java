package com.pelralia.hdg.linkhome.model.controller;

/**
 * 描述: 网络访问回调事件
 **/
public interface OnWebOperationListener {
    /**
     * 网络访问结果错误
     * @param code error code
     */
    void error(int code);

    /**
     * 网络访问成功
     */
    void onSuccess();
}
