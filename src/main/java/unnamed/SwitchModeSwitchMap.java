/*
 * Holds a lookup from SwipeDirection ordinals to case numbers 1 to 4 for switch statements. Each
 * entry has its own NoSuchFieldError guard, so a constant missing at run time leaves its slot at 0
 * instead of failing class setup.
 */
package unnamed;

// Maps SwipeDirection constants to switch case indexes.
public abstract class SwitchModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$SwipeDirection;

    static {
        int[] map = new int[SwipeDirection.values().length];
        try {
            map[SwipeDirection.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SwipeDirection.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SwipeDirection.HORIZONTAL_DESTRUCTIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SwipeDirection.VERTICAL_DESTRUCTIVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$SwipeDirection = map;
    }
}
