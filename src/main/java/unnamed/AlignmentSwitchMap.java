/*
 * Maps each Alignment constant's ordinal to a fixed case number (LEFT 1, RIGHT 2, CENTER 3) for
 * switch statements; other slots stay 0.
 */
package unnamed;

public abstract class AlignmentSwitchMap {
    public static final int[] $SwitchMap$unnamed$Alignment = new int[Alignment.values().length];

    static {
        // A constant missing at run time raises NoSuchFieldError, which is caught, leaving its
        // slot 0.
        try {
            $SwitchMap$unnamed$Alignment[Alignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Alignment[Alignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Alignment[Alignment.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
