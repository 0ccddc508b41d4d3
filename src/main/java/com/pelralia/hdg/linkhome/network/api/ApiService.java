/*
 * Declares, as a Retrofit interface, the HTTP calls the app makes to its own backend. Each method
 * maps one path, and Retrofit builds a proxy for it against BASE_URL. GET methods send their Map
 * argument as query parameters, form-encoded POSTs send it as body fields, and one multipart POST
 * uploads an image. Every method returns an RxJava Flowable, so nothing is sent until that
 * Flowable is subscribed. Gson parses most responses into the ResultBean envelope, but three
 * methods map the body straight onto their own bean instead.
 */
package com.pelralia.hdg.linkhome.network.api;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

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

public interface ApiService {

    /**
     * Chosen once, when the interface is first loaded. If the firmware updater reports ready at
     * that moment, the sandbox host is used; otherwise production is used. A later change in that
     * state does not switch hosts while the process keeps running. The system property
     * linkhome.api.url, when set, names the host instead.
     */
    String BASE_URL = System.getProperty("linkhome.api.url", FirmwareUpdater.getInstance().isReady() ?
            //沙盒环境
            "https://test.vendor.example"
            :
            "https://api.vendor.example/");
    String UPLOADED_FILE_URL = BASE_URL + "/uploadedFile/";

    /**
     * The leading slash makes Retrofit resolve the path from the host root, so any path segment in
     * BASE_URL would be dropped. Retrofit appends the map entries as query parameters and rejects
     * a null key or value in the map.
     */
    @GET(value = "/api/app/about/home/link")
    Flowable<ResultBean<AboutBean>> getAboutLink(
            @QueryMap Map<String, String> map
    );

    /**
     * The raw ResultBean gives Gson no declared type for the payload, so only the envelope fields
     * are bound.
     */
    @GET(value = "/api/app/version/upgrade/success")
    Flowable<ResultBean> reportUpgradeSuccess(
            @QueryMap Map<String, String> map
    );

    @GET(value = "/api/app/version/firmware")
    Flowable<ResultBean<FirmwareVersion>> getFirmwareVersion(
            @QueryMap Map<String, String> map
    );

    /**
     * FormUrlEncoded makes Retrofit send the FieldMap entries as an
     * application/x-www-form-urlencoded body, with keys and values URL-encoded.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/wifi/addtion")
    Flowable<ResultBean> addWifi(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/myts/device/addtion")
    Flowable<ResultBean<ErrorMac>> addMytsDevice(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/version/list")
    Flowable<ResultBean<List<DeviceTypeBean>>> getDeviceTypes(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/icloud/device")
    Flowable<ResultBean> addIcloudDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/icloud/group")
    Flowable<ResultBean> addIcloudGroup(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/icloud/device/one")
    Flowable<ResultBean<TimerNetBean>> getIcloudDevice(@QueryMap Map<String, String> map);

    @GET(value = "/api/app/icloud/group/one")
    Flowable<ResultBean<TimerNetBean>> getIcloudGroup(@QueryMap Map<String, String> map);

    /**
     * This POST and the GET below share one path and differ only by HTTP method. The GET reads
     * back a GroupGpioBean.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/group/type")
    Flowable<ResultBean> setGroupType(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/group/type")
    Flowable<ResultBean<GroupGpioBean>> getGroupType(@QueryMap Map<String, String> map);

    /**
     * The set and get calls for countdown share a path in the same way as group type.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/group/countdown")
    Flowable<ResultBean> setGroupCountdown(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/group/countdown")
    Flowable<ResultBean<CountdownNetBean>> getGroupCountdown(@QueryMap Map<String, String> map);

    @GET(value = "/api/app/feedback/detail")
    Flowable<ResultBean<FeedbackDetailBean>> getFeedbackDetail(@QueryMap Map<String, String> map);

    /**
     * This removal is sent as a GET, so the item is named in the query string. removeFeedbacks
     * further down posts a form instead.
     */
    @GET(value = "/api/app/feedback/remove")
    Flowable<ResultBean> removeFeedback(@QueryMap Map<String, String> map);

    /**
     * The path is spelled as it stands and is shared with getDeviceCountdown below; only the HTTP
     * method tells the two apart.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/deivce/countdown")
    Flowable<ResultBean> setDeviceCountdown(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/deivce/countdown")
    Flowable<ResultBean<CountdownNetBean>> getDeviceCountdown(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/location")
    Flowable<ResultBean> setDeviceLocation(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/deleteInfo/set")
    Flowable<ResultBean> setDeleteInfo(@FieldMap Map<String, String> map);

    /**
     * Annotation order makes no difference to Retrofit: this is still a form-encoded POST.
     */
    @POST(value = "/api/app/device/reset/edit")
    @FormUrlEncoded
    Flowable<ResultBean<ErrorMac>> editDeviceReset(@FieldMap Map<String, String> map);

    /**
     * The body is parsed straight into UTCTime with no ResultBean envelope around it.
     */
    @GET(value = "/api/app/utc/getUTCTime")
    Flowable<UTCTime> getUtcTime(@QueryMap Map<String, String> map);

    /**
     * Device and group custom order each have save, delete and info paths that differ only in
     * their device or group segment.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/device/order/custom/save")
    Flowable<ResultBean> saveDeviceCustomOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/order/custom/delete")
    Flowable<ResultBean> deleteDeviceCustomOrder(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/device/order/custom/info")
    Flowable<ResultBean<List<String>>> getDeviceCustomOrder(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/group/order/custom/save")
    Flowable<ResultBean> saveGroupCustomOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/group/order/custom/delete")
    Flowable<ResultBean> deleteGroupCustomOrder(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/group/order/custom/info")
    Flowable<ResultBean<List<String>>> getGroupCustomOrder(@QueryMap Map<String, String> map);

    /**
     * Unlike group type and countdown, set and get use separate paths here: maxon/set and
     * maxon/get.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/group/maxon/set")
    Flowable<ResultBean> setGroupMaxOn(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/group/maxon/get")
    Flowable<ResultBean<GroupMaxOn>> getGroupMaxOn(@QueryMap Map<String, String> map);

    /**
     * Each Part becomes one multipart section named by its value. Retrofit writes that value into
     * Content-Disposition as name="…", so the embedded quotes turn the file part into name="file";
     * filename="fileName.png". Every upload therefore carries that fixed file name, whatever the
     * content. The media types come from the RequestBody objects the caller builds.
     */
    @Multipart
    @POST(value = "/image/upload")
    Flowable<ResultBean> uploadImage(@Part(value = "imageName") RequestBody imageName,
                                     @Part(value = "file\"; filename=\"fileName.png") RequestBody file,
                                     @Part(value = "token") RequestBody token);

    /**
     * Sign-up, login, email code and password reset sit under /api/service rather than /api/app.
     */
    @FormUrlEncoded
    @POST(value = "/api/service/user/signup")
    Flowable<ResultBean<UserBean>> signUp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/message/center/remove/multiple")
    Flowable<ResultBean> removeMessages(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/doorBell/sub/edit")
    Flowable<ResultBean> editDoorBellSub(@FieldMap Map<String, String> map);

    /**
     * The payload is parsed into BellChild, a type from the storage package.
     */
    @GET(value = "/api/app/device/doorBell/sub/list")
    Flowable<ResultBean<List<BellChild>>> getDoorBellSubs(@QueryMap Map<String, String> map);

    /**
     * This is parsed directly into AlarmModelBean with no ResultBean envelope, unlike
     * setLightOnOff below.
     */
    @GET(value = "/api/app/device/light/onOff/info")
    Flowable<AlarmModelBean> getLightOnOff(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/light/onOff/set")
    Flowable<ResultBean> setLightOnOff(@FieldMap Map<String, String> map);

    /**
     * This uses a raw ResultBean even though it is a GET, so Gson has no declared type to bind the
     * payload to.
     */
    @GET(value = "/api/app/device/light/lightAttr/info")
    Flowable<ResultBean> getLightAttr(@QueryMap Map<String, String> map);

    @GET(value = "/api/app/device/light/allPanic/list")
    Flowable<ResultBean<List<PanicBean>>> getAllPanics(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/light/allPanic/set")
    Flowable<ResultBean> setAllPanic(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/user/locale/set")
    Flowable<ResultBean> setUserLocale(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(value = "/api/app/feedback/remove/multiple")
    Flowable<ResultBean> removeFeedbacks(@FieldMap Map<String, String> params);

    /**
     * This is another unwrapped response: the body maps directly onto UserIdBean.
     */
    @GET(value = "/api/app/user/getId")
    Flowable<UserIdBean> getUserId(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST(value = "/api/service/user/login")
    Flowable<ResultBean<UserBean>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(value = "/api/service/user/email/code")
    Flowable<ResultBean> sendEmailCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/service/user/password")
    Flowable<ResultBean> resetPassword(@FieldMap Map<String, String> map);

    /**
     * Unlike resetPassword, this path sits under /api/app and returns a UserBean payload.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/user/password")
    Flowable<ResultBean<UserBean>> changeUserPassword(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/device/list")
    Flowable<ResultBean<List<DeviceNetBean>>> getDevices(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/edit")
    Flowable<ResultBean> editDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/delete")
    Flowable<ResultBean> deleteDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/update/name")
    Flowable<ResultBean> updateDeviceName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/device/update/image")
    Flowable<ResultBean> updateDeviceImage(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/sun/info")
    Flowable<ResultBean<SunBean>> getSunInfo(@QueryMap Map<String, String> map);

    /**
     * Both creating a group and connecting a device to a group return a GDeviceNetBean payload.
     */
    @FormUrlEncoded
    @POST(value = "/api/app/group/addition")
    Flowable<ResultBean<GDeviceNetBean>> addGroup(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/group/device/connection")
    Flowable<ResultBean<GDeviceNetBean>> connectGroupDevice(@FieldMap Map<String, String> map);

    /**
     * This returns a single GDeviceNetBean, not a list.
     */
    @GET(value = "/api/app/nogroup/device/list")
    Flowable<ResultBean<GDeviceNetBean>> getUngroupedDevices(@QueryMap Map<String, String> map);

    @GET(value = "/api/app/group/list")
    Flowable<ResultBean<List<GroupNetBean>>> getGroups(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/group/update/name")
    Flowable<ResultBean> updateGroupName(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/group/update/image")
    Flowable<ResultBean> updateGroupImage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/group/remove")
    Flowable<ResultBean> removeGroup(@FieldMap Map<String, String> map);

    /**
     * This is a different path from getFirmwareVersion above (version/upgrade/firmware, not
     * version/firmware), and it is parsed into FirmwareInfo.
     */
    @GET(value = "/api/app/version/upgrade/firmware")
    Flowable<ResultBean<FirmwareInfo>> getFirmwareInfo(@QueryMap Map<String, String> map);

    @GET(value = "/api/app/report/email")
    Flowable<ResultBean<EmailBean>> getReportEmail(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/feedback/save")
    Flowable<ResultBean> saveFeedback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/user/delete")
    Flowable<ResultBean> deleteUser(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/feedback/list")
    Flowable<ResultBean<List<FeedbackBean>>> getFeedbacks(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "/api/app/setting/notice/edit")
    Flowable<ResultBean> editNotice(@FieldMap Map<String, String> map);

    @GET(value = "/api/app/setting/notice/list")
    Flowable<ResultBean<NoticeBean>> getNotices(@QueryMap Map<String, String> map);

    /**
     * This path has no leading slash, so Retrofit resolves it against the path of BASE_URL rather
     * than the host root. Neither host named in BASE_URL has a path of its own, so either way the
     * request lands on /api/app/message/center/list.
     */
    @GET(value = "api/app/message/center/list")
    Flowable<ResultBean<List<MsgBean>>> getMessages(@QueryMap Map<String, String> map);
}
