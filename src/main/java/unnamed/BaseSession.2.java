/*
 * A static table indexed by ConnectionType ordinal gives USB label 1, NETWORK 2 and BLUETOOTH 3;
 * ordinals with no entry stay 0.
 */
package unnamed;

// Maps ConnectionType constants to the case labels of a switch over them.
public abstract class BaseSession {
    public static final int[] $SwitchMap$unnamed$ConnectionType = new int[ConnectionType.values().length];

    static {
        // Separate try blocks let one constant that is missing at run time leave its slot at 0
        // without skipping the others.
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
