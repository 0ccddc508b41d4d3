/*
 * Each constant ties together a title string, a tab icon and the fragment class shown for that
 * tab, all fixed at compile time. The declaration order is the tab order, so ordinal() gives a
 * tab's index. Reordering the constants moves the tabs and changes which index belongs to More.
 */
package com.pelralia.hdg.linkhome.ui;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.fragment.DeviceFragment;
import com.pelralia.hdg.linkhome.ui.fragment.GroupFragment;
import com.pelralia.hdg.linkhome.ui.fragment.MoreFragment;
import com.pelralia.hdg.linkhome.ui.fragment.PanicFragment;

/**
 * The tabs of the main screen, in their order (More is index 3).
 */
public enum MainTab {

    DEVICES(R.string.devices, R.drawable.tab_devices, DeviceFragment.class),
    GROUPS(R.string.groups, R.drawable.tab_groups, GroupFragment.class),
    PANIC(R.string.panic, R.drawable.tab_panic, PanicFragment.class),
    MORE(R.string.more, R.drawable.tab_more, MoreFragment.class);

    private final int titleResId;
    private final int iconResId;
    /**
     * Typed as Class<?>, so code that builds the tab's page has to cast it or create the fragment
     * by reflection.
     */
    private final Class<?> fragmentClass;

    MainTab(int titleResId, int iconResId, Class<?> fragmentClass) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.fragmentClass = fragmentClass;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
