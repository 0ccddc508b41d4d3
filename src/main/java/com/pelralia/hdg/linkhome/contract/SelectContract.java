/*
 * The view is given a list of option strings and can select one item, select a key and hour pair,
 * or clear the selection; the presenter only inherits LoadingView.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

import java.util.List;

public interface SelectContract {

    interface View2 extends SensorSettingsView {
        void showOptions(List<String> list);

        void selectItem(String item);

        void clearSelection();

        void selectPair(String key, String hour);
    }

    interface Presenter extends LoadingView<View2> {
    }

}
