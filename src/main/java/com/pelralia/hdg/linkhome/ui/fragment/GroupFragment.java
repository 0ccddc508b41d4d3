/*
 * Shows the Wi-Fi groups held by the shared GroupCollection singleton and turns adapter callbacks
 * into GroupPresenter commands for power, ordering and the detail screen. createAdapter loads the
 * groups into the inherited items list and registers this fragment as both the group operation
 * listener and the item listener, so adapter events arrive through the callback methods below.
 * Each presenter call casts the inherited presenter field to GroupPresenter, so initViews must
 * have assigned it first. Whenever the list is shown again or the fragment resumes, each cached
 * group's state is refreshed through the collection.
 */
package com.pelralia.hdg.linkhome.ui.fragment;

import android.content.Intent;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.WifiGroupCallback;
import com.pelralia.hdg.linkhome.mvp.common.DevicePresenter;
import com.pelralia.hdg.linkhome.presenter.GroupPresenter;
import com.pelralia.hdg.linkhome.ui.view.ListView;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.activity.group.AddNewGroupActivity;
import com.pelralia.hdg.linkhome.ui.activity.group.GroupDetailActivity;
import com.pelralia.hdg.linkhome.ui.adapter.GroupAdapter;
import com.pelralia.hdg.linkhome.ui.adapter.ItemCallback;
import com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeableAdapter;

import java.util.List;

public class GroupFragment extends BaseListFragment<DevicePresenter, WifiGroup> implements
        WifiGroupCallback, ListView<WifiGroup>, ItemCallback {

    /**
     * Same adapter instance that createAdapter returns to the base class, kept here with its
     * concrete GroupAdapter type.
     */
    private GroupAdapter adapter2;

    /**
     * Walks items by index and asks GroupCollection to refresh each group; an empty list does
     * nothing. It depends on items having been set in createAdapter.
     */
    private void onNetworkConnected() {
        for (int i = 0; i < items.size(); i++) {
            WifiGroup group = items.get(i);
            GroupCollection.getInstance().refreshGroupState(group);
        }
    }

    /**
     * Sends the opposite of the group's current power flag, so a group that reports on is asked to
     * turn off.
     */
    public void togglePower(WifiGroup group) {
        ((GroupPresenter) presenter).setGroupPower(group, !group.isPowerOn());
    }

    /**
     * The cast throws ClassCastException if the adapter ever passes something other than a
     * WifiGroup; the same holds for the other Object callbacks.
     */
    @Override
    public void onItemAdded(Object item) {
        openGroupDetail((WifiGroup) item);
    }

    @Override
    public void onAdd(WifiGroup group) {
        openGroupDetail(group);
    }

    /**
     * After the base class updates, the whole adapter is redrawn and then every group's state is
     * refreshed.
     */
    @Override
    public void showItems(List list) {
        super.showItems(list);
        adapter.notifyDataSetChanged();
        onNetworkConnected();
    }

    /**
     * A null group is ignored; the detail screen receives only the group id under the "group_id"
     * extra.
     */
    public void openGroupDetail(WifiGroup group) {
        if (group != null) {
            Intent intent = new Intent(activity, GroupDetailActivity.class);
            intent.putExtra("group_id", group.getGroupId());
            startActivity(intent);
        }
    }

    /**
     * A remove callback from the adapter toggles the group's power through togglePower.
     */
    @Override
    public void onRemove(WifiGroup item) {
        togglePower((WifiGroup) item);
    }

    public void turnOn(WifiGroup group) {
        ((GroupPresenter) presenter).setGroupPower(group, true);
    }

    /**
     * Item changes force the group on, while item deletions below force it off.
     */
    @Override
    public void onItemChanged(Object item) {
        turnOn((WifiGroup) item);
    }

    public void turnOff(WifiGroup group) {
        ((GroupPresenter) presenter).setGroupPower(group, false);
    }

    @Override
    public void onItemDeleted(Object item) {
        turnOff((WifiGroup) item);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created after the base views are set up; every GroupPresenter cast in this class depends
        // on this assignment.
        presenter = new GroupPresenter();
    }

    /**
     * Only asks the presenter to stopCurtain for the group.
     */
    public void deleteGroup(WifiGroup group) {
        ((GroupPresenter) presenter).stopCurtain(group);
    }

    @Override
    public void onItemSelected(Object item) {
        deleteGroup((WifiGroup) item);
    }

    /**
     * Empty body, so onItemRemoved currently has no effect.
     */
    public void onGroupSelected(WifiGroup group) {
    }

    @Override
    public void onItemRemoved(Object item) {
        onGroupSelected((WifiGroup) item);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ((GroupPresenter) presenter).refresh();
    }

    /**
     * Cached group states are refreshed first, then the presenter is asked to reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        onNetworkConnected();
        ((GroupPresenter) presenter).refresh();
    }

    @Override
    public int getMenuRes() {
        return 1;
    }

    @Override
    public int getAddMemberTextRes() {
        return R.string.add_group_;
    }

    @Override
    public SwipeableAdapter createAdapter() {
        // Groups are initialised before they are read, and items then holds the same list
        // reference that the adapter is given.
        GroupCollection.getInstance().initGroups();
        items = GroupCollection.getInstance().getGroups();

        adapter2 = new GroupAdapter(items);
        adapter2.setGroupOperationListener(this);
        adapter2.setItemListener(this);
        return adapter2;
    }

    @Override
    public void onAddMemberClicked() {
        navigateTo(AddNewGroupActivity.class);
    }

    @Override
    protected int getSortHintRes() {
        return R.string.you_must_have_two_or_more_groups_to_sort;
    }

    /**
     * A delete request resets the stored group order through the presenter.
     */
    @Override
    protected void onDeleteRequested() {
        ((GroupPresenter) presenter).resetGroupOrder();
    }

    /**
     * Saves the order currently held in items, which is the list the adapter displays.
     */
    @Override
    protected void saveSortOrder() {
        ((GroupPresenter) presenter).saveGroupOrder(items);
    }
}
