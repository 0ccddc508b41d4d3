/*
 * View contract for screens that show a list of items or an empty state.
 */
package com.pelralia.hdg.linkhome.ui.view;

import com.pelralia.hdg.linkhome.base.BaseView;

import java.util.List;

public interface ListView<T> extends BaseView {

    void showEmpty2();

    void showItems(List<T> items);

}
