/*
 * Maps each DeliveryOperation constant's ordinal to a dense case number (RECOVERY 1, UNDEL 2,
 * DEPOSIT 3) for switch statements to branch on; any ordinal left unmapped reads as 0.
 */
package unnamed;

public abstract class ActionTypeSwitchMap {
    /**
     * Sized from the enum's constants when the class loads, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$unnamed$DeliveryOperation = new int[DeliveryOperation.values().length];

    // a constant missing from the enum at runtime is simply left unmapped
    static {
        try {
            $SwitchMap$unnamed$DeliveryOperation[DeliveryOperation.RECOVERY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$DeliveryOperation[DeliveryOperation.UNDEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$DeliveryOperation[DeliveryOperation.DEPOSIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
