/*
 * Keeps the signed-in user's account data in shared preferences and runs account-level side
 * effects. Credentials, token, user id and language go through PreferenceUtils, using the
 * application context taken once in the constructor; saveBoolean and getBoolean use a separate
 * preferences file instead. registerJPushWithUserID exchanges the token for a user id on the
 * server, saves the id and then subscribes push topics. setLocale sends the chosen language to the
 * server. deleteAccountInfo wipes the devices, groups, account row, map data and stored
 * credentials.
 */
package com.pelralia.hdg.linkhome.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.message.PushTopicManager;
import com.pelralia.hdg.linkhome.model.controller.device.DeviceSqlController;
import com.pelralia.hdg.linkhome.model.controller.group.GroupSqlController;
import com.pelralia.hdg.linkhome.model.netbean.UserIdBean;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.collection.DGMapController;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.collection.GroupCollection;
import com.pelralia.hdg.linkhome.storage.dao.AccountSqlController;
import com.pelralia.hdg.linkhome.utils.PreferenceUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 *  管理单例用户
 */

public class UserModel {

    private static final String TAG = "UserModel";

    private Context context;

    public static UserModel instance;

    public boolean isTcpInit = false;

    /**
     * The constructor reads the application context, so BaseApplication must be initialised before
     * the first getInstance call.
     */
    public UserModel() {
        context = BaseApplication.getInstance().getContext();
    }

    public static UserModel getInstance() {
        if (null == instance) {
            instance = new UserModel();
        }
        return instance;
    }

    /**
     * commit() writes synchronously and blocks until the value is stored; mode 0 is MODE_PRIVATE.
     */
    public static void saveBoolean(Context context, String name, Boolean valueDefault) {
        SharedPreferences myPerfence = context.getSharedPreferences("MyTs",
                0);
        if (null != myPerfence)
            myPerfence.edit().putBoolean(name, valueDefault).commit();
    }

    /**
     * Returns false both for a missing key and when no preferences object is available.
     */
    public static Boolean getBoolean(Context context, String name) {
        SharedPreferences myPerfence = context.getSharedPreferences("MyTs",
                0);
        if (myPerfence != null)
            return myPerfence.getBoolean(name, false);
        else
            return false;
    }

    /**
     * The id is written by saveUserID or by the four-argument saveUserInfo; TopicSubscriber needs
     * it to be non-empty before it will touch any topic.
     */
    public String getUserId() {
        return PreferenceUtils.getString(context, "userId");
    }

    public String getUsername() {
        return PreferenceUtils.getString(context, "username");
    }

    public String getPassword() {
        return PreferenceUtils.getString(context, "password");
    }

    public String getToken() {
        return PreferenceUtils.getString(context, "token");
    }

    public void refreshPwd(String pwd) {
        PreferenceUtils.putString2(context, "password", pwd);
    }

    /**
     * The language is stored first and is sent to the server only when a token exists, so a change
     * made without a token stays local.
     */
    public void saveLanguage(int language) {
        Log.d(TAG, "saveLanguage:" + language);
        PreferenceUtils.putInt2(BaseApplication.getInstance().getContext(), "language", language);

        String token = getToken();
        if (!TextUtils.isEmpty(token))
            setLocale(token);
    }

    //语种 3:德，4:法，5:英
    public int getLanguage() {
        return PreferenceUtils.getInt(context, "language");
    }

    /**
     * This form does not touch userId, so clearing the account with it leaves any stored id in
     * place.
     */
    public void saveUserInfo(String username, String password, String token) {
        PreferenceUtils.putString2(context, "username", username);
        PreferenceUtils.putString2(context, "password", password);
        PreferenceUtils.putString2(context, "token", token);
    }

    public void saveUserInfo(String username, String password, String token, String id) {
        PreferenceUtils.putString2(context, "username", username);
        PreferenceUtils.putString2(context, "password", password);
        PreferenceUtils.putString2(context, "token", token);
        PreferenceUtils.putString2(context, "userId", id);

    }

    /**
     * Order matters: devices are restored in memory before the lists are cleared, and the account
     * row is deleted using the username read before saveUserInfo blanks it. Moving the last call
     * up would delete by an empty name.
     */
    public void deleteAccountInfo() {
        DeviceCollection.getInstance().restoreAllDevices();

        //清除内存中的设备列表
        DeviceCollection.getInstance().clearDevices();
        //清空数据库中的设备信息
        DeviceSqlController.getInstance().deleteDevices();
        //清空内存中的组信息
        GroupCollection.getInstance().clearGroups();
        //清空数据库中的组信息
        GroupSqlController.getInstance().deleteGroups();
        //删除数据库内账户基本信息
        AccountSqlController.getInstance().deleteAccount(getInstance().getUsername());
        DGMapController.getInstance().deleteAll();
        //清除shared中的用户信息
        saveUserInfo("", "", "");
    }

    private void saveUserID(String userID) {
        PreferenceUtils.putString2(BaseApplication.getInstance().getContext(), "userId", userID);
    }

    public void saveDeviceTip(boolean states) {
        PreferenceUtils.putBoolean2(context, "add_device_again", states);
    }

    public void getDeviceTip(boolean states) {
        PreferenceUtils.getBoolean(context, "add_device_again");
    }

    /**
     * Runs only with a stored token. The signed request carries the token, and the returned id is
     * saved before topics are subscribed, because TopicSubscriber reads that id back from
     * preferences.
     */
    public void registerJPushWithUserID() {
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("token", token);
            Map<String, String> param = Signer.signParams(paramsMap);

            Disposable disposable = ApiRepository.getInstance().getUserId(param)
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribeWith(new ResourceSubscriber<UserIdBean>() {
                        @Override
                        public void onNext(UserIdBean value) {
                            // A response flagged as unsuccessful neither saves an id nor
                            // subscribes.
                            if (value.isSuccess()) {
                                saveUserID(value.getId());
                                Log.d(TAG, "getId success:" + value.getId());

                                PushTopicManager.getInstance().subscribeTopics();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // On failure the subscription still runs, and TopicSubscriber uses
                            // whatever id was saved earlier, doing nothing if there is none.
                            Log.d(TAG, "throwable:" + t.toString());
                            //网络访问失败的情况下也可以订阅主题去接受推送
                            PushTopicManager.getInstance().subscribeTopics();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void setLocale(String token) {
        String locale = "EN";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);

        // Maps the stored language to a server code: 3 gives GE, 4 gives FR, and 5 or any other
        // value gives EN. For example, language 4 sends the token with locale FR, and the map is
        // signed only after both entries are in it.
        switch (UserModel.getInstance().getLanguage()) {
            case 3:
                locale = "GE";
                break;
            case 4:
                locale = "FR";
                break;
            case 5:
                locale = "EN";
                break;
            default:
                break;
        }
        paramsMap.put("locale", locale);
        Map<String, String> param = Signer.signParams(paramsMap);

        Disposable disposable = ApiRepository.getInstance().setUserLocale(param)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(null) {
                    @Override
                    protected void onSuccess() {

                    }
                });
    }


}
