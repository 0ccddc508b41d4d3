/*
 * A view with one success callback is paired with a LoadingView-based presenter that submits a
 * single content string.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface ModifyContract {

    interface View2 extends SensorSettingsView {
        void showModifySuccess();//修改密码成功的回调
    }

    interface Presenter extends LoadingView<View2> {
        void submitFeedback(String content);
    }
}
