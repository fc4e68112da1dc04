/*
 * Forwards lifecycle notifications to each Callback in listeners: onEvent calls handleEvent on
 * each one and onCleared calls cleared, in list order. kind selects a switch branch, but every
 * branch runs the same loop, so the outcome does not depend on kind. listeners must be assigned
 * before either method is called.
 */
package unnamed;

import java.util.ArrayList;

public final class LifecycleDispatcher implements Lifecycle {
    public static LifecycleDispatcher startInstance;
    public static LifecycleDispatcher stopInstance;
    public static LifecycleDispatcher pauseInstance;
    public static LifecycleDispatcher resumeInstance;
    public static LifecycleDispatcher resetInstance;
    public static LifecycleDispatcher disposeInstance;
    public final int kind;
    /**
     * Raw list whose elements are cast to Callback only when dispatched, so an element of another
     * type throws ClassCastException at that point.
     */
    public ArrayList listeners;

    public LifecycleDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEvent(Event2 dataEvent) {
        switch (kind) {
            case 0 -> {
                // dataEvent is not passed on, because handleEvent takes no arguments. An empty
                // list dispatches nothing, and an exception from one listener stops the remaining
                // ones.
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).handleEvent();
            }
            case 1 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).handleEvent();
            }
            case 2 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).handleEvent();
            }
            case 3 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).handleEvent();
            }
            case 4 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).handleEvent();
            }
            default -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).handleEvent();
            }
        }
    }

    @Override
    public void onCleared() {
        switch (kind) {
            case 0 -> {
                // Same loop as onEvent, but it calls cleared on each listener in list order.
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).cleared();
            }
            case 1 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).cleared();
            }
            case 2 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).cleared();
            }
            case 3 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).cleared();
            }
            case 4 -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).cleared();
            }
            default -> {
                for (var j = 0; j < listeners.size(); ++j) ((Callback) this.listeners.get(j)).cleared();
            }
        }
    }
}
