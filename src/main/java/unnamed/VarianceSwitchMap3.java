/*
 * Lookup table indexed by TypeVariance ordinal that gives 1, 2 or 3 for INVARIANT, IN_VARIANCE and
 * OUT_VARIANCE and 0 for any other value. A constant missing at runtime is skipped instead of
 * failing class loading.
 */
package unnamed;

public abstract class VarianceSwitchMap3 {
    public static final int[] $SwitchMap$unnamed$TypeVariance;

    static {
        int[] ordinals = new int[TypeVariance.values().length];
        try {
            ordinals[TypeVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TypeVariance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TypeVariance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$TypeVariance = ordinals;
    }
}
