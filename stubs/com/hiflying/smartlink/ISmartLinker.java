package com.hiflying.smartlink;

import android.content.Context;

/**
 * Stand-in for the SmartLink SDK's ISmartLinker, which is not to be had here: a linker that hands
 * the Wi-Fi name and password to devices and tells its listener which joined.
 */
public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void setTimeoutPeriod(int timeoutPeriod);

    void start(Context context, String password, String... ssid) throws Exception;

    void stop();
}
