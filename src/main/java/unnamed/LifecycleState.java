package unnamed;

/**
 * Lifecycle states from DESTROYED up to RESUMED; isAtLeast compares ordinals, so
 * STARTED.isAtLeast(CREATED) is true.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    public final boolean isAtLeast(LifecycleState state) {
        state.getClass();
        return compareTo(state) >= 0;
    }
}
