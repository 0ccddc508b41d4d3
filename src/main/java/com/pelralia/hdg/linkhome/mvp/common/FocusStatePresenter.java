/*
 * Maps a loading flag to the view's focus state: true sets focused with btn_focus_text_color,
 * false sets unfocused with btn_un_focus_text_color. A null view is skipped, so subclasses can
 * call it from late callbacks.
 */
package com.pelralia.hdg.linkhome.mvp.common;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.presenter.RxPresenter;
import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public class FocusStatePresenter<T extends SensorSettingsView> extends RxPresenter<T> implements LoadingView<T> {

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            if (view != null) {
                view.updateState(true, R.color.btn_focus_text_color);
            }
        } else {
            if (view != null) {
                view.updateState(false, R.color.btn_un_focus_text_color);
            }
        }
    }

}
