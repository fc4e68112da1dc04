/*
 * Handle for one listener registered on a path. dispose() removes that listener from the shared
 * PathObserverRegistry map while holding its lock. When the last listener for a path goes, the map
 * entry is dropped and the watcher is stopped.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class PathObserverDisposable implements Disposable {
   public final String path;
   public final FileChangeListener listener;

   public PathObserverDisposable(String path, FileChangeListener listener) {
      this.path = path;
      this.listener = listener;
   }

   // Unregisters the listener and stops watching the path once no listener is left.
   @Override
   public final void dispose() {
      String path = this.path;
      FileChangeListener listener = this.listener;
      // Uses the registry's shared lock so removal cannot interleave with other changes to the
      // observers map.
      synchronized (PathObserverRegistry.lock) {
         LinkedHashMap observers = PathObserverRegistry.observers;
         PathObserverRegistry registry = (PathObserverRegistry) observers.get(path);
         // The entry is absent once the path was fully released, so a second dispose() does
         // nothing.
         if (registry != null) {
            registry.listeners.remove(listener);
            if (registry.listeners.isEmpty()) {
               observers.remove(path);
               registry.stopWatching();
            }
         }
      }
   }
}
