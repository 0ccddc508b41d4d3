/*
 * Single hook that a group task calls once its device round is done.
 */
package com.pelralia.hdg.linkhome.communication.group;

public interface GroupCallback {
    void onFinished();
}
