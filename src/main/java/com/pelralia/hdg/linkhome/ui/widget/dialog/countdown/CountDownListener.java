/*
 * Receives the chosen countdown length in seconds when a dialog confirms.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.countdown;

public interface CountDownListener {
    void onCountDownSelected(long second);

}
