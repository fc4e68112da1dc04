/*
 * Builds a table that maps WriteMode ordinals to the case numbers 1 to 4 used by switches over
 * WriteMode. Each entry is set in its own try, so a constant missing at runtime leaves its slot at
 * 0.
 */
package unnamed;

public abstract class DataTypeSwitchMap {
    /**
     * Sized from the enum itself, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$unnamed$WriteMode = new int[WriteMode.values().length];

    static {
        try {
            $SwitchMap$unnamed$WriteMode[WriteMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$WriteMode[WriteMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$unnamed$WriteMode[WriteMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$unnamed$WriteMode[WriteMode.OBJ.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
