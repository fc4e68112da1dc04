/*
 * Maps each ConnectionType ordinal to a switch index: CABLE to 1, BLUETOOTH_SMART to 2 and any
 * other constant to 0. Each entry is guarded, so a missing constant only leaves its slot at 0.
 */
package unnamed;

public abstract class ConnectionTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ConnectionType = new int[ConnectionType.values().length];

    static {
        try {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.CABLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.BLUETOOTH_SMART.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
    }
}
