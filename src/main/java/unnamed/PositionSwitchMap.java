/*
 * Table that maps each Position constant's ordinal to a case number from 1 to 5; any slot that is
 * not assigned stays 0.
 */
package unnamed;

public abstract class PositionSwitchMap {
    public static final int[] $SwitchMap$unnamed$Position = new int[Position.values().length];

    static {
        try {
            // Each assignment is wrapped so that a NoSuchFieldError for a missing constant leaves
            // that slot at 0 instead of failing class initialisation.
            $SwitchMap$unnamed$Position[Position.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Position[Position.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Position[Position.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Position[Position.LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Position[Position.LEFT_BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
