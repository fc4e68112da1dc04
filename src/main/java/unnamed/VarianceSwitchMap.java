/*
 * Maps each Variance ordinal to a case number (IN 1, INVARIANT 2, OUT 3, any other constant 0) in
 * a table built once when the class loads.
 */
package unnamed;

/**
 * Switch case index for each {@link Variance} ordinal.
 */
public abstract class VarianceSwitchMap {
    public static final int[] CASE_INDEX;

    static {
        int[] indexes = new int[Variance.values().length];
        try {
            indexes[Variance.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[Variance.INVARIANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[Variance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        CASE_INDEX = indexes;
    }
}
