/*
 * Routes events to named listeners grouped by the exact class name of the event they registered
 * for, held in nested concurrent maps. sendEvent delivers synchronously on the calling thread,
 * while sendEventOnMainThread posts the same delivery to the main looper. An rpcEvent that reports
 * an error also goes to listeners registered for rpcEvent, ahead of those for its own class.
 */
package com.fenvevo.merchant.legacyEvents;

import android.os.Handler;
import android.os.Looper;

import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EventDispatcher<CLASS_EVENT extends kcEvent> {
    /**
     * Handler() binds to the looper of the thread that first initializes this class; getHandler
     * hands it out for callers to post work on.
     */
    private static Handler sHandler = new Handler();
    /**
     * The outer key is an event class name and the inner key a listener name; re-adding a name for
     * the same class replaces the earlier listener.
     */
    protected ConcurrentHashMap<String, ConcurrentHashMap<String, kcEventListener>>
            mListeners = new ConcurrentHashMap<>();

    private final String TAG = "kcEventDispatcher";

    public static Handler getHandler() {
        return sHandler;
    }

    protected void sendEventOnMainThread(final CLASS_EVENT event) {
        // Returns before any listener runs; delivery happens later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendEvent(event);
            }
        });
    }

    public void sendEvent(CLASS_EVENT event) {
        new StringBuilder().append("sendEvent() ").append(event);

        if (event == null) {
            return;
        }

        final int maxlevel;
        if ((event instanceof rpcEvent) && ((rpcEvent) event).isError()) {
            // errors also reach the listeners registered for rpcEvent
            maxlevel = 2; // 2 levels: the first level is the event's own class, the second one is rpcEvent
        } else {
            maxlevel = 1; // 1 level, only the event's own class
        }

        // Counting down from maxlevel: with 2, curLevel becomes 1 and selects rpcEvent, then 0
        // selects the event's own class; with 1, only the event's own class is used.
        int curLevel = maxlevel;
        while (--curLevel >= 0) {
            Class eventClass = event.getClass();
            if (curLevel == 0) {
                eventClass = event.getClass();
            } else {
                eventClass = rpcEvent.class;
            }
            ConcurrentHashMap<String, kcEventListener> eventListeners = mListeners.get(eventClass.getName());
            if (eventListeners == null) {
                //nobody listens to this event, continue processing
                continue;
            }

            for (Map.Entry<String, kcEventListener> evlistener : eventListeners.entrySet()) {

                kcEventListener listener = evlistener.getValue();
                if (listener != null) {
                    listener.onEvent(event);
                }
            }
        }
    }

    public void addListener(String listenerName, kcEventListener listener, Class CLASS_EVENT) {
        String eventClassName = CLASS_EVENT.getName();
        if (!mListeners.containsKey(eventClassName)) {
            ConcurrentHashMap<String, kcEventListener> lListeners = new ConcurrentHashMap<>();
            mListeners.put(eventClassName, lListeners);
        }

        ConcurrentHashMap<String, kcEventListener> lListeners = mListeners.get(eventClassName);
        lListeners.put(listenerName, listener);
    }

    public void rmvListener(String listenerName, Class CLASS_EVENT) {
        String eventClassName = CLASS_EVENT.getName();
        if (mListeners.containsKey(eventClassName)) {
            ConcurrentHashMap<String, kcEventListener> lListeners = mListeners.get(eventClassName);
            lListeners.remove(listenerName);
        }
    }

    /**
     * Removes the name from every class's map; emptied inner maps stay in mListeners.
     */
    public void rmvListener(String listenerName) {
        for (Map.Entry<String, ConcurrentHashMap<String, kcEventListener>> entry : mListeners.entrySet()) {
            ConcurrentHashMap<String, kcEventListener> eventList = entry.getValue();
            if (eventList != null && eventList.containsKey(listenerName)) {
                new StringBuilder().append("Removing ").append(listenerName).append("...");
                eventList.remove(listenerName);
            }
        }
    }

    public void clearListeners() {
        mListeners.clear();
    }

    /**
     * Only onEvent is called by the dispatcher; it receives the base kcEvent type, so listeners
     * cast to the concrete event.
     */
    public interface kcEventListener {
        void registerListeners();

        void unRegisterListeners();

        void onEvent(kcEvent event);

    }
}
