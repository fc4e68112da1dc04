/*
 * Maps each ViewState ordinal to a switch case number from 1 to 4. Each entry is guarded by
 * NoSuchFieldError, so a constant missing at run time is skipped and its slot stays 0.
 */
package unnamed;

public abstract class ViewStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$ViewState;

    static {
        int[] values = new int[ViewState.values().length];
        try {
            values[ViewState.HIDDEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[ViewState.NOT_CONSIDERED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[ViewState.DROP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[ViewState.VISIBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ViewState = values;
    }
}
