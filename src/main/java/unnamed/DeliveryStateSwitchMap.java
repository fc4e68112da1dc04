/*
 * Maps each DeliveryState ordinal to a case number for switch statements: DELIVERED to 1,
 * INCOMPLITE to 2 and REPRISE to 3. Each store is guarded, so a constant absent at run time leaves
 * its entry at 0, which falls to the default case.
 */
package unnamed;

/**
 * Ordinal lookup table used when switching on {@link DeliveryState}.
 */
public abstract class DeliveryStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$DeliveryState = new int[DeliveryState.values().length];

    static {
        try {
            $SwitchMap$unnamed$DeliveryState[DeliveryState.DELIVERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DeliveryState[DeliveryState.INCOMPLITE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DeliveryState[DeliveryState.REPRISE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
