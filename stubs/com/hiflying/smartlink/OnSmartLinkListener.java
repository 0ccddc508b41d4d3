// Stand-in for the SmartLink SDK's com.hiflying.smartlink.OnSmartLinkListener (the SDK is not
// served). Called on the main thread.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
