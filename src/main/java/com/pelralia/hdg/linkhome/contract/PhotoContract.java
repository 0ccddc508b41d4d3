/*
 * The view is told which MainTab and position are selected; the presenter declares nothing beyond
 * attaching and detaching it.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.ui.MainTab;

public interface PhotoContract {

    interface Presenter extends BasePresenter<View2> {

    }

    interface View2 extends BaseView {
        void showSelectedItem(MainTab tab, int position);
    }
}
