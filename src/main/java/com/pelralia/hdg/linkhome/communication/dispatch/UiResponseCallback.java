/*
 * Moves response callbacks to the main thread: each ResponseDispatcher callback is posted to a
 * lazily created main-looper Handler, which then calls the matching abstract UI method.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * UiResponseCallback implements {@link com.pelralia.hdg.linkhome.communication.dispatch.ResponseDispatcher.ResponseCallback}
 * <p>
 * The methods {@link #onUiResponded(boolean, byte[])} and {@link #onUiTimeout()} run on Ui thread
 */
public abstract class UiResponseCallback implements ResponseDispatcher.ResponseCallback {

    static Handler handlerInstance;

    /**
     * Double-checked creation builds the handler once even when several threads make the first
     * call.
     */
    private static Handler getUiHandler() {
        if (handlerInstance == null) {
            synchronized (UiResponseCallback.class) {
                if (handlerInstance == null) {
                    handlerInstance = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handlerInstance;
    }

    @Override
    public void onResponded(final boolean isLocal, final byte[] content) {
        // The same content array is passed on later, so changes made to it after this returns are
        // seen by onUiResponded.
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onUiResponded(isLocal, content);
            }
        });
    }

    @Override
    public void onTimeout() {
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                onUiTimeout();
            }
        });
    }

    public abstract void onUiResponded(boolean isLocal, byte[] content);

    public abstract void onUiTimeout();
}
