/*
 * Maps 1-based group colour indices to colour resource ids from a fixed ten-entry palette. It also
 * builds the colour choices for a picker, flagging any index that an existing group already uses.
 * getInstance lazily creates one shared instance without synchronization.
 */
package com.pelralia.hdg.linkhome.helper;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.ColorBean;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupColorProvider {

    private static final String TAG = GroupColorProvider.class.getSimpleName();

    private static GroupColorProvider instance;

    /**
     * Palette order defines the colour index: slot i holds the resource for index i + 1.
     */
    private int[] groupColors;

    private GroupColorProvider() {
        groupColors = new int[]{
                R.color.group_color1, R.color.group_color2, R.color.group_color3,
                R.color.group_color4, R.color.group_color5, R.color.group_color6,
                R.color.group_color7, R.color.group_color8, R.color.group_color9,
                R.color.group_color10
        };
    }

    public static GroupColorProvider getInstance() {
        if (instance == null) {
            instance = new GroupColorProvider();
        }
        return instance;
    }

    public int getColorResId(int color_index) {

        int transferColorIndexFromOffAppToAppIndex;

        // Shifts the 1-based index to an array slot. For example, index 1 gives slot 0
        // (group_color1), index 10 gives slot 9, and index 0 or 11 falls outside the range and
        // yields -1.
        transferColorIndexFromOffAppToAppIndex = color_index - 1;

        if (groupColors != null
                && transferColorIndexFromOffAppToAppIndex < groupColors.length
                && transferColorIndexFromOffAppToAppIndex >= 0) {
            return groupColors[transferColorIndexFromOffAppToAppIndex];
        }
        // Callers must check for -1 before using the result as a resource id.
        return -1;
    }


    /** *
     * 构造一个颜色对象的list
     * */
    public List<ColorBean> buildColorBeans(List<WifiGroup> allGroupList) {
        int forbidColorIndex;
        // Collects the colour index of every group, duplicates included. Only membership is tested
        // later, so duplicates do no harm. A null list throws when size() is called.
        List<Integer> forbidColors = new ArrayList<>();
        for (int i = 0; i < allGroupList.size(); i++) {
            forbidColorIndex = allGroupList.get(i).getgColorType();
            forbidColors.add(forbidColorIndex);
        }
        List<ColorBean> colors = new ArrayList<>();
        if (groupColors != null) {
            for (int i = 0; i < groupColors.length; i++) {
                int colorIndexForRes = i + 1;
                // The fourth argument is true when any group already uses this index. For example,
                // groups with colour types 2 and 5 flag only the beans for indices 2 and 5.
                colors.add(new ColorBean(colorIndexForRes, groupColors[i], false, forbidColors.contains(colorIndexForRes)));
            }
        }
        return colors;
    }

}
