/*
 * The table is filled once by the static initializer when the class first loads, and it is sized
 * to the current number of PadType constants.
 */
package unnamed;

// Maps PadType constants to the case numbers of a switch over them.
public abstract class PadTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$PadType = new int[PadType.values().length];

    static {
        // Each store has its own try, so a NoSuchFieldError for one constant still lets the rest
        // be set; constants that are not listed keep 0.
        try {
            $SwitchMap$unnamed$PadType[PadType.REGLEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PadType[PadType.SEARCH_ARTICLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PadType[PadType.CLIENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PadType[PadType.CHILD_PAD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
