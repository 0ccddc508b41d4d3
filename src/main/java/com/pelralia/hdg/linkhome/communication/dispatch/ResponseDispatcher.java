/*
 * Matches incoming responses to pending request callbacks and fires a timeout when no response
 * comes in time. There is one dispatcher per key string, and each has its own looper thread that
 * runs the timeout tasks. registerRequest derives an id from the connection id and bytes, stores
 * the callback and may post a delayed timeout. dispatchResponse derives an id from a response and,
 * on a match, removes the callback and its timeout. Both maps are guarded by the instance lock,
 * and whichever of response or timeout removes the callback first decides the single method it
 * receives.
 */
package com.pelralia.hdg.linkhome.communication.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import com.pelralia.hdg.linkhome.communication.mac.MacAddressParser;

import java.util.HashMap;
import java.util.Map;

public class ResponseDispatcher {
    private static final String TAG = ResponseDispatcher.class.getSimpleName();
    private static final String HANDLER_THREAD_NAME = ResponseDispatcher.class.getCanonicalName() + ".HANDLER_THREAD_NAME";
    public static final String WIFI_COMMAND_CONCERNED = ResponseDispatcher.class.getCanonicalName() + ".WIFI_COMMAND_CONCERNED";
    public static final String SERVER_COMMAND_CONCERNED = ResponseDispatcher.class.getCanonicalName() + ".SERVER_COMMAND_CONCERNED";
    /**
     * Maps each key to its dispatcher. Entries are never removed, so every key ever requested
     * keeps its dispatcher and thread.
     */
    private static Map<String, ResponseDispatcher> instances = new HashMap<>();

    private final String key;
    private final Handler handler;

    private final Map<Long, ResponseCallback> pendingCallbacks;
    private final Map<Long, Runnable> timeoutTasks;

    public static synchronized ResponseDispatcher getInstance(String key) {
        ResponseDispatcher instance = instances.get(key);
        if (instance == null) {
            instance = new ResponseDispatcher(key);
            instances.put(key, instance);
        }
        return instance;
    }

    private ResponseDispatcher(String key) {
        HandlerThread handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.key = key;
        pendingCallbacks = new HashMap<>();
        timeoutTasks = new HashMap<>();
    }

    /**
     * A timeout of zero or less schedules nothing, so the callback stays pending until a response
     * or cancelRequest removes it.
     */
    private void scheduleTimeout(final long requestId, long timeoutMs) {
        if (timeoutMs > 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ResponseCallback callback;
                    // Removal happens under the same lock as dispatchResponse, so only one side
                    // can take the callback. The callback then runs after the lock is released, on
                    // this dispatcher's looper thread.
                    synchronized (ResponseDispatcher.this) {
                        timeoutTasks.remove(requestId);
                        callback = pendingCallbacks.remove(requestId);
                    }
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            };
            timeoutTasks.put(requestId, runnable);
            handler.postDelayed(runnable, timeoutMs);
        }
    }

    /**
     * A null callback registers nothing. A derived id of Long.MIN_VALUE means there is no id, so
     * the request is not tracked. A later registration with the same id replaces the stored
     * callback.
     */
    synchronized void registerRequest(long connectionId, byte[] data, long timeoutMs, ResponseCallback callback) {
        if (callback == null) {
            return;
        }
        long requestId = MacAddressParser.readMacAddress(connectionId, data);
        if (requestId != Long.MIN_VALUE) {
            pendingCallbacks.put(requestId, callback);
            scheduleTimeout(requestId, timeoutMs);
        }
    }

    /**
     * Drops the callback without calling either of its methods and cancels its pending timeout.
     */
    synchronized void cancelRequest(long connectionId, byte[] data) {
        long requestId = MacAddressParser.readMacAddress(connectionId, data);
        pendingCallbacks.remove(requestId);
        Runnable task = timeoutTasks.remove(requestId);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * An unknown id is ignored. A matched callback is removed with its timeout cancelled, then
     * invoked once.
     */
    public void dispatchResponse(boolean success, long connectionId, byte[] data) {
        // Registration derives ids with readMacAddress and responses with readMacAddressAlt, so a
        // match depends on both giving the same id for a request and its reply.
        long requestId = MacAddressParser.readMacAddressAlt(connectionId, data);
        if (requestId == Long.MIN_VALUE) {
            return;
        }
        ResponseCallback callback;
        synchronized (this) {
            callback = pendingCallbacks.remove(requestId);
            if (callback != null) {
                Runnable task = timeoutTasks.remove(requestId);
                if (task != null) {
                    handler.removeCallbacks(task);
                }
            }
        }
        // This runs outside the lock on the caller's thread, whereas onTimeout runs on the
        // dispatcher thread.
        if (callback != null) {
            callback.onResponded(success, data);
        }
    }

    public interface ResponseCallback {
        void onResponded(boolean success, byte[] data);

        void onTimeout();
    }
}
