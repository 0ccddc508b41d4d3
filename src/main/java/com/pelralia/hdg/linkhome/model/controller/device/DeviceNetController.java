/*
 * Builds signed requests to the cloud service for Wi-Fi devices: deleting, renaming, setting
 * images, uploading single or batched devices, sending locations and fetching sunrise and sunset
 * times. Every method puts the user's token and its own fields into a string map and signs it with
 * Signer.signParams. It then sends the signed map through an ApiRepository call, applies
 * SchedulerTransformer.applySchedulers and subscribes a result handler. Listener-style methods
 * keep their Disposable in a lazily created CompositeDisposable, which unSubscribe disposes.
 * uploadDevice and uploadDevices return the Disposable to the caller instead, and the sunrise
 * methods write fetched times straight back into the device's location objects.
 */
package com.pelralia.hdg.linkhome.model.controller.device;

import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.DeviceGroupWifiSubscribe;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.more.support.SupportFactory;
import com.pelralia.hdg.linkhome.model.netbean.ErrorMac;
import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.SunBean;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.JsonUtils;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.pelralia.hdg.linkhome.utils.StringUtil;
import com.pelralia.hdg.linkhome.utils.TimeFormatUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceNetController {
    private static final String TAG = DeviceNetController.class.getSimpleName();
    /**
     * Set on the first getInstance call and returned unchanged after that.
     */
    public static DeviceNetController instance;

    /**
     * Null until the first addSubscribe and again after unSubscribe; it only holds requests
     * started through addSubscribe.
     */
    protected CompositeDisposable mCompositeDisposable;
    private ApiRepository retrofitService = ApiRepository.getInstance();

    public static DeviceNetController getInstance() {
        if (instance == null) {
            instance = new DeviceNetController();
        }
        return instance;
    }

    /**
     * The container is created on demand, so requests can be tracked again after unSubscribe has
     * dropped it.
     */
    protected void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 从服务端删除设备
     */
    public void deleteDevice(long macAddress, OnWebOperationListener listener) {
        // The long MAC is converted to bytes and then to the text form the request carries; the
        // String overload below sends its argument as given, so callers of that one must pass an
        // already formatted address.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        String macStr = NetUtil.formatMac(NetUtil.longToMacBytes(macAddress));
        valueMap.put("macAddress", macStr);
        // Every field is put before signing, and the map returned here, not valueMap, is what gets
        // sent.
        Map<String, String> postBody = Signer.signParams(valueMap);
        // DeviceGroupWifiSubscribe carries the outcome to the listener; tracking the disposable
        // lets unSubscribe cancel the request if it is still pending.
        Disposable disposable = retrofitService.deleteDevice(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DeviceGroupWifiSubscribe(listener));
        addSubscribe(disposable);
    }
    public void deleteDevice(String macAddress, OnWebOperationListener listener) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        valueMap.put("macAddress", macAddress);
        Map<String, String> postBody = Signer.signParams(valueMap);
        Disposable disposable = retrofitService.deleteDevice(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DeviceGroupWifiSubscribe(listener));
        addSubscribe(disposable);
    }
    /**
     * 设备网络日出日落校准
     */
    public void getNetSunRiseSunSet(final WifiDevice device) {
        // Nothing is requested unless the device has a network location with a non-empty zone id,
        // because both the date check and the request need that zone.
        if (device.getNetLocation() != null && !TextUtils.isEmpty(device.getNetLocation().getZoneId())) {
            // Compares the stored sunrise's date, formatted in the device's zone, with today's
            // date in that zone; only when they differ is a request sent. For example, a sunrise
            // stored for the previous day does not match today, so the times are fetched; once
            // today's times are stored, repeat calls send nothing until the zone's date changes.
            if (!TimeFormatUtil.formatDateInZone(device.getNetLocation().getSunrise(),
                    device.getNetLocation().getZoneId())
                    .equals(TimeFormatUtil.currentDate(device.getNetLocation().getZoneId()))) {

                Log.d(TAG, "sunrise:" + TimeFormatUtil.formatDateInZone(device.getNetLocation().getSunrise(),
                        device.getNetLocation().getZoneId()) + ", today:" + TimeFormatUtil.currentDate(device.getNetLocation().getZoneId()));
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("token", UserModel.getInstance().getToken());
                // Today's date is taken in the device's zone rather than the phone's, so the
                // server answers for the device's local day.
                valueMap.put("date", TimeFormatUtil.currentDate(device.getNetLocation().getZoneId()));
                valueMap.put("cityId", device.getNetLocation().getCityId());
                Map<String, String> postBody = Signer.signParams(valueMap);
                // No listener gets the result; onSuccess writes the times onto the WifiDevice
                // object itself.
                Disposable disposable = ApiRepository.getInstance().getSunInfo(postBody)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new DataResultSubscriber<SunBean>(null) {

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            protected void onSuccess(SunBean bean) {
                                NetworkUtil.getTimeZoneOffsetMinutes();
                                if (device.getNetLocation() != null) {
                                    device.getNetLocation().getGmt();
                                }

                                Log.d(TAG, "MAC:" + NetUtil.formatMac(device.getMacAddressLong()) + "----" + "获取设备网络日出日落");
                                // The server's values are scaled by 1000, from seconds to
                                // milliseconds, and the long literal keeps the product in long.
                                // For example, 1,700,000,000 becomes 1,700,000,000,000, which
                                // would not fit in an int.
                                long sunrise = bean.getSunrise() * 1000l;
                                long sunset = bean.getSunset() * 1000l;
                                // Storing the new sunrise changes the value the date check
                                // compares, so later calls on the same local day skip the request;
                                // this method only changes the in-memory object and writes nothing
                                // to the database.
                                device.getNetLocation().setSunrise(sunrise);
                                device.getNetLocation().setSunset(sunset);
                            }
                        });
            }
        }

    }

    /**
     * 设备自身日出日落校准
     */
    public void getSunRiseSunSet(final WifiDevice device) {
        // Same flow as the network calibration above, but it reads and writes the device's own
        // LocationInfo, so the two locations are calibrated independently.
        if (device.getLocationInfo() != null && !TextUtils.isEmpty(device.getLocationInfo().getZoneId())) {
            if (!TimeFormatUtil.formatDateInZone(device.getLocationInfo().getSunrise(),
                    device.getLocationInfo().getZoneId())
                    .equals(TimeFormatUtil.currentDate(device.getLocationInfo().getZoneId()))) {

                Log.d(TAG, "sunrise:" + TimeFormatUtil.formatDateInZone(device.getLocationInfo().getSunrise(),
                        device.getLocationInfo().getZoneId()) + ", today:" + TimeFormatUtil.currentDate(device.getLocationInfo().getZoneId()));
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("token", UserModel.getInstance().getToken());
                valueMap.put("date", TimeFormatUtil.currentDate(device.getLocationInfo().getZoneId()));
                valueMap.put("cityId", device.getLocationInfo().getCityId());
                Map<String, String> postBody = Signer.signParams(valueMap);
                ApiRepository.getInstance().getSunInfo(postBody)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new DataResultSubscriber<SunBean>(null) {

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            protected void onSuccess(SunBean bean) {
                                NetworkUtil.getTimeZoneOffsetMinutes();
                                if (device.getLocationInfo() != null) {
                                    device.getLocationInfo().getGmt();
                                }

                                Log.d(TAG, "MAC:" + NetUtil.formatMac(device.getMacAddressLong()) + "----" + "获取设备自身日出日落");
                                // Same seconds-to-milliseconds scaling as in the network
                                // calibration.
                                long sunrise = bean.getSunrise() * 1000l;
                                long sunset = bean.getSunset() * 1000l;
                                Log.d(TAG, "sunrise:" + sunrise + ",sunset:" + sunset);
                                device.getLocationInfo().setSunrise(sunrise);
                                device.getLocationInfo().setSunset(sunset);
                            }
                        });
            }
        }
    }


    /**
     * 设置云端设备图片
     */
    public void setDeviceImage(long macAddress, String imageName, OnWebOperationListener listener) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        valueMap.put("imageName", imageName);
        String macStr = NetUtil.formatMac(NetUtil.longToMacBytes(macAddress));
        valueMap.put("macAddress", macStr);
        // lastOperation is the phone's current time in milliseconds, taken when the request is
        // built.
        valueMap.put("lastOperation", String.valueOf(System.currentTimeMillis()));
        Map<String, String> postBody = Signer.signParams(valueMap);

        Disposable disposable = retrofitService.updateDeviceImage(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DeviceGroupWifiSubscribe(listener));
        addSubscribe(disposable);

    }


    /**
     * 设置云端设备名
     */
    public void setDeviceName(long macAddress, String deviceName, OnWebOperationListener listener) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        valueMap.put("deviceName", deviceName);
        String macStr = NetUtil.formatMac(NetUtil.longToMacBytes(macAddress));
        valueMap.put("macAddress", macStr);
        // The timestamp is taken when the request is built, as in setDeviceImage.
        valueMap.put("lastOperation", String.valueOf(System.currentTimeMillis()));
        Map<String, String> postBody = Signer.signParams(valueMap);
        Disposable disposable = retrofitService.updateDeviceName(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DeviceGroupWifiSubscribe(listener));
        addSubscribe(disposable);
    }

    /**
     * Disposes every tracked request and drops the container; a later addSubscribe starts a fresh
     * one, so the singleton stays usable. Disposables returned by uploadDevice and uploadDevices
     * are not in it.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * 上传单个设备，附带重置标记
     */
    public Disposable uploadDevice(WifiDevice device, ResourceSubscriber<ResultBean<ErrorMac>> subscriber) {
        // The reset flag is true exactly when the device's Wi-Fi is not locked.
        boolean reset = !device.isWifiLocked();
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        valueMap.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        valueMap.put("authCode", device.getAuthCode() + "");
        valueMap.put("imageName", device.getImageName());
        // The order is always sent as "0" from this method.
        valueMap.put("orderName", String.valueOf(0));
        valueMap.put("lastOperation", String.valueOf(System.currentTimeMillis()));
        // Company code and device type are sent as hex text via StringUtil.toHexByte.
        valueMap.put("companyCode", StringUtil.toHexByte(device.getCompanyCode()));
        valueMap.put("deviceType", StringUtil.toHexByte(device.getDeviceType()));
        // Location fields come from the shared phone LocationInfo, not from the device's own
        // location.
        valueMap.put("cityId", LocationInfo.getInstance().getCityId());
        valueMap.put("zoneId", LocationInfo.getInstance().getZoneId());
        valueMap.put("gmtOffset", String.valueOf(LocationInfo.getInstance().getGmt()));
        valueMap.put("longtitude", String.valueOf(LocationInfo.getInstance().getLongitude()));
        valueMap.put("latitude", String.valueOf(LocationInfo.getInstance().getLatitude()));
        valueMap.put("reset", String.valueOf(reset));
        valueMap.put("locale", SupportFactory.getInstance().getCurrentLanguage());
        Map<String, String> postBody = Signer.signParams(valueMap);
        // The caller gets the Disposable and owns its lifetime; it is not added to
        // mCompositeDisposable.
        Disposable disposable = retrofitService.editDeviceReset(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(subscriber);
        return disposable;
    }

    public void uploadDeviceLocation(final WifiDevice device) {
        // Sends nothing when the device has no location info; otherwise it sends the device's own
        // location and ignores the result through an empty onSuccess.
        if (device.getLocationInfo() != null) {
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put("token", UserModel.getInstance().getToken());
            valueMap.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
            valueMap.put("cityId", device.getLocationInfo().getCityId());
            valueMap.put("zoneId", device.getLocationInfo().getZoneId());
            valueMap.put("gmtOffset", String.valueOf(device.getLocationInfo().getGmt()));
            valueMap.put("longtitude", String.valueOf(device.getLocationInfo().getLongitude()));
            valueMap.put("latitude", String.valueOf(device.getLocationInfo().getLatitude()));
            Map<String, String> postBody = Signer.signParams(valueMap);
            Disposable disposable = ApiRepository.getInstance().setDeviceLocation(postBody)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResultSubscriber(null) {
                        @Override
                        protected void onSuccess() {
                        }
                    });
        }
    }

    /**
     * 批量添加设备
     */
    public Disposable uploadDevices(List<WifiDevice> list,ResourceSubscriber<ResultBean<ErrorMac>> subscriber){
        // The whole list is serialized into a single JSON string field, and every device in the
        // batch shares the phone's location fields below.
        String wifiDevices=JsonUtils.toJson(list);
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        valueMap.put("wifiDevices",wifiDevices);
        valueMap.put("lastOperation", String.valueOf(System.currentTimeMillis()));
        valueMap.put("cityId", LocationInfo.getInstance().getCityId());
        valueMap.put("zoneId", LocationInfo.getInstance().getZoneId());
        valueMap.put("gmtOffset", String.valueOf(LocationInfo.getInstance().getGmt()));
        valueMap.put("longtitude", String.valueOf(LocationInfo.getInstance().getLongitude()));
        valueMap.put("latitude", String.valueOf(LocationInfo.getInstance().getLatitude()));
        Map<String, String> postBody = Signer.signParams(valueMap);
        // As in uploadDevice, the caller owns the returned Disposable.
        Disposable disposable = retrofitService.addMytsDevice(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(subscriber);
        return disposable;
    }

    /**
     * 添加设备到服务器
     */
    public void uploadNewDevice(WifiDevice device, OnWebOperationListener listener) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("token", UserModel.getInstance().getToken());
        // The MAC is formatted through longToMacBytes before formatMac, unlike uploadDevice, which
        // hands the long straight to formatMac.
        valueMap.put("macAddress", NetUtil.formatMac(NetUtil.longToMacBytes(device.getMacAddressLong())));
        valueMap.put("authCode", device.getAuthCode() + "");
        // A null or empty image name is sent as "", so the field always has a non-null value.
        if (TextUtils.isEmpty(device.getImageName())) {
            valueMap.put("imageName", "");
        } else {
            valueMap.put("imageName", device.getImageName());
        }
        // lastOperation comes from the device's stored value, not the current time.
        valueMap.put("lastOperation", String.valueOf(device.getLastOperation()));
        valueMap.put("companyCode", StringUtil.toHexByte(device.getCompanyCode()));
        valueMap.put("deviceType", StringUtil.toHexByte(device.getDeviceType()));
        valueMap.put("cityId", LocationInfo.getInstance().getCityId());
        valueMap.put("zoneId", LocationInfo.getInstance().getZoneId());
        // This request names the offset and coordinate fields gmt_Offset, dev_longtitude and
        // dev_latitude, unlike the gmtOffset, longtitude and latitude keys the other uploads use
        // for the same values.
        valueMap.put("gmt_Offset", String.valueOf(LocationInfo.getInstance().getGmt()));
        valueMap.put("dev_longtitude", String.valueOf(LocationInfo.getInstance().getLongitude()));
        valueMap.put("dev_latitude", String.valueOf(LocationInfo.getInstance().getLatitude()));
        Map<String, String> postBody = Signer.signParams(valueMap);
        Disposable disposable = retrofitService.editDevice(postBody)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DeviceGroupWifiSubscribe(listener));

        addSubscribe(disposable);
    }

    public void uploadPhoneLocation(WifiDevice device) {
        // Only a valid phone location is sent; it is posted as this device's location through the
        // same endpoint as uploadDeviceLocation, with the result ignored.
        if (LocationInfo.getInstance().isLocationInfoValid()) {
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put("token", UserModel.getInstance().getToken());
            valueMap.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
            valueMap.put("cityId", LocationInfo.getInstance().getCityId());
            valueMap.put("zoneId", LocationInfo.getInstance().getZoneId());
            valueMap.put("gmtOffset", String.valueOf(LocationInfo.getInstance().getGmt()));
            valueMap.put("longtitude", String.valueOf(LocationInfo.getInstance().getLongitude()));
            valueMap.put("latitude", String.valueOf(LocationInfo.getInstance().getLatitude()));
            Map<String, String> postBody = Signer.signParams(valueMap);
            Disposable disposable = ApiRepository.getInstance().setDeviceLocation(postBody)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResultSubscriber(null) {
                        @Override
                        protected void onSuccess() {
                        }
                    });
        }
    }
}
