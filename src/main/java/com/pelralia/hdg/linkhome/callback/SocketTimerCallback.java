package com.pelralia.hdg.linkhome.callback;

import com.pelralia.hdg.linkhome.storage.dao.SocketTimerTask;

/**
 * Reports that a socket timer task was enabled or disabled.
 */
public interface SocketTimerCallback {

    void onTimerStateChanged(SocketTimerTask t, boolean enabled);

}
