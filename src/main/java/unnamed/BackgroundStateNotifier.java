/*
 * Fans one background-state callback out to the registered apps. Each pass holds the shared
 * AppInstance lock and skips apps whose backgroundListenersEnabled flag is off. For each listener
 * of an enabled app, it triggers a publish on that listener's owning app, but only when the new
 * state is foreground.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.internal.BackgroundDetector;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Passes background state changes on to each app's listeners; only a return to the foreground triggers a publish. */
public final class BackgroundStateNotifier implements BackgroundDetector.BackgroundStateChangeListener {
  public static final AtomicReference pendingReference = new AtomicReference<>();

  @Override
  public void onBackgroundStateChanged(boolean background) {
    synchronized (AppInstance.LOCK) {
      // Iterates over a copy of the instance map's values, so apps added or removed during the
      // loop do not disturb it.
      for (AppInstance app : new ArrayList<>(AppInstance.INSTANCES.values())) {
        if (app.backgroundListenersEnabled.get()) {
          Log.d("FirebaseApp", "Notifying background state change listeners.");
          for (AppBackgroundListener callback : (CopyOnWriteArrayList<AppBackgroundListener>) app.backgroundStateListeners) {
            AppInstance owner = callback.app;
            // The check sits inside the listener loop, so an owner with three listeners gets three
            // triggerPublish calls on a single foreground change.
            if (!background) {
              ((Publisher) owner.lazyPublisher.get()).triggerPublish();
            }
          }
        }
      }
    }
  }
}
