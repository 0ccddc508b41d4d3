package com.pelralia.hdg.linkhome.communication.bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelralia.hdg.linkhome.communication.callback.CallbackRegistrar;
import com.pelralia.hdg.linkhome.communication.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备事件分发中心，所有的事件都由这个中心分发
 *
 */
public class EventBus {

    private static final String TAG = EventBus.class.getSimpleName();

    /**
     * Created lazily. getInstance is synchronized so that two threads cannot create separate
     * buses.
     */
    private static EventBus instance;

    /**
     * Set when an activity returns to the top of the stack. While it is true, each posted event is
     * also handed to the topmost activity listener. It is cleared only by that top listener in
     * endPendingDispatch.
     */
    private boolean pendingDispatch = false;
    /**
     * Bound to the main looper, so activity listeners are always called on the UI thread.
     */
    private Handler handler;

    /**
     * Used as a stack: the last element is the foreground activity. Every access holds this list's
     * lock.
     */
    private final List<CallbackRegistrar> activityListeners;
    private final List<CallbackRegistrar> eventListeners;

    private EventBus() {
        handler = new Handler(Looper.getMainLooper());
        activityListeners = new ArrayList<>();
        eventListeners = new ArrayList<>();
    }

    public synchronized static EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    /**
     * Pops listeners until "sir" is reached. 直到'sir'前的所有监听器都被清除
     *
     * @param sir the listener to which the activityListeners stack should be popped
     */
    public void popActivityListenersUntil(CallbackRegistrar sir) {
        synchronized (activityListeners) {
            // Does nothing when sir is null or not registered, so an unknown caller cannot empty
            // the stack.
            if (sir != null && activityListeners.contains(sir)) {
                pendingDispatch = true;
                // Walks down from the top and removes every listener above sir, leaving sir in
                // place. For example, [A, B, C] popped until A leaves [A].
                for (int i = activityListeners.size() - 1; i >= 0; i--) {
                    if (activityListeners.get(i).equals(sir)) {
                        break;
                    } else {
                        activityListeners.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Posts the event to the appropriate listeners. 向适当的监听器发出事件
     *
     * @param event
     */
    public void postEvent(final BaseEvent event) {
        Log.i(TAG, event.toString());

        // Event listeners run synchronously on the posting thread, before activity dispatch is
        // queued.
        synchronized (eventListeners) {
            for (int i = 0; i < eventListeners.size(); i++) {
                eventListeners.get(i).register(event);
            }
        }

        // Activity dispatch is deferred to the main thread. The top of the stack is read when the
        // runnable runs, not when the event was posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dispatch the event through the activity stack. 通过分发Event到stack中
                synchronized (activityListeners) {
                    if (pendingDispatch) {
                        int index = activityListeners.size();
                        if (index > 0) {
                            // Only the topmost activity receives the event. Activities below it
                            // get nothing.
                            activityListeners.get(index - 1).register(event);
                        }
                    }
                }
            }
        });
    }

    /**
     * Ends a pending dispatch if the given listener is the top of the activity stack.
     *
     * @param listener the listener that should be the target for dispatch
     */
    public void endPendingDispatch(CallbackRegistrar listener) {
        synchronized (activityListeners) {
            if (listener != null) {
                int index = activityListeners.size();
                // Only the current top listener can clear the flag. A listener lower in the stack
                // that stops leaves dispatch on.
                if (index > 0 && activityListeners.get(index - 1).equals(listener)) {
                    pendingDispatch = false;
                }
            }
        }
    }

    /**
     * Adds a listener to receive activity events.

     * @param callback
     * @return true if the callback was actually added
     */
    public boolean addActivityListener(CallbackRegistrar callback) {
        synchronized (activityListeners) {
            // Duplicate adds are rejected so each activity appears in the stack only once.
            if (activityListeners.contains(callback)) {
                return false;
            }
            activityListeners.add(callback);
            return true;
        }
    }

    /**
     * Removes a listener from the stack.
     *
     * @param callback the listener to remove
     */
    public void removeActivityListener(CallbackRegistrar callback) {
        synchronized (activityListeners) {
            activityListeners.remove(callback);
        }
    }

    public boolean addEventListener(CallbackRegistrar callback) {
        synchronized (eventListeners) {
            if (eventListeners.contains(callback)) {
                return false;
            }
            eventListeners.add(callback);
            return true;
        }
    }

    public void removeEventListener(CallbackRegistrar callback) {
        synchronized (eventListeners) {
            eventListeners.remove(callback);
        }
    }
}
