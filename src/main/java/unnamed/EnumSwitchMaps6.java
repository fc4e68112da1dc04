/*
 * Builds lookup tables from enum ordinal to a small case number, used by switches over
 * ButtonVariant and SizeScale; constants not listed keep 0. Each write has its own
 * NoSuchFieldError guard, so a constant missing at run time leaves only its own slot at 0 instead
 * of failing class setup.
 */
package unnamed;

public abstract class EnumSwitchMaps6 {
    public static final int[] $SwitchMap$unnamed$ButtonVariant;
    public static final int[] $SwitchMap$unnamed$SizeScale;

    static {
        int[] iArr = new int[ButtonVariant.values().length];
        try {
            iArr[ButtonVariant.TERTIARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ButtonVariant.CTA.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ButtonVariant.PRIMARY.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[ButtonVariant.SECONDARY.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        $SwitchMap$unnamed$ButtonVariant = iArr;
        int[] iArr2 = new int[SizeScale.values().length];
        try {
            iArr2[SizeScale.GIGA.ordinal()] = 1;
        } catch (NoSuchFieldError e5) {
        }
        try {
            iArr2[SizeScale.KILO.ordinal()] = 2;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$unnamed$SizeScale = iArr2;
    }
}
