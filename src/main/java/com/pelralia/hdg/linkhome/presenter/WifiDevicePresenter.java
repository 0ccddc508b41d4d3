/*
 * Keeps the device list screen in step with the server and sends direct commands to devices.
 * refresh fetches the user's custom device order, then loadDeviceList fetches the devices with the
 * same signed map. That step reconciles the server list with the local database and the in-memory
 * DeviceCollection, applies the order and shows the collection. checkFirmwareUpgrade then compares
 * device firmware versions with the server's device types and sets the update toggle. The command
 * methods show loading, send, hide loading on reply, and show an error on timeout or when the send
 * fails at once.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.communication.protocol.command.BellQueryCommand;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.UiResponseCallback;
import com.pelralia.hdg.linkhome.config.FirmwareUpdater;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.device.BellBehavior;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceNetController;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceSqlController;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.model.controller.timer.TimerNetController;
import com.pelralia.hdg.linkhome.model.netbean.DeviceNetBean;
import com.pelralia.hdg.linkhome.model.netbean.DeviceNetLocation;
import com.pelralia.hdg.linkhome.model.netbean.DeviceTypeBean;
import com.pelralia.hdg.linkhome.model.netbean.OrderBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.mvp.common.DevicePresenter;
import com.pelralia.hdg.linkhome.ui.view.ToggleListView;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.JsonUtils;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiDevicePresenter extends DevicePresenter<ToggleListView<WifiDevice>>{

    private final static String TAG = WifiDevicePresenter.class.getSimpleName();

    /**
     * 获取并更新设备信息
     *
     * @param queryMap
     */
    private void loadDeviceList(final Map<String, String> queryMap, final List<OrderBean> ordersList){
        // queryMap is the signed token map from refresh. A non-empty ordersList carries the user's
        // custom order and takes precedence over the per-device order numbers in the server list;
        // a null or empty one lets those server numbers apply.
        Disposable disposable = ApiRepository.getInstance().getDevices(queryMap)
                .compose(SchedulerTransformer.<ResultBean<List<DeviceNetBean>>>applySchedulers())
                .map(new Function<ResultBean<List<DeviceNetBean>>, List<WifiDevice>>() {
                    @Override
                    public List<WifiDevice> apply(@NonNull ResultBean<List<DeviceNetBean>> bean) {
                        // A failed response skips reconciliation and only shows a toast with the
                        // response code. The custom-order pass and the return of the collection
                        // still run, so the view still receives the cached devices.
                        if (bean.isSuccess()){
                            // Set when a server device has no local row and a new WifiDevice is
                            // built; it decides whether the device is added to DeviceCollection at
                            // the end of the loop body.
                            boolean isAddData = false; // 是否占位
                            // 本地设备与网络返回的数据比较,不包含则删除
                            List<DeviceNetBean> netBeanList = bean.getData();
                            // Runs before the loop, so devices the server no longer lists are
                            // deleted from the database and the collection first; its boolean
                            // result is not used here.
                            removeStaleDevices(netBeanList);

                            for (DeviceNetBean netBean : bean.getData()){
                                // The MAC string becomes a long, the key used for the database
                                // lookup, the update calls and DeviceCollection.
                                long longMac = NetUtil.macToLong(netBean.getMacAddress());
                                WifiDevice dbDevice = DeviceSqlController.getInstance().querySingleDevice(longMac);
                                if (dbDevice == null){
                                    isAddData = true;
                                    dbDevice = new WifiDevice();
                                    dbDevice.setUsername(UserModel.getInstance().getUsername());
                                    dbDevice.setMacAddressLong(longMac);
                                    // Integer.valueOf throws NumberFormatException on a
                                    // non-numeric auth code, which ends this map step and sends
                                    // control to onError below.
                                    dbDevice.setAuthCode(Integer.valueOf(netBean.getAuthCode()));
                                    // Device and company codes arrive as hex strings and are
                                    // stored as bytes through StringUtil.hexToByte.
                                    dbDevice.setDeviceType(StringUtil.hexToByte(netBean.getDeviceType()));
                                    dbDevice.setCompanyCode(StringUtil.hexToByte(netBean.getCompanyCode()));
                                    dbDevice.setImageName(netBean.getImageName());
                                    dbDevice.setDeviceName(netBean.getDeviceName());
                                    dbDevice.setLastOperation(netBean.getLastOperation());
                                    // 如果占位,则先插入数据库
                                    DeviceSqlController.getInstance().refreshDevice(dbDevice, true);
                                }else{
                                    // 本地数据与网络数据不匹配则更新设备数据
                                    if (!netBean.getImageName().equals(dbDevice.getImageName())){
                                        // For a known device each field is compared with the
                                        // server value and written to the database only when it
                                        // differs, so the object and its row stay equal.
                                        dbDevice.setImageName(netBean.getImageName());
                                        DeviceSqlController.getInstance().setImageName(dbDevice.getMacAddressLong(), netBean.getImageName());
                                    }
                                    if (StringUtil.hexToByte(netBean.getDeviceType()) != dbDevice.getDeviceType()){
                                        dbDevice.setDeviceType(StringUtil.hexToByte(netBean.getDeviceType()));
                                        DeviceSqlController.getInstance().setDeviceType(dbDevice.getMacAddressLong(), dbDevice.getDeviceType());
                                    }
                                    if (!netBean.getDeviceName().equals(dbDevice.getDeviceName())) {
                                        dbDevice.setDeviceName(netBean.getDeviceName());
                                        DeviceSqlController.getInstance().setDeviceName(dbDevice.getMacAddressLong(), netBean.getDeviceName());
                                    }
                                    if (netBean.getgColorType() != dbDevice.getgColorType()) {
                                        dbDevice.setgColorType(netBean.getgColorType());
                                    }
                                  // The server's order number applies only without a custom order
                                  // list. For example, with ordersList empty, server order 3 and
                                  // local order 5, the device becomes 3 in memory and in the
                                  // database; with custom orders present, they are applied after
                                  // the loop.
                                  if((ordersList==null || ordersList.size()==0) && dbDevice.getOrderNum()!=netBean.getOrderNumber()){
                                      dbDevice.setOrderNum(netBean.getOrderNumber());
                                      DeviceSqlController.getInstance().setDeviceOrder(dbDevice.getMacAddressLong(), netBean.getOrderNumber());
                                  }
                                }
                                // 只有灯,铃铛和窗帘使用网络返回的在线状态
                                if (dbDevice.isLight() || dbDevice.isBell() || dbDevice.isCurtain()) {
                                    // Only lights, bells and curtains take their online flag from
                                    // the server; other device kinds keep their current flag.
                                    dbDevice.setTcpOnline(netBean.isOnline());
                                }
                                // 网络设备如果没有地区信息, 则补充当前地区信息
                                if (dbDevice.getNetLocation() == null
                                        && !TextUtils.isEmpty(netBean.getCityId())
                                        && !TextUtils.isEmpty(netBean.getZoneId())){
                                    // A location is filled in only when the device has none and
                                    // the server gives both a city id and a zone id; after that,
                                    // later refreshes leave it unchanged.
                                    DeviceNetLocation netLocation = new DeviceNetLocation();
                                    netLocation.setCityId(netBean.getCityId());
                                    netLocation.setZoneId(netBean.getZoneId());
                                    netLocation.setGmt(netBean.getGmtOffset());
                                    netLocation.setLatitude(netBean.getLatitude());
                                    netLocation.setLongitude(netBean.getLongtitude());
                                    dbDevice.setNetLocation(netLocation);
                                    // With a location now present, DeviceNetController is asked
                                    // for this device's sunrise and sunset.
                                    DeviceNetController.getInstance().getNetSunRiseSunSet(dbDevice);
                                }

                                // Every device, new or existing, ends with the server's gColorType
                                // on the in-memory object.
                                dbDevice.setgColorType(netBean.getgColorType());

                                if (isAddData) {
                                    // New devices join the shared collection only after their
                                    // fields and location have been set.
                                    DeviceCollection.getInstance().addMember(dbDevice);
                                }
                            }
                        }else{
                            view.showToast(bean.getCode());
                        }

                        // Custom orders are matched by MAC against DeviceCollection, so entries
                        // whose MAC is not in the collection are skipped. Only changed numbers are
                        // written, to both the object and the database.
                        if(ordersList!=null && ordersList.size()>0) {
                            for (OrderBean orderBean : ordersList) {
                                long longMac = NetUtil.macToLong(orderBean.getId());
                                WifiDevice dbDevice = DeviceCollection.getInstance().getDevice(longMac);
                                if (dbDevice != null && dbDevice.getOrderNum() != orderBean.getOrderNumber()) {
                                    dbDevice.setOrderNum(orderBean.getOrderNumber());
                                    Log.d(TAG, "wifi mac:"+NetUtil.formatMac(dbDevice.getMacAddressLong())+"---wifi device orderNum:"+dbDevice.getOrderNum());
                                    DeviceSqlController.getInstance().setDeviceOrder(dbDevice.getMacAddressLong(), orderBean.getOrderNumber());
                                }
                            }
                        }
                        // FirmwareUpdater is released on every pass through this step, whether or
                        // not the response succeeded.
                        FirmwareUpdater.getInstance().release();
                        // The step returns the whole collection rather than the server list, so
                        // the view shows every device the collection holds.
                        return DeviceCollection.getInstance().getDevices();
                    }
                })
                .subscribeWith(new ResourceSubscriber<List<WifiDevice>>() {
                    @Override
                    public void onNext(List<WifiDevice> list) {
                        Log.d(TAG, "mView:" + view);
                        if (view != null) {
                            Log.d(TAG, "data size:" + list.size());
                            view.showItems(list);
                        }
                        checkFirmwareUpgrade(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On any error, including one thrown inside the map step, the view still
                        // gets the current collection and the firmware check still runs.
                        Log.d(TAG, "throwable:" + throwable.toString());
                        if (view != null) {
                            view.showItems(DeviceCollection.getInstance().getDevices());
                        }
                        checkFirmwareUpgrade(DeviceCollection.getInstance().getDevices());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposable);
    }

    /**
     * 固件更新
     */
    private boolean hasFirmwareUpdate(List<WifiDevice> list, List<DeviceTypeBean> typeBeanList) {
        // The update set is cleared first, so after the call it holds only the devices found
        // outdated in this check.
        DeviceCollection.getInstance().clearUpdateDevice();

        boolean hasUpdate = false;
        for (WifiDevice dbDevice : list) {
            // Only online, initialised devices with a non-empty software version are compared; no
            // other device can count as updatable.
            if (dbDevice != null && dbDevice.isOnline() && dbDevice.isInit()) {
                String hexDeviceType = StringUtil.toHexByte(dbDevice.getDeviceType());
                String version = dbDevice.getSoftwareVersion();
                if(!TextUtils.isEmpty(version)) {
                    for (DeviceTypeBean type : typeBeanList) {
                        // The device's type byte is turned into a hex string so it can match the
                        // server's device type field.
                        if (hexDeviceType.equals(type.getDeviceType())) {
                            try {
                                String newVersion = type.getVersion();
                                Log.d(TAG, "new version:" + newVersion + ", firm version:" + version);
                                // Versions are compared as plain strings with compareTo; e.g.
                                // server "1.2" against device "1.1" is positive, so the device is
                                // marked for update.
                                if (newVersion.compareTo(version) > 0) {
                                    DeviceCollection.getInstance().addUpdateDevice(dbDevice);
                                    if (!hasUpdate) {
                                        hasUpdate = true;
                                    }
                                }
                                // The search stops at the first matching type whether or not its
                                // version was newer. An exception, such as a null server version,
                                // is printed and the search moves on to the next type.
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return hasUpdate;
    }

    /**
     * Deletes, from the database and from DeviceCollection, each device returned by
     * queryUploadData whose MAC is missing from the server list, and reports whether any was
     * removed. E.g. local MACs {1, 2, 3} against server MACs {1, 3} delete MAC 2 and return true.
     * An empty server list removes every such device.
     */
    private boolean removeStaleDevices(List<DeviceNetBean> netBeanList){
        boolean removed = false;
        List<WifiDevice> devices = DeviceSqlController.getInstance().queryUploadData();
        List<Long> netMacList = new ArrayList<Long>();
        List<Long> dbMacList = new ArrayList<Long>();
        for (DeviceNetBean bean : netBeanList){
            long longMac = NetUtil.macToLong(bean.getMacAddress());
            netMacList.add(longMac);
        }
        for (WifiDevice device : devices){
            dbMacList.add(device.getMacAddressLong());
        }
        for (long mac : dbMacList){
            if (!netMacList.contains(mac)){
                DeviceSqlController.getInstance().deleteDevice(mac);
                DeviceCollection.getInstance().removeMember(mac);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Fetches the server's device types with a signed token map and, on a successful response,
     * sets the view's toggle to whether any device in list needs a firmware update. Failed
     * responses and errors leave the toggle as it was.
     */
    private void checkFirmwareUpgrade(final List<WifiDevice> list){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserModel.getInstance().getToken());
        map = Signer.signParams(map);
        Disposable disposable = ApiRepository.getInstance().getDeviceTypes(map)
                .compose(SchedulerTransformer.<ResultBean<List<DeviceTypeBean>>>applySchedulers())
                .subscribeWith(new ResourceSubscriber<ResultBean<List<DeviceTypeBean>>>() {
                    @Override
                    public void onNext(ResultBean<List<DeviceTypeBean>> bean) {
                        if (bean.isSuccess()){
                            boolean hasUpdate = hasFirmwareUpdate(list, bean.getData());
                            Log.d(TAG, "是否显示固件升级：" + hasUpdate);
                            if (view != null){
                                view.showToggle(hasUpdate);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        addDisposable(disposable);
    }

    /**
     * Sends the bell configuration query through whichever channel MessageRouter uses, with a
     * 5000L timeout argument. A reply only hides the loading state; the reply bytes are not read
     * here.
     */
    public void sendDefaultCommand(WifiDevice device){
        if (view != null){
            view.showLoading();
        }
        boolean success = MessageRouter.sendViaAnyChannel(device, BellQueryCommand.queryBellConfig(device), 5000L, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean isTcp, byte[] data) {
                if (view != null){
                    view.hideLoading();
                }
            }

            @Override
            public void onUiTimeout() {
                if (view != null){
                    view.showError();
                    view.hideLoading();
                }
            }
        });
        // A false return from the send counts as an immediate failure: the error is shown and
        // loading hidden without waiting for the callback.
        if (!success && view != null){
            view.showError();
            view.hideLoading();
        }
    }

    public void setLightModel(WifiDevice device, final int model){
        if (view != null) {
            view.showLoading();
        }

        // A reply moves the view to showEmpty before loading is hidden; a timeout or a refused
        // send shows the error instead.
        boolean result = LightBehavior.getInstance().setModel(device, model, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean isTcp, byte[] data) {
                if (view != null) {
                    view.showEmpty();
                    view.hideLoading();
                }

            }

            @Override
            public void onUiTimeout() {
                if (view != null) {
                    view.showError();
                    view.hideLoading();
                }
            }
        });
        if(!result && view != null){
            view.showError();
            view.hideLoading();
        }
    }

    public void setSocketPower(WifiDevice device, boolean open){
        if (view != null){
            view.showLoading();
        }
        boolean result = MessageRouter.sendViaAnyChannel(
                device, DeviceCommand.syncDeviceState(device, device.getSocketStates().getPin(), open), 5000L, new UiResponseCallback() {
                    @Override
                    public void onUiResponded(boolean isTcp, byte[] data) {
                        if (view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onUiTimeout() {
                        if (view != null){
                            view.hideLoading();
                            view.showError();
                        }
                    }
                });

        // Devices of type -46 also get the same state sent for pin 2, with no callback. The result
        // of that second send is ignored, so only the first send decides the error case.
        if(device.getDeviceType() == -46) {
            MessageRouter.sendViaAnyChannel(device, DeviceCommand.syncDeviceState(device, 2, open), 5000L, null);
        }
        if(!result && view != null){
            view.hideLoading();
            view.showError();
        }
    }

    public void updateDeviceOrder(List<WifiDevice> list){
        // Each device's list index becomes its order number, set on the object at once and sent to
        // the server keyed by the formatted MAC. E.g. a list of three devices gets orders 0, 1 and
        // 2. The database is not touched here; loadDeviceList writes orders there when a later
        // refresh brings them back.
        List<OrderBean> dao=new ArrayList<>();
        for(int i=0; i<list.size();i++){
            WifiDevice device=list.get(i);
            Log.d(TAG, "order:"+device.getDeviceName());
            device.setOrderNum(i);
            OrderBean orderBean=new OrderBean();
            orderBean.setId(NetUtil.formatMac(device.getMacAddressLong()));
            orderBean.setOrderNumber(i);
            dao.add(orderBean);
        }

        String orderDatas = JsonUtils.toJson(dao);
        Log.d(TAG, "order data:"+orderDatas);
        //1,给参数签名
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserModel.getInstance().getToken());
        // All orders travel as one JSON string; the empty onSuccess means a successful save has no
        // visible effect.
        map.put("orders",orderDatas);
        map = Signer.signParams(map);
        ApiRepository.getInstance().saveDeviceCustomOrder(map)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view){

                    @Override
                    protected void onSuccess() {
                    }
                });
    }

    @Override
    protected void clearDisposables() {
        // Besides the presenter's own subscriptions, the shared DeviceNetController and
        // TimerNetController are also unsubscribed.
        super.clearDisposables();
        DeviceNetController.getInstance().unSubscribe();
        TimerNetController.getInstance().unSubscribe();
    }

    @Override
    public void refresh() {
        //1,给参数签名
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserModel.getInstance().getToken());
        // The signed map is kept final so loadDeviceList reuses the same parameters whether the
        // order request succeeds or fails.
        final Map<String, String> dataMap = Signer.signParams(map);
        Disposable disposable = ApiRepository.getInstance().getDeviceCustomOrder(dataMap)
                .compose(SchedulerTransformer.<ResultBean<List<String>>>applySchedulers())
                .subscribeWith(new DataResultSubscriber<List<String>>(view) {
                    @Override
                    protected void onSuccess(List<String> List) {
                        List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
                        if(List!=null && List.size()>0) {
                            for(int i=0; i<List.size(); i++) {
                                // Each entry is split on '='; e.g. "X=4" gives id X and order
                                // number 4.
                                String[] mac = List.get(i).split("=");
                                if(mac.length==2){
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setId(mac[0]);
                                    try{
                                        // A non-numeric order part is logged, and the bean is
                                        // still added with its order number never set.
                                        int macNum = Integer.valueOf(mac[1]);
                                        orderBean.setOrderNumber(macNum);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        Log.d(TAG, "format:"+ e.toString());
                                    }

                                    orderBeanList.add(orderBean);
                                }else{
                                    OrderBean orderBean=new OrderBean();
                                    orderBean.setId(mac[0]);
                                    orderBean.setOrderNumber(100+i);
                                    orderBeanList.add(orderBean);

                                }
                            }
                        }
                        loadDeviceList(dataMap, orderBeanList);
                    }
                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        // If the order request fails, the device list still loads, with null
                        // orders so the server's numbers apply.
                        loadDeviceList(dataMap, null);
                    }
                });
        addDisposable(disposable);
    }

    public void setBellMute2(WifiDevice device, final boolean mute) {
        if (view != null){
            view.showLoading();
        }
        // Works like setLightModel: showEmpty and hidden loading on reply, and an error on timeout
        // or when BellBehavior refuses the send; the send result is also logged.
        boolean result = BellBehavior.getInstance().setBellMute(device, mute, new UiResponseCallback() {
            @Override
            public void onUiResponded(boolean isTcp, byte[] data) {
                if (view != null){
                    view.showEmpty();
                    view.hideLoading();
                }
            }

            @Override
            public void onUiTimeout() {
                if (view != null){
                    view.showError();
                    view.hideLoading();
                }
            }
        });
        Log.d(TAG, "bell mute:" + result);
        if(!result && view != null){
            view.showError();
            view.hideLoading();
        }
    }

    public void resetOrder() {
        if (view != null){
            view.showLoading();
        }
        //1,给参数签名
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> dataMap = Signer.signParams(map);
        // Deletes the custom order on the server. Success calls showEmpty2 and hides loading,
        // while failure only hides loading after the superclass handling. Local order numbers are
        // not changed here.
        ApiRepository.getInstance().deleteDeviceCustomOrder(dataMap)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view){

                    @Override
                    protected void onSuccess() {
                        if (view != null){
                            view.showEmpty2();
                            view.hideLoading();
                        }
                    }
                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        if (view != null){
                            view.hideLoading();
                        }
                    }
                });
    }
}
