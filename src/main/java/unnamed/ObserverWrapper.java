/*
 * Tracks whether one observer of a LiveData is active and keeps the LiveData's active-observer
 * count in step. Subclasses decide activity through shouldBeActive.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public abstract class ObserverWrapper {
  public final LiveData mLiveData;
  public final ChangeListener mObserver;

  /**
   * Starts at -1, the version an observer holds before it has received any value.
   */
  public int lastVersion = -1;
  public boolean active;

  public ObserverWrapper(LiveData liveData, ChangeListener observer) {
    mLiveData = liveData;
    mObserver = observer;
  }

  public abstract boolean shouldBeActive();

  public boolean isAttachedTo(ObserverOwner owner) {
    return false;
  }

  public final void setActive(boolean shouldBeActive) {
    // Repeated calls with the same state return here, so the counter changes by exactly one per
    // real transition.
    if (this.active == shouldBeActive) return;
    this.active = shouldBeActive;
    final int counter = active ? 1 : -1;
    mLiveData.changeActiveCounter(counter);
    if (active) {
      // An observer that becomes active is sent the current value at once.
      mLiveData.dispatchingValue(this);
    }
  }

  public void onActive() {
  }
}
