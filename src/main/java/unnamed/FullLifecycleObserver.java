package unnamed;

/** Receives lifecycle callbacks; each callback does nothing by default. */
public interface FullLifecycleObserver extends BaseRowListener {

  /**
   * Implementers override only the callbacks they need; the rest stay no-ops.
   */
  default void onCreate(LifecycleOwner owner) {}

  default void onStart(LifecycleOwner owner) {}

  default void onResume(LifecycleOwner owner) {}

  default void onPause(LifecycleOwner owner) {}

  default void onStop(LifecycleOwner owner) {}

  default void onDestroy(LifecycleOwner owner) {}
}
