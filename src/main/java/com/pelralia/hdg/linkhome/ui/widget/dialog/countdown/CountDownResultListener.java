/*
 * Receives a confirmed countdown length in seconds plus the up/down choice.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.countdown;

public interface CountDownResultListener {

    void onCountDownResult(boolean ifUpDownPositive,long seconds);
}
