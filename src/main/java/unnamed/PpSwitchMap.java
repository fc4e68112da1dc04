package unnamed;

/**
 * Maps enum ordinals to switch case numbers. A missing constant's NoSuchFieldError is ignored, so
 * its slot stays 0 and it takes the default case.
 */
public abstract class PpSwitchMap {
    public static final int[] $SwitchMap$unnamed$ParameterKind;

    static {
        int[] kinds = new int[ParameterKind.values().length];
        try {
            kinds[ParameterKind.EXTENSION_RECEIVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[ParameterKind.INSTANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            kinds[ParameterKind.VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ParameterKind = kinds;
    }
}
