/*
 * Lookup table from StoreAction ordinals to case numbers 1 to 3, sized to all constants. Each
 * entry is filled in its own try, so a constant missing at run time is skipped and its slot stays
 * 0.
 */
package unnamed;

public abstract class StoreActionSwitchMap {

    public static final int[] $SwitchMap$unnamed$StoreAction = new int[StoreAction.values().length];

    static {
        try {
            $SwitchMap$unnamed$StoreAction[StoreAction.CLOSE_STORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$StoreAction[StoreAction.OPEN_STORE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$StoreAction[StoreAction.VALIDATE_STORE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
