package com.hiflying.smartlink;

/**
 * Stand-in for the SmartLink SDK's OnSmartLinkListener, which is not to be had here: told of each
 * device that joined the Wi-Fi, then that the link completed or timed out; called on the main thread.
 */
public interface OnSmartLinkListener {

    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
