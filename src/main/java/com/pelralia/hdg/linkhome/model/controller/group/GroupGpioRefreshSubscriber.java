/*
 * When a group switch-state fetch succeeds, this subscriber runs two more requests: first the
 * server's UTC time, then the group's countdown. From the first response it copies the power flag
 * and type time onto the shared WifiGroup. The server time is then used as "now" when it turns the
 * countdown end into the remaining seconds stored on the group's countdown task. If that countdown
 * ended in the off state after the last recorded switch time, it writes the off state back through
 * the controller's setGroupGpio. Each nested request is registered with the controller's composite
 * disposable, so the controller's unSubscribe cancels whatever part of the chain is still pending.
 */
package com.pelralia.hdg.linkhome.model.controller.group;

import android.util.Log;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.CountdownNetBean;
import com.pelralia.hdg.linkhome.model.netbean.GroupGpioBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.Map;

 /**
  * The controller is held so that nested requests share its disposable container and can call
  * setGroupGpio. The base class gets the view, while both nested subscribers pass null.
  */
 class GroupGpioRefreshSubscriber extends DataResultSubscriber<GroupGpioBean> {

    final GroupNetController controller;
     /**
      * Every callback in the chain writes into this same group instance rather than a copy.
      */
     final WifiGroup wifiGroup;

     GroupGpioRefreshSubscriber(GroupNetController controller, BaseView baseView, WifiGroup wifiGroup) {
        super(baseView);
        this.controller = controller;
        this.wifiGroup = wifiGroup;
    }

    /**
     * The gpio bean is final so the inner callbacks can still read its type time and power flag
     * after the UTC request returns.
     */
    @Override
    protected void onSuccess(final GroupGpioBean gpio) {
        /*
        ------------------------------start-------------------------------
        功能描述：同步服务器时间，判断倒计时是否结束
         */
        Map<String, String> params = new HashMap<>();
		// The time request carries only the token; the map that Signer.signParams returns is the
		// one actually sent.
		params.put("token", UserModel.getInstance().getToken());
		Map<String, String> queryMap = Signer.signParams(params);
		controller.addSubscribe(ApiRepository.getInstance().getUtcTime(queryMap)
				                                        .compose(SchedulerTransformer.applySchedulers())
				                                        .subscribeWith(new ResourceSubscriber<UTCTime>() {
					                                        // Completion and errors of the time request are
					                                        // ignored, so if it fails no countdown request is
					                                        // made and the group keeps its earlier values.
					                                        @Override
					                                        public void onComplete() {

					                                        }

					                                        @Override
					                                        public void onError(Throwable t) {

					                                        }

					                                        @Override
					                                        public void onNext(UTCTime utcTime) {
						                                        // Only a successful time response continues the
						                                        // chain. currentTime is the server clock, and below
						                                        // it is measured in the same units as the countdown
						                                        // end.
						                                        if(utcTime.isSuccess()){
							                                        final long currentTime = utcTime.getUtcTime();
							                                        final long typeTime = gpio.getTypeTime();
							                                        final boolean isPowerOn = gpio.isType();
							                                        // The fetched switch state is applied before the
							                                        // countdown request, so it stays on the group even
							                                        // if that request fails.
							                                        wifiGroup.setLastOperateTime(typeTime);
							                                        wifiGroup.setPowerOn(isPowerOn);

							                                        // This is a fresh signed map with groupId and token;
							                                        // it shadows the outer params.
							                                        Map<String, String> params = new HashMap<>();
							                                        params.put("groupId", wifiGroup.getGroupId());
							                                        params.put("token", UserModel.getInstance().getToken());
							                                        Map<String, String> queryMap = Signer.signParams(params);

							                                        controller.addSubscribe(ApiRepository.getInstance().getGroupCountdown(queryMap)
									                                                                .compose(SchedulerTransformer.applySchedulers())
									                                                                .subscribeWith(new DataResultSubscriber<CountdownNetBean>(null) {
										                                                                @Override
										                                                                protected void onSuccess(CountdownNetBean countdownNetBean) {
											                                                                // A response with no countdown data leaves the
											                                                                // existing countdown task untouched.
											                                                                if(countdownNetBean != null && countdownNetBean.getCountdown() != null){
												                                                                SocketCountdownTask countdownTask = wifiGroup.getCountdownTask();
												                                                                // The task is created lazily and attached to the
												                                                                // group, so later readers of the group see the same
												                                                                // task.
												                                                                if(countdownTask == null){
													                                                                countdownTask = new SocketCountdownTask();
													                                                                wifiGroup.setCountdownTask(countdownTask);
												                                                                }

												                                                                long countdown = countdownNetBean.getCountdown().getCountdown();
												                                                                boolean isPowerOn2 = countdownNetBean.getCountdown().isPowerOn();
												                                                                Log.d(GroupNetController.TAG, "countdown:" + countdown + "  currentTime:" + currentTime);
												                                                                //就最近一次的结束时间
												                                                                int restSeconds = (int) ((countdown - currentTime) / 1000);
												                                                                restSeconds = restSeconds < 0 ? 0 : restSeconds;
												                                                                countdownTask.setRestSeconds(restSeconds);
												                                                                countdownTask.setPowerOn(isPowerOn2);
												                                                                Log.d(GroupNetController.TAG, "count down task set 1：" + countdownTask.getRestSeconds());

												                                                                //如果取出的群组类型比最近一次更新的早，直接丢弃
												                                                                boolean isEffectiveTime = countdown > typeTime;
												                                                                if(isEffectiveTime){
													                                                                //计时结束且为关闭状态时，需要把状态写到服务器中
													                                                                if(!isPowerOn2 && restSeconds == 0){
														                                                                wifiGroup.setPowerOn(false);
														                                                                wifiGroup.setLastOperateTime(countdown);
														                                                                controller.addSubscribe(controller.setGroupGpio(wifiGroup, countdown, isPowerOn2));
													                                                                }
												                                                                }
											                                                                }
										                                                                }
									                                                                }));
						                                        }
					                                        }
				                                        }));
        /*
        -----------------end-------------------------
         */
    }
}
