/*
 * Builds signed requests about a light-type WifiDevice. Each call puts the device's MAC (formatted
 * by NetUtil) and the current user's token into a map and signs it with Signer.signParams. The
 * signed map goes to the shared ApiRepository, and SchedulerTransformer applies the schedulers.
 * Both alarm-mode calls write the alarm flag into device.getLightStates() in a map step, so the
 * cached state changes only on a successful response and before the caller's subscriber receives
 * it. Each call returns its Disposable, or null when the device is missing or is not a light.
 */
package com.pelralia.hdg.linkhome.model.controller.light;

import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.AlarmModelBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

public class LightNetController {

    /**
     * Created lazily by the first getInstance call; the class keeps no other state, so one
     * instance serves every caller.
     */
    private static LightNetController instance;

    public static LightNetController getInstance() {
        if (instance == null) {
            instance = new LightNetController();
        }
        return instance;
    }

    /**
     * Returns null without sending anything when device is null or not a light, so callers must
     * handle a null Disposable.
     */
    public Disposable getLightState(final WifiDevice device, ResourceSubscriber<ResultBean> resultBeanSubscriber) {

        if (null == device || !device.isLight()) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        params.put("token", UserModel.getInstance().getToken());

        // The request sends this signed map, not params.
        Map<String, String> lightState = Signer.signParams(params);

        // The passed subscriber is not used; the result is consumed by an empty subscriber
        return ApiRepository.getInstance().getLightAttr(lightState).compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResourceSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the alarm mode; the caller's subscriber gets the bean only after the map step below
     * has updated the cached light state.
     */
    public Disposable getLightAlarmModel(final WifiDevice device, ResourceSubscriber<AlarmModelBean> alarmModelBeanSubscriber) {
        if (null == device || !device.isLight()) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        params.put("token", UserModel.getInstance().getToken());

        Map<String, String> lightOnOffModel = Signer.signParams(params);

        return ApiRepository.getInstance().getLightOnOff(lightOnOffModel).compose(SchedulerTransformer.applySchedulers()).map(new Function<AlarmModelBean, AlarmModelBean>() {
            @Override
            public AlarmModelBean apply(AlarmModelBean alarmModelBean) {
                // Only a successful response changes the cache: onOff 1 stores on, and any other
                // value stores off (for example onOff 0 or 2 gives false).
                if (alarmModelBean.isSuccess()) {
                    // Save service light alarm status
                    device.getLightStates().setAlarmModelOn(alarmModelBean.getOnOff() == 1);
                }
                return alarmModelBean;
            }
        }).subscribeWith(alarmModelBeanSubscriber);
    }

    /**
     * Sends onOff as "1" for true and "0" for false. On success the cached flag is set from isOn,
     * the requested value, not from anything in the response body.
     */
    public Disposable setLightAlarmModel(final WifiDevice device, final boolean isOn, ResourceSubscriber<ResultBean> resultBeanResourceSubscriber) {

        if (null == device || !device.isLight()) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("macAddress", NetUtil.formatMac(device.getMacAddressLong()));
        params.put("token", UserModel.getInstance().getToken());
        params.put("onOff", String.valueOf(isOn ? 1 : 0));

        Map<String, String> lightOnOffSet = Signer.signParams(params);

        return ApiRepository.getInstance().setLightOnOff(lightOnOffSet).compose(SchedulerTransformer.applySchedulers()).map(new Function<ResultBean, ResultBean>() {
            @Override
            public ResultBean apply(ResultBean resultBean) {
                if (resultBean.isSuccess()) {
                    // Save service light alarm status
                    device.getLightStates().setAlarmModelOn(isOn);
                }
                return resultBean;
            }
        }).subscribeWith(resultBeanResourceSubscriber);
    }
}
