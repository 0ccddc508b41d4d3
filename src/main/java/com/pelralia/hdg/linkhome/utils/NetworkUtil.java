/*
 * Static helpers that ask Android system services, through BaseApplication's context or a
 * passed-in one, about connectivity, Wi-Fi identity, the app version and the time zone offset,
 * plus one that builds a resource Uri. No fields are kept, so every call asks the system afresh.
 */
package com.pelralia.hdg.linkhome.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelralia.hdg.linkhome.app.BaseApplication;

import java.util.TimeZone;

public class NetworkUtil {

    /**
     * Joins the resource scheme with the resource's package, type and entry names, so a drawable
     * named logo ends in package/drawable/logo; an unknown resId makes the Resources lookups
     * throw.
     */
    public static Uri getResourceUri(Context context, int resId){
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getResources().getResourcePackageName(resId) + "/"
                + context.getResources().getResourceTypeName(resId) + "/"
                + context.getResources().getResourceEntryName(resId));
    }

    public static boolean isNetworkConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.
                getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo is null when there is no default network, and the check below turns
        // that into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 从context 获取是否有可用的网络
     * @param context 系统传下来的context
     * @return 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        // Unlike isNetworkConnected, an available network that is not yet connected counts here.
        return (networkinfo != null && networkinfo.isAvailable());
    }

    public static String getAppVersionName() {
        // Returned unchanged when the app's own package can't be looked up.
        String versionName = "undefined version name";
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getContext().getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return versionName;
    }

    public static boolean isWifiConnected() {

        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else {
            boolean availableAndConnected = info.isAvailable() && info.isConnected();
            // True only for an active network that is available, connected and of Wi-Fi type, so
            // mobile data gives false.
            return availableAndConnected && (info.getType() == ConnectivityManager.TYPE_WIFI);
        }
    }

    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wi = wifiManager.getConnectionInfo();
            if (wi != null) {
                String ssid = wi.getSSID();
                // Strips one pair of surrounding double quotes, so a quoted Home becomes Home;
                // values of two characters or fewer, or without both quotes, are returned
                // unchanged.
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }

        // Empty string when the Wi-Fi service or its connection info is missing.
        return "";
    }

    public static String getWifiBssid() {
        WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wi = wifiManager.getConnectionInfo();
            if (wi != null) {
                return wi.getBSSID();
            }
        }

        return "";
    }


    public static int getTimeZoneOffsetMinutes() {
        TimeZone timeZone = TimeZone.getDefault();
        System.out.println("时区："+timeZone.getRawOffset());
        // The raw offset leaves out daylight saving, so a zone at UTC+08:00 gives 28800000 / 1000
        // / 60 = 480 minutes, and zones west of UTC give negative values.
        return timeZone.getRawOffset()/1000/60;
    }

}
