/*
 * Builds a table, once at class load, from LifecycleEvent ordinals to switch case numbers:
 * ON_RESUME maps to 1, ON_PAUSE to 2, and every other event stays 0.
 */
package unnamed;

public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        int[] map = new int[LifecycleEvent.values().length];
        // NoSuchFieldError is swallowed, so a missing constant just leaves its slot at 0.
        try {
            map[LifecycleEvent.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LifecycleEvent.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LifecycleEvent = map;
    }
}
