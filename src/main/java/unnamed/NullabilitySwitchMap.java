/*
 * Fixed table mapping each Nullability ordinal to a small case number: NULLABLE gives 1, NOT_NULL
 * gives 2, and any other constant gives 0. The catches keep the table usable if a constant is
 * missing.
 */
package unnamed;

public abstract class NullabilitySwitchMap {
    public static final int[] $SwitchMap$unnamed$Nullability;

    static {
        int[] is = new int[Nullability.values().length];
        try {
            is[Nullability.NULLABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Nullability.NOT_NULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Nullability = is;
    }
}
