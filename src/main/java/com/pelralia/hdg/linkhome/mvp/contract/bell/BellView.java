/*
 * Contract for the bell child units of a WifiDevice. The presenter loads them, deletes one by bell
 * number, and updates a child's alias and image at a list index. The view shows the list and marks
 * the selected index.
 */
package com.pelralia.hdg.linkhome.mvp.contract.bell;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.base.IPresenter;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.List;

public interface BellView {

    interface BellViewBase extends IPresenter {

        void loadBellChildren(WifiDevice device);

        void deleteChildMachine(WifiDevice device, int bellNum);

        void updateChildInfo(WifiDevice device, BellChild child, String alias, String image, int index);
    }

    interface BellCallback extends BaseView {

        void showBells(List<BellChild> list);

        void setSelectedBell(int index);

    }

}
