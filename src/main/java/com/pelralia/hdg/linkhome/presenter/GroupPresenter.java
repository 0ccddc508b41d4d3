/*
 * Every server call here sends a signed map holding the user's token, passes through
 * SchedulerTransformer and is added with addDisposable. refresh syncs the server's groups and
 * their members into the database and rebuilds GroupCollection from it. The order methods change
 * the custom order locally and on the server, and the power and stop methods hand the group to
 * GroupManager.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.communication.group.GroupManager;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.group.GroupSqlController;
import com.pelralia.hdg.linkhome.model.netbean.GroupNetBean;
import com.pelralia.hdg.linkhome.model.netbean.OrderBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.mvp.common.DevicePresenter;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.storage.collection.DGMapController;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.DeviceGroupMap;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.ui.view.ListView;
import com.pelralia.hdg.linkhome.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the group list: loads the user's groups from the server into the database, sends
 * power and stop commands to every device of a group, and keeps the custom group order.
 */
public class GroupPresenter extends DevicePresenter<ListView<WifiGroup>> {

    /**
     * Each server group is written to the database, a stored group it no longer lists is deleted,
     * and its members replace the stored ones; then the list is rebuilt from the database. A group
     * keeps its row, so screens holding it see the same object. On failure the stored list is shown.
     */
    @Override
    public void refresh() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        addDisposable(ApiRepository.getInstance().getGroups(Signer.signParams(map))
                .compose(SchedulerTransformer.<ResultBean<List<GroupNetBean>>>applySchedulers())
                .subscribeWith(new DataResultSubscriber<List<GroupNetBean>>(view) {
                    @Override
                    protected void onSuccess(List<GroupNetBean> groups) {
                        // A null list leaves the database as it is but still rebuilds the list
                        // from it.
                        if (groups != null) {
                            List<String> listed = new ArrayList<>();
                            // All device-group mappings are cleared before any group is saved, so
                            // membership is always replaced wholesale from this answer, including
                            // for groups deleted below.
                            DGMapController.getInstance().deleteAll();
                            for (GroupNetBean bean : groups) {
                                saveGroup(bean);
                                listed.add(bean.getId());
                            }
                            // Runs after saving, so listed holds every server id. With stored
                            // groups g1, g2 and g3 against server groups g1 and g3, only g2 is
                            // deleted.
                            for (WifiGroup stored : GroupSqlController.getInstance().queryGroupList()) {
                                if (!listed.contains(stored.getGroupId())) {
                                    GroupSqlController.getInstance().deleteGroup(stored.getGroupId());
                                }
                            }
                        }
                        // Rebuilt from the database after every write, so the list shown matches
                        // what was stored.
                        GroupCollection.getInstance().initGroups();
                        if (view != null) {
                            view.showItems(GroupCollection.getInstance().getGroups());
                        }
                    }

                    @Override
                    protected void onFailed() {
                        // The in-memory list is shown as it is, without rereading the database.
                        if (view != null) {
                            view.showItems(GroupCollection.getInstance().getGroups());
                        }
                    }
                }));
    }

    private void saveGroup(GroupNetBean bean) {
        String username = UserModel.getInstance().getUsername();
        WifiGroup group = GroupSqlController.getInstance().querySingleGroup(bean.getId());
        if (group == null) {
            group = new WifiGroup();
            // Username and group id are set only on a new row; an existing row keeps its own and
            // has only the fields below overwritten.
            group.setUsername(username);
            group.setGroupId(bean.getId());
        }
        group.setGroupName(bean.getName());
        group.setImageName(bean.getImageName());
        group.setOrderNumber(bean.getOrderNumber());
        group.setgColorType(bean.getgColorType());
        // Saved before its members, which refer to it by group id.
        GroupSqlController.getInstance().refreshGroup(group, true);
        if (bean.getDevices() != null) {
            for (String mac : bean.getDevices()) {
                DeviceGroupMap groupMap = new DeviceGroupMap();
                groupMap.setUsername(username);
                groupMap.setGroupId(bean.getId());
                // Members are keyed by the MAC as a number from NetUtil.macToLong, the same long
                // form DeviceCollection and HeartbeatManager use.
                groupMap.setDeviceMac(NetUtil.macToLong(mac));
                // Marked as uploaded, since these rows came from the server.
                groupMap.setIsUpload(true);
                DGMapController.getInstance().saveGroupDeviceMap(groupMap);
            }
        }
    }

    public void setGroupPower(WifiGroup group, boolean on) {
        // No callback is passed, so the presenter gets no result of the group command.
        GroupManager.getInstance().startGroupTaskWithFlag(group, on, null);
    }

    /**
     * Sends every device of the group the same default command a single curtain gets for stop.
     */
    public void stopCurtain(WifiGroup group) {
        // As with power, no callback is passed.
        GroupManager.getInstance().startGroupTask(group, null);
    }

    /**
     * The list position becomes the order number, stored locally and uploaded as JSON with one
     * entry per group id.
     */
    public void saveGroupOrder(List<WifiGroup> list) {
        List<OrderBean> orders = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WifiGroup group = list.get(i);
            // The object and the database take the new number before the request, and onSuccess
            // does nothing, so nothing here undoes the local order if the upload fails.
            group.setOrderNumber(i);
            GroupSqlController.getInstance().setOrderNumber(group.getGroupId(), i);
            OrderBean orderBean = new OrderBean();
            orderBean.setId(group.getGroupId());
            orderBean.setOrderNumber(i);
            // For groups [A, B, C] the orders are A 0, B 1 and C 2, whatever numbers they had
            // before.
            orders.add(orderBean);
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        // The order list goes as one JSON string parameter beside the token.
        map.put("orders", JsonUtils.toJson(orders));
        addDisposable(ApiRepository.getInstance().saveGroupCustomOrder(Signer.signParams(map))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                    }
                }));
    }

    /**
     * Deletes the custom group order on the server.
     */
    public void resetGroupOrder() {
        // Only the server's custom order is deleted; local order numbers stay as they are.
        if (view != null) {
            view.showLoading();
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        addDisposable(ApiRepository.getInstance().deleteGroupCustomOrder(Signer.signParams(map))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        if (view != null) {
                            // On success the view shows its second empty state and drops the
                            // loading indicator; the failure path is left to ResultSubscriber.
                            view.showEmpty2();
                            view.hideLoading();
                        }
                    }
                }));
    }
}
