/*
 * Receives positive and negative clicks from DialogHelperImpl, each with the dialog's title
 * resource id.
 */
package com.pelralia.hdg.linkhome.dialog;

public interface DialogCallback {
    void onPositiveClick(int i);

    void onNegativeClick(int i);
}
