// Stand-in for the SmartLink SDK's com.hiflying.smartlink.ISmartLinker (the SDK is not served).
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void setTimeoutPeriod(int timeoutPeriod);

    void start(Context context, String password, String... ssid) throws Exception;

    void stop();
}
