/*
 * Maps each ImpressionMode ordinal to a fixed case number: DIRECT to 1, IMPRESSION_SERVICE to 2,
 * NONE to 3, with any other slot staying 0.
 */
package unnamed;

// Ordinal-to-case table for switches over ImpressionMode.
public abstract class DirectModeMap {
    /**
     * Sized from values(), so every ordinal indexes in bounds.
     */
    public static final int[] $SwitchMap$unnamed$ImpressionMode = new int[ImpressionMode.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError, is skipped, and leaves its slot 0 without stopping the others.
        try {
            $SwitchMap$unnamed$ImpressionMode[ImpressionMode.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ImpressionMode[ImpressionMode.IMPRESSION_SERVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ImpressionMode[ImpressionMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
