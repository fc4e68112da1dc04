package unnamed;

/**
 * A Bluetooth step that waits on its lock while a dialog asks the user; cancelling that dialog
 * (CancelCallback's other kind) wakes the waiting thread.
 */
public class BluetoothTracker {
    public final Object lock = new Object();
}
