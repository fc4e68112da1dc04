/*
 * Maps each PrimitiveType constant's ordinal to a fixed case number from 1 to 8, so a switch can
 * branch on primitive kinds.
 */
package unnamed;

/**
 * Maps each PrimitiveType ordinal to a case index for switching over primitive kinds.
 */
public abstract class TypeSwitchMap {

    /**
     * Indexed by ordinal; INT's slot holds 5, and any ordinal without an entry keeps 0.
     */
    public static final int[] $SwitchMap$unnamed$PrimitiveType;

    static {
        // Each assignment has its own try, so a constant missing at run time leaves its slot at 0
        // instead of failing class initialisation.
        int[] is = new int[PrimitiveType.values().length];
        try {
            is[PrimitiveType.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.CHAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.SHORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.INT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.FLOAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.LONG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[PrimitiveType.DOUBLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PrimitiveType = is;
    }
}
