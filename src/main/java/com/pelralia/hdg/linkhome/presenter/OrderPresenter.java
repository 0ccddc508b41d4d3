/*
 * Pushes each given tab to the view with its position in the array, so array order becomes screen
 * order; with no view attached nothing happens.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.contract.PhotoContract;
import com.pelralia.hdg.linkhome.ui.MainTab;

/**
 * Hands the main screen its tabs in the order given.
 */
public class OrderPresenter extends RxPresenter<PhotoContract.View2> implements PhotoContract.Presenter {

    public void updateItemsInOrder(MainTab[] tabs) {
        if (view != null) {
            // tabs must not be null while a view is attached; an empty array makes no calls.
            for (int i = 0; i < tabs.length; i++) {
                view.showSelectedItem(tabs[i], i);
            }
        }
    }
}
