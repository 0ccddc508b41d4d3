/*
 * Sends light-specific commands for a WifiDevice through MessageRouter, each built by a
 * LightCommand factory method, and schedules the start-up queries for a light. initLightState puts
 * four queries on the device's own queue. It also starts a separate alarm-model lookup through
 * LightNetController that writes into the device's light states, then resumes the queue. The other
 * methods are one-shot sends: the shorter overloads pass a null callback, and the boolean ones
 * return the router's result, or false when their guard rejects the device.
 */
package com.pelralia.hdg.linkhome.model.controller.device;

import com.pelralia.hdg.linkhome.communication.protocol.command.LightCommand;
import com.pelralia.hdg.linkhome.communication.dispatch.MessageRouter;
import com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher;
import com.pelralia.hdg.linkhome.communication.queue.QueuedCommand;
import com.pelralia.hdg.linkhome.model.controller.light.LightNetController;
import com.pelralia.hdg.linkhome.model.netbean.AlarmModelBean;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * DeviceBehavior 的扩展方法
 */
public class LightBehavior extends DeviceBehavior {

    public static LightBehavior instance;
    public static final String TAG = LightBehavior.class.getSimpleName();

    /**
     * Lazily created shared instance; the first call builds it and later calls return the same
     * object.
     */
    public static LightBehavior getInstance() {
        if (instance == null) {
            instance = new LightBehavior();
        }
        return instance;
    }

    /* ──────────────────────────────────────────
     *  灯设备初始化
     * ────────────────────────────────────────── */

    public void initLightState(final WifiDevice wifiDevice) {
        // Non-light devices return here before anything is enqueued or resumed, so their queue is
        // left untouched.
        if (!wifiDevice.isLight()) return;

        // Queries are enqueued as state, firmware, timer, location; each execute() returns the
        // send result of the query it wraps, and this first one calls through getInstance() rather
        // than this object.
        wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(86, false, "灯信息", 1) {
            @Override
            public boolean execute() {
                return LightBehavior.getInstance().queryLightState(wifiDevice);
            }
        });

        wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(98, false, "灯固件", 1) {
            @Override
            public boolean execute() {
                // The firmware, timer and location queries are inherited from DeviceBehavior and
                // are called on this instance.
                return LightBehavior.this.queryFirmwareInfo(wifiDevice, null);
            }
        });

        wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(5, false, "灯定时", 1) {
            @Override
            public boolean execute() {
                return LightBehavior.this.queryDeviceTimer(wifiDevice, false, 1, null);
            }
        });

        wifiDevice.getDeviceQueue().enqueue(new QueuedCommand(16, false, "灯位置", 1) {
            @Override
            public boolean execute() {
                return LightBehavior.this.queryDeviceLocation(wifiDevice);
            }
        });

        // 查询LED定时模式是否开启
        LightNetController.getInstance().getLightAlarmModel(wifiDevice, new ResourceSubscriber<AlarmModelBean>() {
            @Override
            public void onNext(AlarmModelBean alarmModelBean) {
                // Only an onOff value of exactly 1 turns the alarm model on; 0 or any other value
                // turns it off.
                wifiDevice.getLightStates().setAlarmModelOn(alarmModelBean.getOnOff() == 1);
            }

            // A failed lookup is swallowed, leaving the previous alarm-model flag unchanged.
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });

        // Resume comes after all four enqueues; the alarm lookup above runs outside this queue and
        // is not ordered with it.
        wifiDevice.getDeviceQueue().resume();
    }

    /* ──────────────────────────────────────────
     *  灯操作方法
     * ────────────────────────────────────────── */

    public boolean queryLightState(WifiDevice wifiDevice) {
        // A null or offline device yields false without building a command.
        if (wifiDevice == null || !wifiDevice.isOnline()) return false;
        return MessageRouter.sendViaAnyChannel(
                wifiDevice,
                LightCommand.queryLightStatus(wifiDevice),
                3000L,
                null
        );
    }

    public boolean setBackLightState(WifiDevice wifiDevice, boolean state) {
        // Same send as the three-argument overload, with no response callback.
        return setBackLightState(wifiDevice, state, null);
    }

    /**
     * No guard runs first; setLightReverse goes out over any channel and the router's result is
     * returned as is.
     */
    public boolean setBackLightState(WifiDevice wifiDevice, boolean state, ResponseDispatcher.ResponseCallback callback) {
        return MessageRouter.sendViaAnyChannel(
                wifiDevice,
                LightCommand.setLightReverse(wifiDevice, state),
                3000L,
                callback
        );
    }

    /**
     * Sends the queryLightSchedule command over TCP and discards the router's result; a null
     * device is skipped.
     */
    public void resetMcu(WifiDevice wifiDevice) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.queryLightSchedule(wifiDevice),
                    3000L,
                    null
            );
        }
    }

    /**
     * Passes delay to LightCommand.setLightDelay and sends it over TCP; like the other void
     * setters it ignores whether the send succeeded.
     */
    public void setLux(WifiDevice wifiDevice, int delay) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightDelay(wifiDevice, delay),
                    3000L,
                    null
            );
        }
    }

    /**
     * hue goes to setLightHue unchanged, with no range check here.
     */
    public void setDusk(WifiDevice wifiDevice, int hue) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightHue(wifiDevice, hue),
                    3000L,
                    null
            );
        }
    }

    /**
     * saturation is forwarded to setLightSaturation with no range check.
     */
    public void setSensitivity(WifiDevice wifiDevice, int saturation) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightSaturation(wifiDevice, saturation),
                    3000L,
                    null
            );
        }
    }

    /**
     * r, g and b go out as separate ints, e.g. 255, 128, 0, with no clamping here.
     */
    public void setRgb(WifiDevice wifiDevice, int r, int g, int b) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightRgb(wifiDevice, r, g, b),
                    3000L,
                    null
            );
        }
    }

    public boolean setBrightness(WifiDevice wifiDevice, int brightness) {
        return setBrightness(wifiDevice, brightness, null);
    }

    /**
     * brightness feeds setLightEffect; a null device gives false, otherwise the TCP send result,
     * with the callback handed to the router.
     */
    public boolean setBrightness(WifiDevice wifiDevice, int brightness, ResponseDispatcher.ResponseCallback callback) {
        if (wifiDevice == null) return false;
        return MessageRouter.sendViaTcp(
                wifiDevice,
                LightCommand.setLightEffect(wifiDevice, brightness),
                3000L,
                callback
        );
    }

    public boolean setSensorEvent(WifiDevice wifiDevice, int fade) {
        return setSensorEvent(wifiDevice, fade, null);
    }

    /**
     * fade feeds setLightFade, with the same null guard and TCP send as setBrightness.
     */
    public boolean setSensorEvent(WifiDevice wifiDevice, int fade, ResponseDispatcher.ResponseCallback callback) {
        if (wifiDevice == null) return false;
        return MessageRouter.sendViaTcp(
                wifiDevice,
                LightCommand.setLightFade(wifiDevice, fade),
                3000L,
                callback
        );
    }

    public boolean setModel(WifiDevice wifiDevice, int model) {
        return setModel(wifiDevice, model, null);
    }

    /**
     * model feeds setLightDim; this is the only send here passing 5000L rather than 3000L to the
     * router.
     */
    public boolean setModel(WifiDevice wifiDevice, int model, ResponseDispatcher.ResponseCallback callback) {
        if (wifiDevice == null) return false;
        return MessageRouter.sendViaTcp(
                wifiDevice,
                LightCommand.setLightDim(wifiDevice, model),
                5000L,
                callback
        );
    }

    public boolean setCCT(WifiDevice wifiDevice, int cct) {
        return setCCT(wifiDevice, cct, null);
    }

    /**
     * cct feeds setLightBrightness over TCP.
     */
    public boolean setCCT(WifiDevice wifiDevice, int cct, ResponseDispatcher.ResponseCallback callback) {
        if (wifiDevice == null) return false;
        return MessageRouter.sendViaTcp(
                wifiDevice,
                LightCommand.setLightBrightness(wifiDevice, cct),
                3000L,
                callback
        );
    }

    /**
     * duration feeds setLightTimer over TCP; the result is discarded.
     */
    public void setDuration(WifiDevice wifiDevice, int duration) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightTimer(wifiDevice, duration),
                    3000L,
                    null
            );
        }
    }

    /**
     * autoMode feeds setLightAutoMode; unlike the TCP setters this also requires the device to be
     * online, and it may use any channel.
     */
    public void setDimModel(WifiDevice wifiDevice, boolean autoMode) {
        if (wifiDevice != null && wifiDevice.isOnline()) {
            MessageRouter.sendViaAnyChannel(
                    wifiDevice,
                    LightCommand.setLightAutoMode(wifiDevice, autoMode),
                    3000L,
                    null
            );
        }
    }

    public boolean setPanicOn(WifiDevice wifiDevice, boolean nightMode) {
        return setPanicOn(wifiDevice, nightMode, null);
    }

    /**
     * nightMode feeds setLightNightMode; a null or offline device returns false before sending.
     */
    public boolean setPanicOn(WifiDevice wifiDevice, boolean nightMode, ResponseDispatcher.ResponseCallback callback) {
        if (wifiDevice == null || !wifiDevice.isOnline()) return false;
        return MessageRouter.sendViaAnyChannel(
                wifiDevice,
                LightCommand.setLightNightMode(wifiDevice, nightMode),
                3000L,
                callback
        );
    }

    /**
     * flash feeds setLightFlash over any channel, with no guard and the result discarded.
     */
    public void setLightState(WifiDevice wifiDevice, boolean flash) {
        MessageRouter.sendViaAnyChannel(
                wifiDevice,
                LightCommand.setLightFlash(wifiDevice, flash),
                3000L,
                null
        );
    }

    /**
     * Both values go into one setLightColorTemp command, so colour temperature and brightness
     * change in a single send.
     */
    public void setCTTAndBrightness(WifiDevice wifiDevice, int colorTemperature, int brightness) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightColorTemp(wifiDevice, colorTemperature, brightness),
                    3000L,
                    null
            );
        }
    }

    /**
     * speed feeds setLightSpeed over TCP.
     */
    public void setDimBrightness(WifiDevice wifiDevice, int speed) {
        if (wifiDevice != null) {
            MessageRouter.sendViaTcp(
                    wifiDevice,
                    LightCommand.setLightSpeed(wifiDevice, speed),
                    3000L,
                    null
            );
        }
    }

    public boolean setTestFunction(WifiDevice wifiDevice, boolean power) {
        return setTestFunction(wifiDevice, power, null);
    }

    /**
     * power feeds setLightPower, with the same online guard and channel choice as setPanicOn.
     */
    public boolean setTestFunction(WifiDevice wifiDevice, boolean power, ResponseDispatcher.ResponseCallback callback) {
        if (wifiDevice == null || !wifiDevice.isOnline()) return false;
        return MessageRouter.sendViaAnyChannel(
                wifiDevice,
                LightCommand.setLightPower(wifiDevice, power),
                3000L,
                callback
        );
    }
}
