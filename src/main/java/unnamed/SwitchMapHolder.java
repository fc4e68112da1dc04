/*
 * Builds tables that map enum ordinals to small case numbers, 1 and 2 for display models and 1 to
 * 3 for connection types, so switch statements can branch on fixed ints.
 */
package unnamed;

public abstract class SwitchMapHolder {
    /**
     * Sized by the enum's value count, and any ordinal without an entry stays 0.
     */
    public static final int[] $SwitchMap$unnamed$CustomerDisplayModel = new int[CustomerDisplayModel.values().length];
    public static final int[] $SwitchMap$unnamed$ConnectionType;

    static {
        // NoSuchFieldError is swallowed so that a constant missing at runtime leaves its slot at 0
        // instead of failing class initialization.
        try {
            $SwitchMap$unnamed$CustomerDisplayModel[CustomerDisplayModel.DM_D210.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CustomerDisplayModel[CustomerDisplayModel.DM_D110.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ConnectionType = new int[ConnectionType.values().length];
        try {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.USB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.NETWORK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.BLUETOOTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
