package unnamed;

import fr.ralrevex.android.fwk.connections.BluetoothChatMode;

public abstract class BluetoothChatModeSwitch {
    // Maps BluetoothChatMode ordinals to the case labels of switch statements.
    public static final int[] $SwitchMap$fr$lgi$android$fwk$connections$BluetoothChatMode = new int[BluetoothChatMode.values().length];

    static {
        // An enum constant missing at runtime throws NoSuchFieldError; catching it leaves that
        // slot 0, so the switch falls to default.
        try {
            $SwitchMap$fr$lgi$android$fwk$connections$BluetoothChatMode[BluetoothChatMode.SENDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
