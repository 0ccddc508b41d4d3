/*
 * Applies a light reply payload to the LightStates of a device held in DeviceCollection, choosing
 * the action by the first byte. Command 116 carries a full status snapshot, while 92, 114, 85, 88
 * and 71 each update one field, and 112 posts an alarm notification on the main thread. An unknown
 * device, missing light state, an unknown command or a short payload changes nothing, and the
 * method returns false on every path.
 */
package com.pelralia.hdg.linkhome.communication.parser;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.LightStates;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.NotificationUtil;
import com.pelralia.hdg.linkhome.utils.StringUtil;

public class LightCommandHandler extends CommandHandler {
    private static final String TAG = LightCommandHandler.class.getSimpleName();
    /**
     * Bound to the main looper, so the alarm notification runs on the UI thread rather than on the
     * caller's thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static boolean handleLightCommand(long mac, byte[] packetContent) {
        if (packetContent == null || packetContent.length < 1) return false;
        WifiDevice device = DeviceCollection.getInstance().getDevice(mac);
        if (device == null) return false;
        LightStates lightStates = device.getLightStates();
        if(lightStates == null) return false;
        switch (packetContent[0]) {
            case 116:
                // After the command byte, bytes 1–6 are r, g, b, ctt, brightness and sensitivity,
                // and bytes 7–8 are the big-endian lux. Bytes 9–18 are minute, seconds, light
                // state, light flag, dusk time, PIR dimming, sensor mode, test, dimming and panic,
                // and an optional backlight byte sits at 19.
                if (packetContent.length >= 19) {
                    int offset = 1;
                    int r = packetContent[offset] & 0xFF;
                    offset++;
                    int g = packetContent[offset] & 0xFF;
                    offset++;
                    int b = packetContent[offset] & 0xFF;
                    offset++;
                    int ctt = packetContent[offset] & 0xFF;
                    offset++;
                    int brightness = packetContent[offset] & 0xFF;
                    offset++;
                    int sensitivity = packetContent[offset] & 0xFF;
                    offset++;
                    // Both bytes are read as unsigned: 0x01,0x2C gives a lux of 300.
                    int luxValue = (packetContent[offset] & 0xFF) << 8 |
                            packetContent[offset + 1] & 0xFF;
                    offset = offset + 2;
                    byte minute = packetContent[offset];
                    offset++;
                    byte seconds = packetContent[offset];
                    offset++;
                    byte lightState = packetContent[offset];
                    offset++;
                    // Any value other than 1 counts as off.
                    boolean isLight = packetContent[offset] == 1;
                    offset++;
                    int duskOnTime = packetContent[offset] & 0xFF;
                    offset++;
                    int pirDimming = packetContent[offset] & 0xFF;
                    offset++;
                    byte sensitivityMode = packetContent[offset];
                    offset++;
                    boolean testFunction = packetContent[offset] == 1;
                    offset++;
                    boolean dimmingFunction = packetContent[offset] == 1;
                    offset++;
                    boolean panicFunction = packetContent[offset] == 1;
                    offset++;
                    boolean isBackLightOn = false;
                    // The backlight byte is read only when the payload is exactly 20 bytes;
                    // shorter or longer payloads leave it false.
                    if(packetContent.length == 20){
                        isBackLightOn = packetContent[offset] == 1;
                    }
                    Log.d(TAG, "device mac:" + NetUtil.formatMac(device.getMacAddressLong())
                            + "\ndevice type:" + StringUtil.toHexByte(device.getDeviceType())
                            + "\n r:" + r + ",g:" + g+"b:"+b
                            +  "\nctt:" + ctt + ", brightness:" + brightness
                    + "\nsensitivity:"+sensitivity+",luxValue:"+luxValue
                    + "\nminute:"+minute+", seconds:"+seconds
                    + "\nlightState:"+lightState+",isLight:"+isLight
                    + "\nduskOnTime:"+duskOnTime+", pirDimming:"+pirDimming
                    + "\nsensitivityMode:"+sensitivityMode+", testFunction:"+testFunction
                    + "\ndimmingFunctionStatus:"+dimmingFunction+",panicFunctionStatus:"+panicFunction);
                    // A dusk time of 0 or above 20 is replaced by 20: 0 becomes 20, 25 becomes 20
                    // and 7 stays 7.
                    int dusk = duskOnTime == 0 || duskOnTime > 20 ? 20 : duskOnTime;
                    // For every device type except -29, a PIR dimming of 0 overrides the dusk time
                    // to 0.
                    if(device.getDeviceType() != -29){
                        if(pirDimming == 0){
                            dusk = 0;
                        }
                    }
                    // Raw states 0, 3 and 4 are stored as state 0 with the raw value kept as the
                    // auto model. Any other value becomes the state itself and leaves the auto
                    // model unchanged.
                    switch (lightState){
                        case 0:case 3:case 4:
                            lightStates.setState(0);
                            lightStates.setAutoModel(lightState);
                            break;
                        default:
                            lightStates.setState(lightState);
                            break;
                    }
                    // The r, g, b and dimming values are only logged; none of them is stored.
                    lightStates.setPanicOn(panicFunction);
                    lightStates.setLight(isLight);
                    lightStates.setBrightness(brightness);
                    lightStates.setLux(luxValue);
                    lightStates.setPirDimming(pirDimming);
                    lightStates.setTestModel(testFunction);
                    lightStates.setCtt(ctt);
                    lightStates.setDusk(dusk);
                    // A minute of 2 and seconds of 30 give 150; both are signed bytes.
                    lightStates.setDurationTime(minute * 60 + seconds);
                    lightStates.setSensitivity(sensitivity);
                    lightStates.setSensorState(sensitivityMode);
                    lightStates.setBackLightOn(isBackLightOn);
                }else {
                    Log.d(TAG,"query light data invalid");
                }
                break;
            // Commands 92 and 114 store a flag that is true only for the value 1.
            case 92:
                if (packetContent.length >= 2) {
                    boolean isPanicON = packetContent[1] == 1;
                    Log.d(TAG,"isPanicON = "+isPanicON);
                    lightStates.setPanicOn(isPanicON);
                }else {
                    Log.d(TAG,"query light state invalid");
                }
                break;
            case 114:
                if (packetContent.length >= 2) {
                    boolean isLight = packetContent[1] == 1;
                    Log.d(TAG,"isLight = "+isLight);
                    lightStates.setLight(isLight);
                }else {
                    Log.d(TAG,"query light state invalid");
                }
                break;
            case 85:
                if(packetContent.length < 2) {
                    Log.d(TAG,"query light model invalid");
                    break;
                }
                byte model = packetContent[1];
                Log.d(TAG,"query light model："+model);
                // This uses the same state mapping as the status snapshot above.
                switch (model){
                    case 0:
                    case 3:
                    case 4:
                        lightStates.setState(0);
                        lightStates.setAutoModel(model);
                        break;
                    // Model 2 falls through to the default, so it clears panic and is also stored
                    // as the state.
                    case 2:
                        lightStates.setPanicOn(false);
                    default:
                        lightStates.setState(model);
                        break;
                }
                break;
            case 88:
                if (packetContent.length >= 2) {
                    // Stored as unsigned, in the range 0–255.
                    lightStates.setSensorState(packetContent[1] & 0xFF);
                }
                break;
            case 71:
                if (packetContent.length >= 2) {
                    int ctt = packetContent[1] & 0xFF;
                    device.getLightStates().setCtt(ctt);
                }
                break;
            case 112:
                // The alarm flag is read here for the log and again when the main-thread task
                // runs, so the notification follows the flag at that later moment.
                Log.d(TAG,"收到警报推送："+device.getLightStates().isAlarmModelOn());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(device.getLightStates().isAlarmModelOn()){
                            NotificationUtil.showNotification(BaseApplication.getInstance(),"alarm model","");
                        }
                    }
                });
                break;
            default:
                break;
        }
        // Callers get false even after a successful update.
        return false;
    }
}
