package com.pelralia.hdg.linkhome.network.api;

import a.ab;

import c.c.d;
import c.c.e;
import c.c.f;
import c.c.l;
import c.c.o;
import c.c.q;
import c.c.u;

import com.pelralia.hdg.linkhome.config.FirmwareUpdater;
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
import com.pelralia.hdg.linkhome.model.netbean.MsgBean;
import com.pelralia.hdg.linkhome.model.netbean.NoticeBean;
import com.pelralia.hdg.linkhome.model.netbean.PanicBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.SunBean;
import com.pelralia.hdg.linkhome.model.netbean.TimerNetBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.model.netbean.UserBean;
import com.pelralia.hdg.linkhome.model.netbean.UserIdBean;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * Declares the vendor server's endpoints. Every call takes its parameters as a flat map of
 * strings, so numbers, flags and lists must be turned into strings by the caller. An empty map
 * sends the request with no parameters.
 */
public interface ApiService {

    /**
     * Chosen once, when the interface is first loaded. If the firmware updater reports ready at
     * that moment, the sandbox host is used; otherwise production is used. A later change in that
     * state does not switch hosts while the process keeps running.
     */
    String BASE_URL = FirmwareUpdater.getInstance().isReady() ?
            //沙盒环境
            "https://test.vendor.example"
            :
            "https://api.vendor.example/";
    /**
     * Built from BASE_URL at the same moment, so it follows the same sandbox or production choice.
     */
    String UPLOADED_FILE_URL = BASE_URL + "/uploadedFile/";

    @f(a = "/api/app/about/home/link")
    Flowable<ResultBean<AboutBean>> getAboutLink(
            @u Map<String, String> map
    );

    @f(a = "/api/app/version/upgrade/success")
    Flowable<ResultBean> reportUpgradeSuccess(
            @u Map<String, String> map
    );

    @f(a = "/api/app/version/firmware")
    Flowable<ResultBean<FirmwareVersion>> getFirmwareVersion(
            @u Map<String, String> map
    );

    @e
    @o(a = "/api/app/wifi/addtion")
    Flowable<ResultBean> addWifi(@d Map<String, String> map);

    @e
    @o(a = "/api/app/myts/device/addtion")
    Flowable<ResultBean<ErrorMac>> addMytsDevice(@d Map<String, String> map);

    @f(a = "/api/app/version/list")
    Flowable<ResultBean<List<DeviceTypeBean>>> getDeviceTypes(@u Map<String, String> map);

    @e
    @o(a = "/api/app/icloud/device")
    Flowable<ResultBean> addIcloudDevice(@d Map<String, String> map);

    @e
    @o(a = "/api/app/icloud/group")
    Flowable<ResultBean> addIcloudGroup(@d Map<String, String> map);

    @f(a = "/api/app/icloud/device/one")
    Flowable<ResultBean<TimerNetBean>> getIcloudDevice(@u Map<String, String> map);

    @f(a = "/api/app/icloud/group/one")
    Flowable<ResultBean<TimerNetBean>> getIcloudGroup(@u Map<String, String> map);

    @e
    @o(a = "/api/app/group/type")
    Flowable<ResultBean> setGroupType(@d Map<String, String> map);

    /**
     * Same path as setGroupType. Only the annotation on each method tells the two requests apart,
     * so a path change must be made in both.
     */
    @f(a = "/api/app/group/type")
    Flowable<ResultBean<GroupGpioBean>> getGroupType(@u Map<String, String> map);

    @e
    @o(a = "/api/app/group/countdown")
    Flowable<ResultBean> setGroupCountdown(@d Map<String, String> map);

    /**
     * Shares its path with setGroupCountdown; keep the two in step.
     */
    @f(a = "/api/app/group/countdown")
    Flowable<ResultBean<CountdownNetBean>> getGroupCountdown(@u Map<String, String> map);

    @f(a = "/api/app/feedback/detail")
    Flowable<ResultBean<FeedbackDetailBean>> getFeedbackDetail(@u Map<String, String> map);

    @f(a = "/api/app/feedback/remove")
    Flowable<ResultBean> removeFeedback(@u Map<String, String> map);

    @e
    @o(a = "/api/app/deivce/countdown")
    Flowable<ResultBean> setDeviceCountdown(@d Map<String, String> map);

    /**
     * Same path as setDeviceCountdown, spelling included. Changing one without the other splits
     * the read and the write across two endpoints.
     */
    @f(a = "/api/app/deivce/countdown")
    Flowable<ResultBean<CountdownNetBean>> getDeviceCountdown(@u Map<String, String> map);

    @e
    @o(a = "/api/app/device/location")
    Flowable<ResultBean> setDeviceLocation(@d Map<String, String> map);

    @e
    @o(a = "/api/app/device/deleteInfo/set")
    Flowable<ResultBean> setDeleteInfo(@d Map<String, String> map);

    @o(a = "/api/app/device/reset/edit")
    @e
    Flowable<ResultBean<ErrorMac>> editDeviceReset(@d Map<String, String> map);

    /**
     * Returns UTCTime directly, not wrapped in ResultBean, so callers cannot read it through the
     * ResultBean fields used by most other calls.
     */
    @f(a = "/api/app/utc/getUTCTime")
    Flowable<UTCTime> getUtcTime(@u Map<String, String> map);

    @e
    @o(a = "/api/app/device/order/custom/save")
    Flowable<ResultBean> saveDeviceCustomOrder(@d Map<String, String> map);

    @e
    @o(a = "/api/app/device/order/custom/delete")
    Flowable<ResultBean> deleteDeviceCustomOrder(@d Map<String, String> map);

    /**
     * The saved order comes back as a plain list of strings, with no device objects attached.
     */
    @f(a = "/api/app/device/order/custom/info")
    Flowable<ResultBean<List<String>>> getDeviceCustomOrder(@u Map<String, String> map);

    @e
    @o(a = "/api/app/group/order/custom/save")
    Flowable<ResultBean> saveGroupCustomOrder(@d Map<String, String> map);

    @e
    @o(a = "/api/app/group/order/custom/delete")
    Flowable<ResultBean> deleteGroupCustomOrder(@d Map<String, String> map);

    @f(a = "/api/app/group/order/custom/info")
    Flowable<ResultBean<List<String>>> getGroupCustomOrder(@u Map<String, String> map);

    @e
    @o(a = "/api/app/group/maxon/set")
    Flowable<ResultBean> setGroupMaxOn(@d Map<String, String> map);

    @f(a = "/api/app/group/maxon/get")
    Flowable<ResultBean<GroupMaxOn>> getGroupMaxOn(@u Map<String, String> map);

    /**
     * The three parts go out in a fixed order: image name, file, token. The file part's name
     * contains escaped quotes and the literal fileName.png, so every upload carries that file name
     * whatever the real file is called. This path also sits outside /api/, unlike the others.
     */
    @l
    @o(a = "/image/upload")
    Flowable<ResultBean> uploadImage(@q(a = "imageName") ab imageName,
                                     @q(a = "file\"; filename=\"fileName.png") ab file,
                                     @q(a = "token") ab token);

    @e
    @o(a = "/api/service/user/signup")
    Flowable<ResultBean<UserBean>> signUp(@d Map<String, String> map);

    @e
    @o(a = "/api/app/message/center/remove/multiple")
    Flowable<ResultBean> removeMessages(@d Map<String, String> map);

    @e
    @o(a = "/api/app/device/doorBell/sub/edit")
    Flowable<ResultBean> editDoorBellSub(@d Map<String, String> map);

    @f(a = "/api/app/device/doorBell/sub/list")
    Flowable<ResultBean<List<BellChild>>> getDoorBellSubs(@u Map<String, String> map);

    /**
     * Like getUtcTime, this arrives without the ResultBean wrapper.
     */
    @f(a = "/api/app/device/light/onOff/info")
    Flowable<AlarmModelBean> getLightOnOff(@u Map<String, String> map);

    @e
    @o(a = "/api/app/device/light/onOff/set")
    Flowable<ResultBean> setLightOnOff(@d Map<String, String> map);

    /**
     * A raw ResultBean leaves the payload type open, so callers get no typed data from this read.
     */
    @f(a = "/api/app/device/light/lightAttr/info")
    Flowable<ResultBean> getLightAttr(@u Map<String, String> map);

    @f(a = "/api/app/device/light/allPanic/list")
    Flowable<ResultBean<List<PanicBean>>> getAllPanics(@u Map<String, String> map);

    @e
    @o(a = "/api/app/device/light/allPanic/set")
    Flowable<ResultBean> setAllPanic(@d Map<String, String> map);

    @e
    @o(a = "/api/app/user/locale/set")
    Flowable<ResultBean> setUserLocale(@d Map<String, String> params);

    @e
    @o(a = "/api/app/feedback/remove/multiple")
    Flowable<ResultBean> removeFeedbacks(@d Map<String, String> params);

    /**
     * UserIdBean comes back unwrapped, unlike login and signUp, which wrap UserBean in ResultBean.
     */
    @f(a = "/api/app/user/getId")
    Flowable<UserIdBean> getUserId(@u Map<String, String> params);

    @e
    @o(a = "/api/service/user/login")
    Flowable<ResultBean<UserBean>> login(@d Map<String, String> params);

    @e
    @o(a = "/api/service/user/email/code")
    Flowable<ResultBean> sendEmailCode(@d Map<String, String> map);

    @e
    @o(a = "/api/service/user/password")
    Flowable<ResultBean> resetPassword(@d Map<String, String> map);

    @e
    @o(a = "/api/app/user/password")
    Flowable<ResultBean<UserBean>> changeUserPassword(@d Map<String, String> map);

    @f(a = "/api/app/device/list")
    Flowable<ResultBean<List<DeviceNetBean>>> getDevices(@u Map<String, String> map);

    @e
    @o(a = "/api/app/device/edit")
    Flowable<ResultBean> editDevice(@d Map<String, String> map);

    @e
    @o(a = "/api/app/device/delete")
    Flowable<ResultBean> deleteDevice(@d Map<String, String> map);

    @e
    @o(a = "/api/app/device/update/name")
    Flowable<ResultBean> updateDeviceName(@d Map<String, String> map);

    @e
    @o(a = "/api/app/device/update/image")
    Flowable<ResultBean> updateDeviceImage(@d Map<String, String> map);

    @f(a = "/api/app/sun/info")
    Flowable<ResultBean<SunBean>> getSunInfo(@u Map<String, String> map);

    @e
    @o(a = "/api/app/group/addition")
    Flowable<ResultBean<GDeviceNetBean>> addGroup(@d Map<String, String> map);

    @e
    @o(a = "/api/app/group/device/connection")
    Flowable<ResultBean<GDeviceNetBean>> connectGroupDevice(@d Map<String, String> map);

    /**
     * Returns a single GDeviceNetBean, the same type addGroup and connectGroupDevice return, not a
     * list.
     */
    @f(a = "/api/app/nogroup/device/list")
    Flowable<ResultBean<GDeviceNetBean>> getUngroupedDevices(@u Map<String, String> map);

    @f(a = "/api/app/group/list")
    Flowable<ResultBean<List<GroupNetBean>>> getGroups(@u Map<String, String> map);

    @e
    @o(a = "/api/app/group/update/name")
    Flowable<ResultBean> updateGroupName(@d Map<String, String> map);

    @e
    @o(a = "/api/app/group/update/image")
    Flowable<ResultBean> updateGroupImage(@d Map<String, String> map);

    @e
    @o(a = "/api/app/group/remove")
    Flowable<ResultBean> removeGroup(@d Map<String, String> map);

    @f(a = "/api/app/version/upgrade/firmware")
    Flowable<ResultBean<FirmwareInfo>> getFirmwareInfo(@u Map<String, String> map);

    @f(a = "/api/app/report/email")
    Flowable<ResultBean<EmailBean>> getReportEmail(@u Map<String, String> map);

    @e
    @o(a = "/api/app/feedback/save")
    Flowable<ResultBean> saveFeedback(@d Map<String, String> map);

    @e
    @o(a = "/api/app/user/delete")
    Flowable<ResultBean> deleteUser(@d Map<String, String> map);

    @f(a = "/api/app/feedback/list")
    Flowable<ResultBean<List<FeedbackBean>>> getFeedbacks(@u Map<String, String> map);

    @e
    @o(a = "/api/app/setting/notice/edit")
    Flowable<ResultBean> editNotice(@d Map<String, String> map);

    @f(a = "/api/app/setting/notice/list")
    Flowable<ResultBean<NoticeBean>> getNotices(@u Map<String, String> map);

    @f(a = "api/app/message/center/list")
    Flowable<ResultBean<List<MsgBean>>> getMessages(@u Map<String, String> map);
}
