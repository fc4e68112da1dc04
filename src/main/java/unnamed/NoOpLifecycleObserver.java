/*
 * Lifecycle listener whose start, stop and destroy callbacks all do nothing.
 */
package unnamed;

public final class NoOpLifecycleObserver implements LifecycleListener {
  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
  }
}
