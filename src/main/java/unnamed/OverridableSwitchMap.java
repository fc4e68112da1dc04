/*
 * Maps OverrideResult ordinals to switch case numbers: OVERRIDABLE gives 1, and every other
 * constant stays 0.
 */
package unnamed;

public abstract class OverridableSwitchMap {
    public static final int[] $SwitchMap$unnamed$OverrideResult;

    static {
        int[] mapping = new int[OverrideResult.values().length];
        try {
            mapping[OverrideResult.OVERRIDABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OverrideResult = mapping;
    }
}
