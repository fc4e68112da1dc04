package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * One listener class for two targets; kind selects which cast and action run.
 */
public final class CancelCallback implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        Act_StoreOrder act_StoreOrder;
        BluetoothTracker bluetoothTracker;
        switch (this.kind) {
            case 0:
                act_StoreOrder = (Act_StoreOrder) this.target;
                // Undoes one busy increment so the busy state can clear when the dialog is
                // cancelled; the restart held back while busy then happens.
                act_StoreOrder.busyCount--;
                act_StoreOrder.restartActivity();
                return;
            default:
                bluetoothTracker = (BluetoothTracker) this.target;
                // Wakes any thread waiting on the tracker lock; notifyAll requires holding that
                // monitor.
                synchronized (bluetoothTracker.lock) {
                    bluetoothTracker.lock.notifyAll();
                }
                return;
        }
    }
}
