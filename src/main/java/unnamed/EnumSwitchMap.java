/*
 * Maps each IntEncoding constant's ordinal to case numbers 1 to 3 for switch statements; each
 * assignment has its own try, so a constant missing at run time is skipped and its slot stays 0.
 */
package unnamed;

public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$unnamed$IntEncoding = new int[IntEncoding.values().length];

    static {
        try {
            $SwitchMap$unnamed$IntEncoding[IntEncoding.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$IntEncoding[IntEncoding.SIGNED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$unnamed$IntEncoding[IntEncoding.FIXED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
