/*
 * Supplies the shared icon picker with the device icon title and the device icon list from
 * IconListProvider.
 */
package com.pelralia.hdg.linkhome.ui.activity.device;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.helper.IconListProvider;
import com.pelralia.hdg.linkhome.model.IconBean;
import com.pelralia.hdg.linkhome.ui.activity.BaseIconActivity;

import java.util.List;

public class DeviceIconActivity extends BaseIconActivity {

    @Override
    protected int getTitleResId() {
        return R.string.device_icon;
    }


    @Override
    protected List<IconBean> getIcons() {
        return IconListProvider.getInstance().getDeviceIcons();
    }


}
