/*
 * Supplies two fixed icon catalogues, one for devices and one for groups. Each is a list of
 * IconBean entries pairing a mipmap image with a string label by array position, with the third
 * argument always false. Every call builds a new ArrayList, so callers may change the returned
 * list without affecting later calls. getInstance lazily creates the shared instance.
 */
package com.pelralia.hdg.linkhome.helper;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.IconBean;

import java.util.ArrayList;
import java.util.List;

public class IconListProvider {

    private static final String TAG = IconListProvider.class.getSimpleName();

    /**
     * The field is public and can be reassigned from outside. getInstance only creates an instance
     * while the field is null.
     */
    public static IconListProvider instance;

    public static IconListProvider getInstance() {
        if (instance == null) {
            instance = new IconListProvider();
        }
        return instance;
    }

    public List<IconBean> getDeviceIcons() {
        // The icon at each position pairs with the label at the same position in the labels array.
        // Both arrays hold 18 entries, so reordering one without the other mislabels icons.
        int[] oresIds = new int[]{
                R.mipmap.table_lamp_icon, R.mipmap.floor_lamp_icon, R.mipmap.xmas_light_icon, R.mipmap.xmas_tree_icon, R.mipmap.fan_icon,
                R.mipmap.heater1_icon, R.mipmap.heater2_icon, R.mipmap.humidifier_icon, R.mipmap.aircond1_icon, R.mipmap.aircond2_icon,
                R.mipmap.tv_icon, R.mipmap.radio_icon, R.mipmap.washing_machine_icon, R.mipmap.dryer_icon, R.mipmap.fountain_icon,
                R.mipmap.boiler_icon, R.mipmap.other1_icon, R.mipmap.other2_icon
        };
        int[] labels = new int[]{
                R.string.table_lamp, R.string.floor_lamp, R.string.xmas_light, R.string.xmas_tree, R.string.fan,
                R.string.heater1, R.string.heater2, R.string.humidifier, R.string.aircond1, R.string.aircond2,
                R.string.tv, R.string.radio, R.string.washing_machine, R.string.dryer, R.string.fountain,
                R.string.boiler, R.string.other1, R.string.other2
        };
        List<IconBean> beans = new ArrayList<>();
        // The loop is bounded by the icon array. If the labels array were shorter, labels[i] would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < oresIds.length; i++) {
            IconBean bean = new IconBean(oresIds[i], labels[i], false);
            beans.add(bean);
        }
        return beans;
    }

    public List<IconBean> getGroupIcons() {
        // The group catalogue has 17 icons, matched position by position with the 17 labels below.
        int[] oresIds = new int[]{
                R.mipmap.group_vacation_icon, R.mipmap.group_weekend_icon, R.mipmap.energy_saving_icon, R.mipmap.summer_time_icon, R.mipmap.winner_time_icon,
                R.mipmap.weekdays_icon, R.mipmap.at_work_icon, R.mipmap.at_home_icon, R.mipmap.group_hallway_icon, R.mipmap.group_basement_icon,
                R.mipmap.group_kitchen_icon, R.mipmap.group_dining_room_icon, R.mipmap.group_living_room_icon, R.mipmap.group_bedroom_icon,
                R.mipmap.group_bathroom_icon, R.mipmap.group_garage_icon, R.mipmap.group_backyard_icon
                };
        int[] labels = new int[]{
                R.string.Vacation, R.string.Weekend, R.string.Energy_saving, R.string.Summer_time, R.string.Winner_Time,
                R.string.Weekdays, R.string.At_work, R.string.At_home, R.string.hallway, R.string.basement,
                R.string.kitchen, R.string.dining_room, R.string.living_room, R.string.bedroom,
                R.string.bathroom, R.string.garage, R.string.backyard
        };
        List<IconBean> beans = new ArrayList<>();
        // Pairs each group icon with its label the same way getDeviceIcons does, every bean
        // starting with false.
        for (int i = 0; i < oresIds.length; i++) {
            IconBean bean = new IconBean(oresIds[i], labels[i], false);
            beans.add(bean);
        }
        return beans;
    }
}
