/*
 * Sends group operations to the server: create, rename, change icon, delete, edit members, read
 * and set the maximum on-time, and sync switch state and countdowns. Each request puts the user
 * token and its fields in a map, signs it with Signer.signParams and applies SchedulerTransformer.
 * Its subscriber is registered through addSubscribe in one CompositeDisposable, which unSubscribe
 * disposes and drops. Results are written in place onto the WifiGroup objects passed in.
 * setGroupMaxOn also sends countdown commands to member devices, and setGroupGpio sends an auth
 * request to the work server. One lazily created instance is shared through getInstance.
 */
package com.pelralia.hdg.linkhome.model.controller.group;

import android.util.Log;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.communication.network.tcp.TcpSender;
import com.pelralia.hdg.linkhome.communication.protocol.command.AuthCommand;
import com.pelralia.hdg.linkhome.communication.protocol.command.DeviceCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.WorkServerManager;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.controller.DeviceGroupWifiSubscribe;
import com.pelralia.hdg.linkhome.model.controller.OnWebOperationListener;
import com.pelralia.hdg.linkhome.model.netbean.CountdownNetBean;
import com.pelralia.hdg.linkhome.model.netbean.GDeviceNetBean;
import com.pelralia.hdg.linkhome.model.netbean.GroupGpioBean;
import com.pelralia.hdg.linkhome.model.netbean.GroupMaxOn;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.UTCTime;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.utils.WifiDeviceMacs;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组相关的网络操作类。
 */

public class GroupNetController {

	/**
	 * This is created on the first addSubscribe and set back to null by unSubscribe, so requests
	 * made after unSubscribe go into a new container.
	 */
	protected CompositeDisposable mCompositeDisposable;

	/**
	 * It is package-visible so the subscribers in this package log under the same tag.
	 */
	static final String TAG = GroupNetController.class.getSimpleName();

	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static GroupNetController getInstance() {
		if(instance == null){
			instance = new GroupNetController();
		}
		return instance;
	}

	public static GroupNetController instance;

	private final ApiRepository retrofitService = ApiRepository.getInstance();

	/**
	 * Sends the name, icon, member MACs joined by WifiDeviceMacs, and the phone's current time as
	 * lastOperation. The caller's subscriber receives the created group.
	 */
	public void addNewGroup(String groupName, String image, List<WifiDevice> wifiDevices, int colorType,
							ResourceSubscriber<ResultBean<GDeviceNetBean>> resourceSubscriber){
		String macAddress = WifiDeviceMacs.joinMacs(wifiDevices);
		final Map<String, String> params = new HashMap<>();
		params.put("token", UserModel.getInstance().getToken());
		params.put("name", groupName);
		params.put("imageName", image);
		params.put("lastOperation", String.valueOf(System.currentTimeMillis()));
		params.put("macAddress", macAddress);
		// -1 means no colour type, and the gColorType parameter is then left out of the request.
		if(colorType != -1){
			params.put("gColorType", String.valueOf(colorType));
		}
		Map<String, String> queryMap = Signer.signParams(params);
		addSubscribe(retrofitService.addGroup(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(resourceSubscriber));
	}

	/**
	 * Requests in this class and in the package's subscribers are registered here. The container
	 * is rebuilt on demand, so registering still works after unSubscribe.
	 */
	protected void addSubscribe(Disposable subscription) {
		if (mCompositeDisposable == null) {
			mCompositeDisposable = new CompositeDisposable();
		}
		mCompositeDisposable.add(subscription);
	}

	/**
	 * 查询群组倒计时，倒计时已结束且开关状态不一致时同步新状态
	 */
	@Deprecated
	public void queryGroupCountdown(final WifiGroup group) {
		// Unlike refreshGroupState, this measures the countdown against the phone's clock and then
		// fetches the switch type for a second check. A null group makes the call do nothing.
		if (group != null) {
			Map<String, String> params = new HashMap<>();
			params.put("groupId", group.getGroupId());
			params.put("token", UserModel.getInstance().getToken());
			Map<String, String> queryMap = Signer.signParams(params);

			addSubscribe(ApiRepository.getInstance().getGroupCountdown(queryMap)
			                    .compose(SchedulerTransformer.applySchedulers())
			                    .subscribeWith(new DataResultSubscriber<CountdownNetBean>(null) {
				                    @Override
				                    protected void onSuccess(CountdownNetBean countdownNetBean) {
					                    if(countdownNetBean != null && countdownNetBean.getCountdown() != null){
						                    SocketCountdownTask countdownTask = group.getCountdownTask();
						                    if(countdownTask == null){
							                    countdownTask = new SocketCountdownTask();
							                    group.setCountdownTask(countdownTask);
						                    }
						                    //就最近一次的结束时间
						                    long currentTime = System.currentTimeMillis();
						                    long countdown = countdownNetBean.getCountdown().getCountdown();
						                    boolean isPowerOn2 = countdownNetBean.getCountdown().isPowerOn();
						                    Log.d(TAG, "countdown:" + countdown + "  currentTime:" + currentTime);
						                    // Example: countdown 90,500 and phone time 30,000 give
						                    // 60 seconds. A countdown already past gives a
						                    // negative value, which is stored as 0.
						                    int restSeconds = (int) ((countdown - currentTime) / 1000);
						                    countdownTask.setRestSeconds(restSeconds < 0 ? 0 : restSeconds);
						                    Log.d(TAG, "count down task set 2：" + countdownTask.getRestSeconds());
						                    countdownTask.setPowerOn(isPowerOn2);

						                    /*
						                    ------------------------------start-------------------------------
						                    功能描述：获取最新的开关状态
						                     */
						                    Map<String, String> typeParams = new HashMap<>();
						                    typeParams.put("groupId", group.getGroupId());
						                    typeParams.put("token", UserModel.getInstance().getToken());
						                    Map<String, String> queryMap = Signer.signParams(typeParams);

						                    addSubscribe(ApiRepository.getInstance().getGroupType(queryMap)
								                                 .compose(SchedulerTransformer.applySchedulers())
								                                 .subscribeWith(new DataResultSubscriber<GroupGpioBean>(null) {
									                                 @Override
									                                 protected void onSuccess(GroupGpioBean groupGpioBean) {
										                                 // A state is written only when all three hold: the
										                                 // countdown ends after the type time, the
										                                 // countdown's target differs from the current type,
										                                 // and the phone time is past the countdown end. For
										                                 // example, typeTime 10,000, countdown 20,000, phone
										                                 // 25,000, target off and type on gives a write of
										                                 // off with time 20,000.
										                                 long typeTime = groupGpioBean.getTypeTime();
										                                 //如果取出的群组类型比最近一次更新的早，直接丢弃
										                                 if(countdown > typeTime){
											                                 boolean type = groupGpioBean.isType();
											                                 if(isPowerOn2 != type){
												                                 //设置状态
												                                 if(currentTime > countdown){
													                                 //当当前时间大于countdown时间时才下发新状态
													                                 group.setPowerOn(isPowerOn2);
													                                 // The countdown end, not the phone time, becomes the
													                                 // operate time and the typeTime sent to the server.
													                                 group.setLastOperateTime(countdown);
													                                 addSubscribe(setGroupGpio(group, countdown, isPowerOn2));
												                                 }
											                                 }
										                                 }
									                                 }
								                                 }));
										/*
										-----------------end-------------------------
										 */
					                    }
				                    }
			                    }));
		}
	}

	/**
	 * Copies the server's maximum on-time onto the group, and a null payload leaves it unchanged.
	 * The group must be non-null because its id is read before any request.
	 */
	public void queryGroupMaxOn(final WifiGroup group){
		Map<String, String> params = new HashMap<>();
		params.put("groupId", group.getGroupId());
		params.put("token", UserModel.getInstance().getToken());
		Map<String, String> queryMap = Signer.signParams(params);

		addSubscribe(ApiRepository.getInstance().getGroupMaxOn(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new DataResultSubscriber<GroupMaxOn>(null) {
					@Override
					protected void onSuccess(GroupMaxOn groupMaxOn) {
						if(groupMaxOn != null){
							group.setMaxOnSeconds(groupMaxOn.getMaxOn());
						}
					}
				}));
	}

	/**
	 * Removes the group on the server only, sending its id under the key "id". The local table is
	 * not touched here; GroupSqlController has its own deleteGroup.
	 */
	public void deleteGroup(String groupId, OnWebOperationListener listener){
		Map<String, String> params = new HashMap<>();
		params.put("id", groupId);
		params.put("token", UserModel.getInstance().getToken());
		Map<String, String> queryMap = Signer.signParams(params);

		addSubscribe(retrofitService.removeGroup(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new DeviceGroupWifiSubscribe(listener)));
	}

	/**
	 * 修改群组成员的接口
	 */
	public void editGroup(String gid, boolean isAdd, List<WifiDevice> wifiDevices,
			ResourceSubscriber<ResultBean<GDeviceNetBean>> resourceSubscriber) {
		// One call either adds or removes the given devices. Their joined MACs go under addMacs
		// when isAdd is true and under delMacs otherwise, never both.
		String macAddress = WifiDeviceMacs.joinMacs(wifiDevices);
		final Map<String, String> params = new HashMap<>();
		params.put("token", UserModel.getInstance().getToken());
		if(isAdd){
			params.put("addMacs", macAddress);
		}else{
			params.put("delMacs", macAddress);
		}
		params.put("id", gid);
		params.put("lastOperation", String.valueOf(System.currentTimeMillis()));
		Map<String, String> queryMap = Signer.signParams(params);
		addSubscribe(retrofitService.connectGroupDevice(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(resourceSubscriber));
	}

	/**
	 * 重命名群组
	 * @param groupId 群组ID
	 * @param name 群组名称
	 * @param groupListener 操作回调
	 */
	public void setGroupName(String groupId, String name, OnWebOperationListener groupListener) {
		// lastOperation is stamped with the phone time. The listener is wrapped in
		// DeviceGroupWifiSubscribe, as in deleteGroup and setGroupIcon.
		final Map<String, String> params = new HashMap<>();
		params.put("id", groupId);
		params.put("token", UserModel.getInstance().getToken());
		params.put("name", name);
		params.put("lastOperation", String.valueOf(System.currentTimeMillis()));
		Map<String, String> queryMap = Signer.signParams(params);

		addSubscribe(retrofitService.updateGroupName(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new DeviceGroupWifiSubscribe(groupListener)));
	}

	public void setGroupIcon(String groupId, String image, OnWebOperationListener groupListener) {
		final Map<String, String> params = new HashMap<>();
		params.put("token", UserModel.getInstance().getToken());
		params.put("imageName", image);
		params.put("id", groupId);
		params.put("lastOperation", String.valueOf(System.currentTimeMillis()));
		Map<String, String> queryMap = Signer.signParams(params);

		addSubscribe(retrofitService.updateGroupImage(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new DeviceGroupWifiSubscribe(groupListener)));
	}

	/**
	 * The group and its devices change only after the server accepts the new limit. A failure
	 * leaves the local value as it was and shows the error on the view.
	 */
	public void setGroupMaxOn(final WifiGroup group, final int maxOn, final BaseView baseView) {
		Map<String, String> params = new HashMap<>();
		params.put("groupId", group.getGroupId());
		params.put("token", UserModel.getInstance().getToken());
		params.put("maxOn", String.valueOf(maxOn));
		Map<String, String> queryMap = Signer.signParams(params);

		addSubscribe(ApiRepository.getInstance().setGroupMaxOn(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new ResultSubscriber(baseView) {
					@Override
					public void onError(Throwable t) {
						// The base handling runs first, then the view is told. A null view is
						// allowed in both callbacks.
						super.onError(t);
						if(baseView != null){
							baseView.showError();
						}
					}

					@Override
					protected void onSuccess() {
						if(baseView != null){
							baseView.showEmpty();
						}
						// The local limit is set before the member check, so a group with no
						// devices still records it.
						group.setMaxOnSeconds(maxOn);
						List<WifiDevice> wifiDevices = group.getWifiDevices();
						if(wifiDevices == null || wifiDevices.size() == 0){
							return;
						}
						for(WifiDevice device : wifiDevices){
							//下发最长开启时长
							byte[] timingCommand = DeviceCommand.setDeviceCountdown(device, 1, true, maxOn);
							MessageRouter.sendViaAnyChannel(device, timingCommand, 3000L,
							                                null);
							//需要下发双插
							if(device.getDeviceType() == -46){
								timingCommand = DeviceCommand.setDeviceCountdown(device, 2, true, maxOn);
								MessageRouter.sendViaAnyChannel(device, timingCommand, 3000L,
								                                null);
							}
						}
					}
				}));
	}

	/**
	* 获取服务器时间，同步群组倒计时
	**/
	public void refreshGroupState(final WifiGroup group){
		// Works like GroupGpioRefreshSubscriber's chain but without the switch state. It gets the
		// server time, then the countdown, and only fills the group's countdown task; nothing is
		// written back to the server.
		Map<String, String> params = new HashMap<>();
		params.put("token", UserModel.getInstance().getToken());
		Map<String, String> queryMap = Signer.signParams(params);
		addSubscribe(ApiRepository.getInstance().getUtcTime(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new ResourceSubscriber<UTCTime>() {
					@Override
					public void onComplete() {

					}

					@Override
					public void onError(Throwable t) {

					}

					@Override
					public void onNext(UTCTime utcTime) {
						// A failed time response or a request error ends here and leaves the
						// countdown task as it was.
						if(utcTime.isSuccess()){
							final long currentTime = utcTime.getUtcTime();
							Map<String, String> params = new HashMap<>();
							params.put("groupId", group.getGroupId());
							params.put("token", UserModel.getInstance().getToken());
							Map<String, String> queryMap = Signer.signParams(params);

							addSubscribe(ApiRepository.getInstance().getGroupCountdown(queryMap)
									.compose(SchedulerTransformer.applySchedulers())
									.subscribeWith(new DataResultSubscriber<CountdownNetBean>(null) {
										@Override
										protected void onSuccess(CountdownNetBean countdownNetBean) {
											if(countdownNetBean != null && countdownNetBean.getCountdown() != null){
												SocketCountdownTask countdownTask = group.getCountdownTask();
												if(countdownTask == null){
													countdownTask = new SocketCountdownTask();
													group.setCountdownTask(countdownTask);
												}

												long countdown = countdownNetBean.getCountdown().getCountdown();
												boolean isPowerOn2 = countdownNetBean.getCountdown().isPowerOn();
												Log.d(TAG, "countdown:" + countdown + "  currentTime:" + currentTime);
												// Server time replaces the phone clock here.
												// Countdown 45,000 and server time 15,000 give 30
												// seconds, and negative results are stored as 0.
												int restSeconds = (int) ((countdown - currentTime) / 1000);
												restSeconds = restSeconds < 0 ? 0 : restSeconds;
												countdownTask.setRestSeconds(restSeconds);
												countdownTask.setPowerOn(isPowerOn2);
												Log.d(TAG, "count down task set 1：" + countdownTask.getRestSeconds());
											}
										}
									}));
						}


					}
				}));
	}

	/**
	 * Unlike the other request methods, this one subscribes but does not register the subscriber.
	 * It returns it so callers pass it to addSubscribe. Only after the server stores the type does
	 * the group's power flag change and an auth request for the group id go to the work server
	 * address over TCP.
	 */
	public ResourceSubscriber<ResultBean> setGroupGpio(final WifiGroup wifiGroup, final long groupStateChangeTime, final boolean isPowerOn) {
		Map<String, String> params = new HashMap<>();
		params.put("groupId", wifiGroup.getGroupId());
		params.put("token", UserModel.getInstance().getToken());
		// type is sent as the text true or false, and typeTime as the decimal form of the change
		// time.
		params.put("type", String.valueOf(isPowerOn));
		params.put("typeTime", String.valueOf(groupStateChangeTime));
		Map<String, String> queryMap = Signer.signParams(params);
		return ApiRepository.getInstance().setGroupType(queryMap)
				.compose(SchedulerTransformer.applySchedulers())
				.subscribeWith(new ResultSubscriber(null) {
					@Override
					protected void onSuccess() {
						//下发验证命令，并更新开关状态
						final byte[] auth = AuthCommand.buildAuthRequest(wifiGroup.getGroupId(), (byte) 1);
						wifiGroup.setPowerOn(isPowerOn);
						TcpSender.getInstance().send(WorkServerManager.getInstance().getWorkServerAddress(), auth);
					}
				});
	}

	public void getGroupGpio(WifiGroup group){
	}

	/**
	 * Disposes every registered request, which cancels pending responses, then clears the field. A
	 * second call does nothing until a new request is added.
	 */
	public void unSubscribe() {
		if (mCompositeDisposable != null) {
			mCompositeDisposable.dispose();
			mCompositeDisposable = null;
		}
	}
}
