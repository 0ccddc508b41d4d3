/*
 * Receives the maximum-on duration, converted to seconds, when the dialog confirms.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog.maxOn;

public interface MaxOnListener {

    void onMaxOnSelected(int seconds);
}
