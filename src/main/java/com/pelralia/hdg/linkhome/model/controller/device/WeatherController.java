/*
 * Resolves sunrise and sunset times for a device from the first available of three location
 * sources, with the shared LocationInfo singleton as the fallback.
 */
package com.pelralia.hdg.linkhome.model.controller.device;

import com.pelralia.hdg.linkhome.model.netbean.LocationInfo;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

/**
 * 天气控制器
 */
public class WeatherController {

    private static WeatherController instance;

    public static WeatherController getInstance() {
        if (instance == null) {
            instance = new WeatherController();
        }
        return instance;
    }

    /** 获取日出时间，优先级：定位信息 > 网络天气 > 全局定位信息 */
    public long getSunrise(WifiDevice wifiDevice) {
        // The global value is read first and kept only when the device has neither location info
        // nor a net location; e.g. with only a net location set, its sunrise wins. A null device
        // throws on the first check.
        long sunrise = LocationInfo.getInstance().getSunrise();
        if (wifiDevice.getLocationInfo() != null) {
            sunrise = wifiDevice.getLocationInfo().getSunrise();
        } else if (wifiDevice.getNetLocation() != null) {
            sunrise = wifiDevice.getNetLocation().getSunrise();
        }
        return sunrise;
    }

    /** 获取日落时间，优先级：定位信息 > 网络天气 > 全局定位信息 */
    public long getSunset(WifiDevice wifiDevice) {
        // Same fallback order as getSunrise.
        long sunset = LocationInfo.getInstance().getSunset();
        if (wifiDevice.getLocationInfo() != null) {
            sunset = wifiDevice.getLocationInfo().getSunset();
        } else if (wifiDevice.getNetLocation() != null) {
            sunset = wifiDevice.getNetLocation().getSunset();
        }
        return sunset;
    }
}
