/*
 * Copies a fetched group switch state straight onto a WifiGroup: its power flag and type time,
 * with no server-time or countdown check.
 */
package com.pelralia.hdg.linkhome.model.controller.group;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.model.netbean.GroupGpioBean;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

 class GroupGpioStateSubscriber extends DataResultSubscriber<GroupGpioBean> {

    final GroupNetController controller;
    final WifiGroup wifiGroup;

    GroupGpioStateSubscriber(GroupNetController controller, BaseView baseView, WifiGroup wifiGroup) {
        super(baseView);
        this.controller = controller;
        this.wifiGroup = wifiGroup;
    }

    @Override
    protected void onSuccess(GroupGpioBean groupGpioBean) {
        // These are the same two values GroupGpioRefreshSubscriber sets, without its follow-up
        // requests.
        boolean isPowerOn2 = groupGpioBean.isType();
        long timingTime = groupGpioBean.getTypeTime();
        wifiGroup.setPowerOn(isPowerOn2);
        wifiGroup.setLastOperateTime(timingTime);
    }
}
