/*
 * Assigns case numbers by Flexibility ordinal: FLEXIBLE_LOWER_BOUND 1, FLEXIBLE_UPPER_BOUND 2,
 * INFLEXIBLE 3, with any other slot left 0.
 */
package unnamed;

// Ordinal-to-case table for switches over Flexibility.
public abstract class FlexibilityMap {
    public static final int[] $SwitchMap$unnamed$Flexibility;

    static {
        int[] is = new int[Flexibility.values().length];
        // Separate try blocks let a missing constant be skipped without affecting the rest.
        try {
            is[Flexibility.FLEXIBLE_LOWER_BOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Flexibility.FLEXIBLE_UPPER_BOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Flexibility.INFLEXIBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The final field is assigned only after all three entries have been tried.
        $SwitchMap$unnamed$Flexibility = is;
    }
}
