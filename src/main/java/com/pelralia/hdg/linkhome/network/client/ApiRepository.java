/*
 * A facade over the two Retrofit proxies: each method passes its arguments unchanged to the
 * matching ApiService or LocationService method and returns that Flowable as is. The constructor
 * takes both proxies once from the ApiClient singleton. The backend host is therefore whatever
 * BASE_URL was fixed to when ApiService first loaded. No request is made until a caller
 * subscribes, and each subscription sends its own request.
 */
package com.pelralia.hdg.linkhome.network.client;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;

import com.pelralia.hdg.linkhome.model.netbean.AboutBean;
import com.pelralia.hdg.linkhome.model.netbean.AlarmModelBean;
import com.pelralia.hdg.linkhome.model.netbean.CountdownNetBean;
import com.pelralia.hdg.linkhome.model.netbean.DeviceNetBean;
import com.pelralia.hdg.linkhome.model.netbean.DeviceTypeBean;
import com.pelralia.hdg.linkhome.model.netbean.EmailBean;
import com.pelralia.hdg.linkhome.model.netbean.ErrorMac;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackDetailBean;
import com.pelralia.hdg.linkhome.model.netbean.FirmwareInfo;
import com.pelralia.hdg.linkhome.model.netbean.FirmwareVersion;
import com.pelralia.hdg.linkhome.model.netbean.GDeviceNetBean;
import com.pelralia.hdg.linkhome.model.netbean.GroupGpioBean;
import com.pelralia.hdg.linkhome.model.netbean.GroupMaxOn;
import com.pelralia.hdg.linkhome.model.netbean.GroupNetBean;
import com.pelralia.hdg.linkhome.model.netbean.LocationBean;
import com.pelralia.hdg.linkhome.model.netbean.MsgBean;
import com.pelralia.hdg.linkhome.model.netbean.NoticeBean;
import com.pelralia.hdg.linkhome.model.netbean.PanicBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.SunBean;
import com.pelralia.hdg.linkhome.model.netbean.TimerNetBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.model.netbean.UserBean;
import com.pelralia.hdg.linkhome.model.netbean.UserIdBean;
import com.pelralia.hdg.linkhome.network.api.ApiService;
import com.pelralia.hdg.linkhome.network.api.LocationService;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ApiRepository {

    /**
     * getInstance fills this lazily, but the constructor is public too, so other instances can
     * exist alongside it.
     */
    private static ApiRepository instance;
    /**
     * This is the proxy for the app backend; every method here except searchLocation goes through
     * it.
     */
    private ApiService apiService;
    private LocationService locationService;

    public static ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }

    /**
     * Building the repository triggers ApiClient setup and, through ApiService.BASE_URL, the
     * one-time host choice, so every call it makes uses that host.
     */
    public ApiRepository() {
        apiService = ApiClient.getInstance().getApiService();
        locationService = ApiClient.getInstance().getLocationService();
    }

    /**
     * No mapping, retry or threading is added: the proxy's Flowable, including its errors, is
     * returned untouched.
     */
    public Flowable<ResultBean<AboutBean>> getAboutLink(Map<String, String> map) {
        return apiService.getAboutLink(map);
    }

    /**
     * The raw ResultBean carries only the envelope; Gson gets no type for the payload.
     */
    public Flowable<ResultBean> reportUpgradeSuccess(Map<String, String> map) {
        return apiService.reportUpgradeSuccess(map);
    }

    public Flowable<ResultBean<FirmwareVersion>> getFirmwareVersion(Map<String, String> map) {
        return apiService.getFirmwareVersion(map);
    }

    public Flowable<ResultBean> addWifi(Map<String, String> map) {
        return apiService.addWifi(map);
    }

    /**
     * Unlike the other form POSTs here, this one expects an ErrorMac payload.
     */
    public Flowable<ResultBean<ErrorMac>> addMytsDevice(Map<String, String> map) {
        return apiService.addMytsDevice(map);
    }

    public Flowable<ResultBean<List<DeviceTypeBean>>> getDeviceTypes(Map<String, String> map) {
        return apiService.getDeviceTypes(map);
    }

    /**
     * This is a form POST, so the map becomes the request body, not the query string.
     */
    public Flowable<ResultBean> addIcloudDevice(Map<String, String> map) {
        return apiService.addIcloudDevice(map);
    }

    public Flowable<ResultBean> addIcloudGroup(Map<String, String> map) {
        return apiService.addIcloudGroup(map);
    }

    /**
     * The device and group variants both return TimerNetBean, read from device/one and group/one.
     */
    public Flowable<ResultBean<TimerNetBean>> getIcloudDevice(Map<String, String> map) {
        return apiService.getIcloudDevice(map);
    }

    public Flowable<ResultBean<TimerNetBean>> getIcloudGroup(Map<String, String> map) {
        return apiService.getIcloudGroup(map);
    }

    /**
     * The set and get calls for group type and countdown share a path on the backend and differ
     * only by HTTP method.
     */
    public Flowable<ResultBean> setGroupType(Map<String, String> map) {
        return apiService.setGroupType(map);
    }

    public Flowable<ResultBean<GroupGpioBean>> getGroupType(Map<String, String> map) {
        return apiService.getGroupType(map);
    }

    public Flowable<ResultBean> setGroupCountdown(Map<String, String> map) {
        return apiService.setGroupCountdown(map);
    }

    public Flowable<ResultBean<CountdownNetBean>> getGroupCountdown(Map<String, String> map) {
        return apiService.getGroupCountdown(map);
    }

    public Flowable<ResultBean<FeedbackDetailBean>> getFeedbackDetail(Map<String, String> map) {
        return apiService.getFeedbackDetail(map);
    }

    /**
     * This single removal goes out as a GET with the map in the query string; removeFeedbacks
     * posts a form instead.
     */
    public Flowable<ResultBean> removeFeedback(Map<String, String> map) {
        return apiService.removeFeedback(map);
    }

    public Flowable<ResultBean> setDeviceCountdown(Map<String, String> map) {
        return apiService.setDeviceCountdown(map);
    }

    public Flowable<ResultBean<CountdownNetBean>> getDeviceCountdown(Map<String, String> map) {
        return apiService.getDeviceCountdown(map);
    }

    public Flowable<ResultBean> setDeviceLocation(Map<String, String> map) {
        return apiService.setDeviceLocation(map);
    }

    public Flowable<ResultBean> setDeleteInfo(Map<String, String> map) {
        return apiService.setDeleteInfo(map);
    }

    /**
     * This returns an ErrorMac payload, like addMytsDevice.
     */
    public Flowable<ResultBean<ErrorMac>> editDeviceReset(Map<String, String> map) {
        return apiService.editDeviceReset(map);
    }

    /**
     * The result is a bare UTCTime, with no ResultBean around it.
     */
    public Flowable<UTCTime> getUtcTime(Map<String, String> params) {
        return apiService.getUtcTime(params);
    }

    public Flowable<ResultBean> saveDeviceCustomOrder(Map<String, String> params) {
        return apiService.saveDeviceCustomOrder(params);
    }

    public Flowable<ResultBean> deleteDeviceCustomOrder(Map<String, String> params) {
        return apiService.deleteDeviceCustomOrder(params);
    }

    public Flowable<ResultBean<List<String>>> getDeviceCustomOrder(Map<String, String> params) {
        return apiService.getDeviceCustomOrder(params);
    }

    public Flowable<ResultBean> saveGroupCustomOrder(Map<String, String> params) {
        return apiService.saveGroupCustomOrder(params);
    }

    /**
     * Arguments are passed on by position: the first becomes the imageName part, the second the
     * file part, which is labelled fileName.png, and the third the token part.
     */
    public Flowable<ResultBean> uploadImage(RequestBody requestBody, RequestBody file, RequestBody token) {
        return apiService.uploadImage(requestBody, file, token);
    }

    /**
     * This is the only call on the location proxy. location is sent as the q parameter and key as
     * key, to the fixed location host rather than BASE_URL.
     */
    public Flowable<LocationBean> searchLocation(String key, String location) {
        return locationService.searchLocation(key, location);
    }

    public Flowable<ResultBean<UserBean>> signUp(Map<String, String> params) {
        return apiService.signUp(params);
    }

    public Flowable<ResultBean> deleteGroupCustomOrder(Map<String, String> params) {
        return apiService.deleteGroupCustomOrder(params);
    }

    public Flowable<ResultBean<List<String>>> getGroupCustomOrder(Map<String, String> params) {
        return apiService.getGroupCustomOrder(params);
    }

    /**
     * Unlike the group type calls, set and get for max-on use separate paths.
     */
    public Flowable<ResultBean> setGroupMaxOn(Map<String, String> params) {
        return apiService.setGroupMaxOn(params);
    }

    public Flowable<ResultBean<GroupMaxOn>> getGroupMaxOn(Map<String, String> params) {
        return apiService.getGroupMaxOn(params);
    }

    public Flowable<ResultBean> removeMessages(Map<String, String> params) {
        return apiService.removeMessages(params);
    }

    public Flowable<ResultBean> editDoorBellSub(Map<String, String> params) {
        return apiService.editDoorBellSub(params);
    }

    public Flowable<ResultBean<List<BellChild>>> getDoorBellSubs(Map<String, String> params) {
        return apiService.getDoorBellSubs(params);
    }

    /**
     * The result is a bare AlarmModelBean, with no envelope.
     */
    public Flowable<AlarmModelBean> getLightOnOff(Map<String, String> params) {
        return apiService.getLightOnOff(params);
    }

    public Flowable<ResultBean> setLightOnOff(Map<String, String> params) {
        return apiService.setLightOnOff(params);
    }

    /**
     * This is a read, but it uses the raw ResultBean, so the payload is not bound to a type.
     */
    public Flowable<ResultBean> getLightAttr(Map<String, String> params) {
        return apiService.getLightAttr(params);
    }

    public Flowable<ResultBean<List<PanicBean>>> getAllPanics(Map<String, String> params) {
        return apiService.getAllPanics(params);
    }

    public Flowable<ResultBean> setAllPanic(Map<String, String> params) {
        return apiService.setAllPanic(params);
    }

    public Flowable<ResultBean> setUserLocale(Map<String, String> params) {
        return apiService.setUserLocale(params);
    }

    public Flowable<ResultBean> removeFeedbacks(Map<String, String> params) {
        return apiService.removeFeedbacks(params);
    }

    /**
     * The result is a bare UserIdBean, with no envelope.
     */
    public Flowable<UserIdBean> getUserId(Map<String, String> params) {
        return apiService.getUserId(params);
    }

    public Flowable<ResultBean<UserBean>> login(Map<String, String> params) {
        return apiService.login(params);
    }

    public Flowable<ResultBean> sendEmailCode(Map<String, String> map) {
        return apiService.sendEmailCode(map);
    }

    /**
     * FieldMap has no effect on this method: Retrofit reads annotations only on ApiService, which
     * already marks the map as form fields.
     */
    public Flowable<ResultBean> resetPassword(@FieldMap Map<String, String> map) {
        return apiService.resetPassword(map);
    }

    public Flowable<ResultBean<UserBean>> changeUserPassword(Map<String, String> map) {
        return apiService.changeUserPassword(map);
    }

    /**
     * The FieldMap annotation is inert here, as on resetPassword.
     */
    public Flowable<ResultBean> deleteDevice(@FieldMap Map<String, String> map) {
        return apiService.deleteDevice(map);
    }

    public Flowable<ResultBean<List<DeviceNetBean>>> getDevices(Map<String, String> map) {
        return apiService.getDevices(map);
    }

    public Flowable<ResultBean> editDevice(Map<String, String> map) {
        return apiService.editDevice(map);
    }

    public Flowable<ResultBean<SunBean>> getSunInfo(Map<String, String> map) {
        return apiService.getSunInfo(map);
    }

    public Flowable<ResultBean> updateDeviceName(Map<String, String> map) {
        return apiService.updateDeviceName(map);
    }

    public Flowable<ResultBean> updateDeviceImage(Map<String, String> map) {
        return apiService.updateDeviceImage(map);
    }

    /**
     * Creating a group and connecting a device to a group both return a GDeviceNetBean.
     */
    public Flowable<ResultBean<GDeviceNetBean>> addGroup(Map<String, String> map) {
        return apiService.addGroup(map);
    }

    public Flowable<ResultBean<GDeviceNetBean>> connectGroupDevice(Map<String, String> map) {
        return apiService.connectGroupDevice(map);
    }

    public Flowable<ResultBean<List<GroupNetBean>>> getGroups(Map<String, String> map) {
        return apiService.getGroups(map);
    }

    public Flowable<ResultBean> updateGroupName(Map<String, String> map) {
        return apiService.updateGroupName(map);
    }

    public Flowable<ResultBean> updateGroupImage(Map<String, String> map) {
        return apiService.updateGroupImage(map);
    }

    public Flowable<ResultBean> removeGroup(Map<String, String> map) {
        return apiService.removeGroup(map);
    }

    /**
     * This is a different path and payload from getFirmwareVersion: version/upgrade/firmware,
     * parsed into FirmwareInfo.
     */
    public Flowable<ResultBean<FirmwareInfo>> getFirmwareInfo(Map<String, String> map) {
        return apiService.getFirmwareInfo(map);
    }

    public Flowable<ResultBean<EmailBean>> getReportEmail(Map<String, String> map) {
        return apiService.getReportEmail(map);
    }

    public Flowable<ResultBean> saveFeedback(Map<String, String> map) {
        return apiService.saveFeedback(map);
    }

    public Flowable<ResultBean> deleteUser(Map<String, String> map) {
        return apiService.deleteUser(map);
    }

    public Flowable<ResultBean<List<FeedbackBean>>> getFeedbacks(Map<String, String> map) {
        return apiService.getFeedbacks(map);
    }

    public Flowable<ResultBean> editNotice(Map<String, String> map) {
        return apiService.editNotice(map);
    }

    public Flowable<ResultBean<NoticeBean>> getNotices(Map<String, String> map) {
        return apiService.getNotices(map);
    }

    /**
     * The path behind this call has no leading slash, so it resolves against BASE_URL's own path.
     */
    public Flowable<ResultBean<List<MsgBean>>> getMessages(Map<String, String> map) {
        return apiService.getMessages(map);
    }

    /**
     * The payload is one GDeviceNetBean, not a list.
     */
    public Flowable<ResultBean<GDeviceNetBean>> getUngroupedDevices(Map<String, String> map) {
        return apiService.getUngroupedDevices(map);
    }
}
