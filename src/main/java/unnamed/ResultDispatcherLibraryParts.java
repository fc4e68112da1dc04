package unnamed;

import java.io.Serializable;

/**
 * Library code that R8 had merged into ResultDispatcher: androidx's ActivityResultRegistry result
 * dispatch. Nothing in the app builds it; like the other library copies in this package it stays
 * out of the build (build/excluded-sources.txt). It delivers a result for a request code to its registered key, or stores it until a callback is
 * registered.
 */
public final class ResultDispatcherLibraryParts implements Runnable {
    public final ActivityResultHost registry;
    public final int requestIndex;
    public final ExportCallback2 result;

    public ResultDispatcherLibraryParts(ActivityResultHost registry, int requestIndex, ExportCallback2 result) {
        this.registry = registry;
        this.requestIndex = requestIndex;
        this.result = result;
    }

    @Override
    public final void run() {
        Serializable value = (Serializable) result.value;
        androidx.activity.result.a registry = this.registry;
        int i = this.requestIndex;
        // An unknown request code drops the result silently.
        String key = (String) registry.a.get(i);
        if (key != null) {
            CallbackEntry entry = (CallbackEntry) registry.e.get(key);
            if (entry != null) {
                ActivityResultCallback callback = entry.callback;
                if (callback != null) {
                    // A callback is called only if the key is still in d and is removed on
                    // delivery; otherwise the result is dropped and not stored.
                    if (registry.d.remove(key)) {
                        callback.onActivityResult(value);
                        return;
                    }
                    return;
                }
            }
            // No active callback, so the value is kept in f for later delivery and any earlier
            // entry in g is removed.
            registry.g.remove(key);
            registry.f.put(key, value);
            return;
        }
    }
}
