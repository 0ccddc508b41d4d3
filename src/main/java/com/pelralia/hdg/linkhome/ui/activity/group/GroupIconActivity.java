package com.pelralia.hdg.linkhome.ui.activity.group;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.helper.IconListProvider;
import com.pelralia.hdg.linkhome.model.IconBean;
import com.pelralia.hdg.linkhome.ui.activity.BaseIconActivity;

import java.util.List;

/**
 * 灯组Icon
 */
public class GroupIconActivity extends BaseIconActivity {

    @Override
    protected int getTitleResId() {
        return R.string.group_icon;
    }

    /**
     * Supplies the group icon set from IconListProvider whenever the base class calls getIcons.
     */
    @Override
    protected List<IconBean> getIcons() {
        return IconListProvider.getInstance().getGroupIcons();
    }

}
