/*
 * Supplies RecyclerView rows for a list of WifiDevice objects, using one of four holder layouts by
 * device kind: socket, light, bell or curtain. getItemViewType maps each device kind to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the holder to
 * a bind method for that kind. Each bind method detaches the callback the holder registered on its
 * previous device, fills the row from the new device, wires click listeners to the outer
 * callbacks, and registers a fresh property callback that reposts view updates through the
 * main-thread handler. Swipe and drag events change the shared device list in place and notify the
 * RecyclerView.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.content.Context;
import android.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.WifiDeviceCallback;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.dialog.DialogHelper;
import com.pelralia.hdg.linkhome.dialog.DialogHelperImpl;
import com.pelralia.hdg.linkhome.model.controller.device.LightBehavior;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.holder.BellHolder;
import com.pelralia.hdg.linkhome.ui.holder.CurtainHolder;
import com.pelralia.hdg.linkhome.ui.holder.LightHolder;
import com.pelralia.hdg.linkhome.ui.holder.SocketHolder;
import com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeableAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The dragEnabled flag read throughout comes from SwipeableAdapter and is handed to nearly every
 * holder update, so rows are redrawn with the current sort mode.
 */
public class DeviceAdapter extends SwipeableAdapter<RecyclerView.ViewHolder, WifiDevice> {

    private static final String logTag = DeviceAdapter.class.getSimpleName();

    /**
     * Same list object the constructor received; onItemSwiped and onItemMove modify it in place,
     * so the caller's list sees removals and reordering, and every bind method reads its device
     * from it by adapter position.
     */
    private List<WifiDevice> devices;
    private WifiDeviceCallback deviceListener;
    /**
     * Curtain rows report their actions here instead of to deviceListener; each action is
     * forwarded only when a listener has been set.
     */
    private ItemCallback<WifiDevice> curtainListener;
    /**
     * Assigned together with dialogHelper each time onCreateViewHolder runs, so both stay null
     * until the first row is created; only the light panic click reads them.
     */
    private Context context;
    /**
     * Bound to the main looper; every property callback posts through it, so holder views are only
     * touched on the main thread whichever thread changed the device.
     */
    protected Handler mainHandler;

    private DialogHelper dialogHelper;

    /**
     * Keeps a reference to the given list rather than a copy and creates the main-thread handler
     * before any row can be bound.
     */
    public DeviceAdapter(List<WifiDevice> devices) {
        stopEditing();
        this.devices = devices;
        mainHandler = new Handler(Looper.getMainLooper()) ;
    }

    /**
     * Hands the curtain row its countdown task from the first socket state. On a plain bind the
     * task may first be lowered to the value the holder is already showing.
     */
    private void bindCurtainCountdown(WifiDevice device, CurtainHolder holder, boolean callback) {
        SocketCountdownTask task = device.getSocketStates().getCountdownTask();
        //holder中的值小于当前的值的时候，使用holder里面的值
        if (!callback && task.getRestSeconds() != 0 && holder.getRemainingSeconds() > 0 && holder.getRemainingSeconds() < task.getRestSeconds()) {
            task.setRestSeconds(holder.getRemainingSeconds(), false);
        }
        holder.bindCountdown(task, device, dragEnabled);
    }

    /**
     * Chooses which countdown task a socket row shows and starts it on the holder. The choice is
     * made only when the holder still shows this same device.
     */
    private void bindSocketCountdown(WifiDevice device, SocketHolder holder, boolean callback) {
        SocketCountdownTask task = null;
        //类型 -46 的设备有两路插座，显示剩余时间较短且不为 0 的倒计时
        if (device.getDeviceType() == -46) {
            task = device.getSocketStates().getCountdownTask();
            SocketCountdownTask task2 = device.getSocketState2().getCountdownTask();
            int rest = task == null ? 0 : task.getRestSeconds();
            int rest2 = task2 == null ? 0 : task2.getRestSeconds();
            // Traced cases: rest 30 and rest2 10 picks task2 because it is shorter; rest 0 and
            // rest2 15 picks task2; rest 20 and rest2 0 keeps task; equal non-zero values keep
            // task; both zero keeps task even though it has no time left.
            if ((rest != 0 || rest2 != 0)) {
                if (rest == 0 && rest2 != 0) {
                    task = task2;
                } else if (rest != 0 && rest2 == 0) {
                    //默认task1是显示
                } else if (rest > rest2) {
                    task = task2;
                }
            }
        } else {
            task = device.getSocketStates().getCountdownTask();
        }
        // Nothing to show when the chosen socket state has no countdown task.
        if (task == null) return;
        Log.d(logTag, "equals-" + (device.getMacAddressLong() == holder.getDevice().getMacAddressLong()) + " device mac:" + NetUtil.formatMac(device.getMacAddressLong()) + "  countdown task:" + task.getRestSeconds() +
                "\nholder device:" + NetUtil.formatMac(holder.getDevice().getMacAddressLong()) + " holder countdown:" + holder.getRemainingSeconds());
        // bindSocketHolder calls setDevice before this, so a normal bind always matches. A
        // runnable queued for an earlier device can still run after the holder was rebound; the
        // MAC comparison then fails and the other device's countdown is not started on this row.
        if (device.getMacAddressLong() == holder.getDevice().getMacAddressLong()) {
            holder.startCountdown(task, device, dragEnabled, callback);
        }
    }

    /**
     * Rebinds a bell row: unhooks the callback left on the previous device and its bell state,
     * fills the row from the device at position, then observes the new device.
     */
    private void bindBellHolder(BellHolder holder, int position) {
        final WifiDevice device = holder.getDevice();
        if (device != null) {
            device.removeOnPropertyChangedCallback(holder.getPropertyCallback());
            device.getBellState().removeOnPropertyChangedCallback(holder.getPropertyCallback());
        }
        final WifiDevice newDevice = devices.get(position);
        if (newDevice == null) return;
        // An initialised device is drawn from its live TCP online flag; otherwise the last known
        // online value is used. The bell background is lit when the bell is not muted.
        if (newDevice.isInit()) {
            holder.updateStateBackground(!newDevice.getBellState().isMute(), newDevice.isTcpOnline(), false, dragEnabled);
        } else {
            holder.updateStateBackground(!newDevice.getBellState().isMute(), newDevice.getLastOnline(), false, dragEnabled);
        }
        holder.setSortMode(dragEnabled);
        holder.setName(newDevice.getDeviceName());
        holder.loadDeviceIcon(newDevice);
        holder.setLowIconVisible(newDevice.getBellState().isLow());
        // Detail click goes to deviceListener.onAdd and a row click to deviceListener.onRemove;
        // both callbacks receive the device captured at this bind.
        holder.setListener(new BellHolder.ItemListener() {
            @Override
            public void onDetailClick() {
                if (deviceListener != null) {
                    deviceListener.onAdd(newDevice);
                }
            }

            @Override
            public void onRootClick() {
                if (newDevice != null) {
                    deviceListener.onRemove(newDevice);
                }
            }

            @Override
            public void onClear() {

            }
        });
        // Property ids 15 and 16 redraw the state background and id 11 toggles the low icon; any
        // other id is ignored. Each redraw is posted, so it reads the device's values at the time
        // it runs.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                switch (propertyId) {
                    case 15:
                    case 16:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.updateStateBackground(!newDevice.getBellState().isMute(), newDevice.isTcpOnline(), false, dragEnabled);
                            }
                        });
                        break;
                    case 11:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.setLowIconVisible(newDevice.getBellState().isLow());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        // The same callback observes the device and its bell state; storing it on the holder lets
        // the next bind remove it from both before observing a new device.
        newDevice.addOnPropertyChangedCallback(callback);
        newDevice.getBellState().addOnPropertyChangedCallback(callback);
        holder.setDevice(newDevice);
        holder.setPropertyCallback(callback);
    }

    /**
     * Rebinds a light row in the same order as the bell: detach the old callback, draw state,
     * panic flag, name, icon and timer, set listeners, then observe the new device.
     */
    private void bindLightHolder(LightHolder holder, int position) {
        final WifiDevice oldDevice = holder.getDevice();
        if (oldDevice != null) {
            oldDevice.removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
            oldDevice.getLightStates().removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
        }
        final WifiDevice newDevice = devices.get(position);
        if (newDevice == null) return;
        // Live TCP and UDP flags are used once the device is initialised; before that the last
        // known online value is passed, with false for the second flag.
        if (newDevice.isInit()) {
            holder.updateState(newDevice.getLightStates().getState(), newDevice.isTcpOnline(), newDevice.isUdpOnline(), dragEnabled);
        } else {
            holder.updateState(newDevice.getLightStates().getState(), newDevice.getLastOnline(), false, dragEnabled);
        }
        holder.setSortMode(dragEnabled);
        holder.setPanicState(newDevice.getLightStates().isPanicOn());
        holder.setName(newDevice.getDeviceName());
        holder.loadIcon(newDevice);
        holder.updateTimer(newDevice.getLightStates().isHasTimer(), dragEnabled);
        holder.setListener(new LightHolder.LightHolderListener() {
            @Override
            public void onDetailClick() {
                if (deviceListener != null) {
                    deviceListener.onAdd(newDevice);
                }
            }

            @Override
            public void onRootClick() {
                if (newDevice != null) {
                    // While online, a row click steps the light state: 0 becomes 2, 2 becomes 1,
                    // and 1 becomes the light's auto model value; any other state is sent
                    // unchanged. While offline the current state is sent unchanged.
                    int state = newDevice.getLightStates().getState();
                    if (!newDevice.isTcpOnline()) {
                        deviceListener.onDeviceStateChanged(newDevice, state);
                    } else {
                        switch (state) {
                            case 0:
                                state = 2;
                                break;
                            case 2:
                                state = 1;
                                break;
                            case 1:
                                state = newDevice.getLightStates().getAutoModel();
                                break;
                            default:
                                break;
                        }
                        deviceListener.onDeviceStateChanged(newDevice, state);
                    }
                }
            }

            @Override
            public void onDeviceCleared() {
            }

            @Override
            public void onPanicClick() {
                if (newDevice != null) {
                    // The offline dialog needs both context and dialogHelper, which
                    // onCreateViewHolder supplies; when shown, the panic state is left untouched.
                    if (!newDevice.isTcpOnline() && dialogHelper != null && context != null) {
                        dialogHelper.showTitleDialog(context, R.string.device_offline, R.string.ok);
                        return;
                    }
                    // The model is flipped first, then the command is sent through LightBehavior,
                    // and the holder is redrawn at once instead of waiting for a property
                    // callback.
                    boolean isPanicOn = !newDevice.getLightStates().isPanicOn();
                    newDevice.getLightStates().setPanicOn(isPanicOn);
                    LightBehavior.getInstance().setPanicOn(newDevice, isPanicOn);
                    holder.setPanicState(isPanicOn);
                }
            }
        });
        // Id 8 refreshes the timer icon, 22 redraws the state (with false as the second flag) and
        // then also reloads the icon, 10 reloads the icon, 16 redraws the state with both live
        // flags plus the icon, and 17 refreshes the panic indicator.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                switch (propertyId) {
                    case 8:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.updateTimer(newDevice.getLightStates().isHasTimer(), dragEnabled);
                            }
                        });
                        break;
                    case 22:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.updateState(newDevice.getLightStates().getState(), newDevice.isTcpOnline(), false, dragEnabled);
                            }
                        });
                        //不中断，继续刷新图标
                    case 10:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.loadIcon(newDevice);
                            }
                        });
                        break;
                    case 16:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.updateState(newDevice.getLightStates().getState(), newDevice.isTcpOnline(), newDevice.isUdpOnline(), dragEnabled);
                                holder.loadIcon(newDevice);
                            }
                        });
                        break;
                    case 17:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // While the list is in drag mode, panic changes are not shown; the
                                // next bind draws the current value.
                                if (!dragEnabled) {
                                    holder.setPanicState(newDevice.getLightStates().isPanicOn());
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        // The device and its light state are both observed, and the next bind removes the callback
        // from both.
        newDevice.addOnPropertyChangedCallback(callback);
        newDevice.getLightStates().addOnPropertyChangedCallback(callback);
        holder.setPropertyChangedCallback(callback);
        holder.setDevice(newDevice);
    }

    /**
     * Rebinds a socket row. Sockets may show a second socket state, so five observables are
     * involved instead of two.
     */
    private void bindSocketHolder(SocketHolder holder, int position) {
        // These five removals must match the five registrations at the end of this method;
        // otherwise a recycled row keeps reacting to its previous device.
        WifiDevice device = holder.getDevice();
        if (device != null) {
            device.removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
            device.getSocketStates().removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
            device.getSocketStates().getCountdownTask().removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
            device.getSocketState2().removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
            device.getSocketState2().getCountdownTask().removeOnPropertyChangedCallback(holder.getPropertyChangedCallback());
        }
        WifiDevice newDevice = devices.get(position);
        if (newDevice == null) return;
        // The device is stored on the holder before bindSocketCountdown runs, because that method
        // compares the device's MAC with the holder's device and logs it.
        holder.setDevice(newDevice);
        holder.setSortMode(dragEnabled);
        if (!newDevice.isInit()) {
            // Before initialisation the last known power value is shown and the last known online
            // value is passed for both online flags.
            holder.updateState(newDevice.getLastPowerOn(), newDevice.getLastOnline(), newDevice.getLastOnline(), dragEnabled);
        } else {
            // For device type -46 the row counts as powered when either socket state is on; other
            // types use only the first socket state. The timer icon below follows the same rule.
            holder.updateState(newDevice.getSocketStates().isPowerOn() || (newDevice.getDeviceType() == -46 && newDevice.getSocketState2().isPowerOn()), newDevice.isTcpOnline(), newDevice.isUdpOnline(), dragEnabled);
        }
        bindSocketCountdown(newDevice, holder, false);
        holder.setName(newDevice.getDeviceName());
        holder.loadIcon(newDevice);
        // Colour label follows the first socket state's group membership and the device's colour
        // type.
        holder.updateColor(newDevice.getSocketStates().isInGroup(), newDevice.getgColorType());
        holder.updateTimer(newDevice.getSocketStates().isHasTimer() || (newDevice.getDeviceType() == -46 && newDevice.getSocketState2().isHasTimer()), dragEnabled);
        holder.setListener(new SocketHolder.SocketHolderListener() {
            @Override
            public void onDetailClick() {
                if (deviceListener != null) {
                    deviceListener.onAdd(newDevice);
                }
            }

            @Override
            public void onRootClick() {
                if (deviceListener != null) {
                    deviceListener.onRemove(newDevice);
                }
            }

            @Override
            public void onDeviceCleared() {
                // Only logs each device name with its index; it returns early for a missing or
                // empty list.
                if (devices == null || devices.size() == 0) return;
                for (int i = 0; i < devices.size(); i++) {
                    Log.d(logTag, devices.get(i).getDeviceName() + "=" + i);
                }
            }
        });
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, final int propertyId) {
                // The outer post and each inner post both go through mainHandler, so a change
                // reaches the holder after two passes of the main queue.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Id 16 redraws power and online state and reloads the icon, 19 redraws
                        // state using both socket states, 20 re-selects the countdown with
                        // callback true, and 8 refreshes the timer icon.
                        switch (propertyId) {
                            case 16:

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateState(newDevice.getSocketStates().isPowerOn() || (newDevice.getDeviceType() == -46 && newDevice.getSocketState2().isPowerOn()), newDevice.isTcpOnline(), newDevice.isUdpOnline(), dragEnabled);
                                        holder.loadIcon(newDevice);
                                    }
                                });
                                break;
                            case 19:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateState(newDevice.getSocketStates().isPowerOn() || (newDevice.getSocketState2().isPowerOn()), newDevice.isTcpOnline(), newDevice.isUdpOnline(), dragEnabled);
                                    }
                                });
                                break;
                            case 20:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindSocketCountdown(newDevice, holder, true);
                                    }
                                });
                                break;
                            case 8:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateTimer(newDevice.getSocketStates().isHasTimer() || (newDevice.getDeviceType() == -46 && newDevice.getSocketState2().isHasTimer()), dragEnabled);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // One callback observes the device, both socket states and both countdown tasks, so a
        // countdown tick (id 20) from either task reaches this row.
        newDevice.addOnPropertyChangedCallback(callback);
        newDevice.getSocketStates().addOnPropertyChangedCallback(callback);
        newDevice.getSocketStates().getCountdownTask().addOnPropertyChangedCallback(callback);
        newDevice.getSocketState2().addOnPropertyChangedCallback(callback);
        newDevice.getSocketState2().getCountdownTask().addOnPropertyChangedCallback(callback);
        holder.setPropertyChangedCallback(callback);
    }

    @Override
    public void onItemSwiped(int position) {
        Log.d(logTag, "removePosition---" + position);
        devices.remove(position);
        notifyItemRemoved(position);
    }

    public void setDeviceListener(WifiDeviceCallback deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void setCurtainListener(ItemCallback<WifiDevice> curtainListener) {
        this.curtainListener = curtainListener;
    }

    /**
     * Rebinds a curtain row: detaches the old callback from the device, its socket state and that
     * state's countdown task, draws the new device, and observes the same three objects.
     */
    public void bindCurtainHolder(final CurtainHolder holder, int position) {
        WifiDevice device = holder.getDevice();
        if (device != null) {
            device.removeOnPropertyChangedCallback(holder.getPropertyCallback());
            device.getSocketStates().removeOnPropertyChangedCallback(holder.getPropertyCallback());
            device.getSocketStates().getCountdownTask().removeOnPropertyChangedCallback(holder.getPropertyCallback());
        }
        final WifiDevice newDevice = devices.get(position);
        // Online state, buttons, control state, colour label, name and icon are all drawn from the
        // new device before the countdown is bound.
        holder.updateOnlineState(newDevice, dragEnabled);
        holder.updateCurtainButtons(newDevice);
        holder.updateControlState(dragEnabled, newDevice.isOnline());
        holder.updateColorLabel(newDevice.getSocketStates().isInGroup(), newDevice.getgColorType());
        holder.setDeviceName(newDevice);
        holder.bindDeviceIcon(newDevice);
        bindCurtainCountdown(newDevice, holder, false);

        holder.updateTimerIcon(newDevice.getSocketStates().isHasTimer(), dragEnabled);
        // Curtain actions go to curtainListener: detail to onItemAdded, up to onItemChanged, down
        // to onItemDeleted, stop to onItemSelected and row click to onItemRemoved.
        holder.setListener(new CurtainHolder.ItemListener() {
            @Override
            public void onDetailClick() {
                if (curtainListener != null) {
                    curtainListener.onItemAdded(newDevice);
                }
            }

            @Override
            public void onCurtainUp() {
                if (curtainListener != null) {
                    curtainListener.onItemChanged(newDevice);
                }

            }

            @Override
            public void onCurtainDown() {
                if (curtainListener != null) {
                    curtainListener.onItemDeleted(newDevice);
                }
            }

            @Override
            public void onCurtainStop() {
                if (curtainListener != null) {
                    curtainListener.onItemSelected(newDevice);
                }
            }

            @Override
            public void onRootClick() {
                if (curtainListener != null) {
                    curtainListener.onItemRemoved(newDevice);
                }
            }

            @Override
            public void onClear() {

            }
        });
        // Id 6 refreshes the colour label, 4 the curtain buttons, 8 the timer icon, 20 the
        // countdown with callback true, and 16 the online state and icon; every update is posted
        // twice through mainHandler like the socket callback.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (propertyId) {
                            case 6:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateColorLabel(newDevice.getSocketStates().isInGroup(), newDevice.getgColorType());
                                    }
                                });
                                break;
                            case 4:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateCurtainButtons(newDevice);
                                    }
                                });
                                break;
                            case 8:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateTimerIcon(newDevice.getSocketStates().isHasTimer() || (newDevice.getDeviceType() == -46 && newDevice.getSocketState2().isHasTimer()), dragEnabled);
                                    }
                                });
                                break;
                            case 20:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindCurtainCountdown(newDevice, holder, true);
                                    }
                                });
                                break;
                            case 16: {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateOnlineState(newDevice, dragEnabled);
                                        holder.bindDeviceIcon(newDevice);
                                    }
                                });
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        };
        // These three registrations match the three removals at the top of this method.
        newDevice.addOnPropertyChangedCallback(callback);
        newDevice.getSocketStates().addOnPropertyChangedCallback(callback);
        newDevice.getSocketStates().getCountdownTask().addOnPropertyChangedCallback(callback);
        holder.setDevice(newDevice);
        holder.setPropertyCallback(callback);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.d(logTag, "onItemMove---fromPosition:" + fromPosition + ", toPosition:" + toPosition);
        //开始位置小于结束位置，开始位置向下移动到结束位置
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(devices, i, i + 1);
            }
        }
        //开始位置大于结束位置，开始位置向上移动到结束位置
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(devices, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        WifiDevice device = devices.get(position);
        int type;
        switch (device.getDeviceEnum()) {
            case LIGHT:
                type = 1;
                break;
            case SOCKET:
                type = 0;
                break;
            case BELL:
                type = 2;
                break;
            case CURTAIN:
                type = 3;
                break;
            default:
                type = super.getItemViewType(position);
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SocketHolder) {
            bindSocketHolder((SocketHolder) holder, position);
        } else if (holder instanceof LightHolder) {
            bindLightHolder((LightHolder) holder, position);
        } else if (holder instanceof BellHolder) {
            bindBellHolder((BellHolder) holder, position);
        } else if (holder instanceof CurtainHolder) {
            bindCurtainHolder((CurtainHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        dialogHelper = new DialogHelperImpl();
        context = parent.getContext();
        switch (viewType) {
            case 0:
                View socketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
                holder = new SocketHolder(socketView);
                break;
            case 1:
                View lightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light, parent, false);
                holder = new LightHolder(lightView);
                break;
            case 2:
                View bellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bell, parent, false);
                holder = new BellHolder(bellView);
                break;
            case 3:
                View curtainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_curtain, parent, false);
                holder = new CurtainHolder(curtainView);
                break;
            default:
                break;
        }
        return holder;
    }
}
