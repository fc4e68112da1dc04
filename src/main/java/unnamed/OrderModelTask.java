package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * A till order whose customer is invoiced by model (CUSMODELINVND2): the order's invoice (document
 * 2001) is made and shown instead of the ticket being printed. The till, held (busyCount) while it
 * is made, is released once it is shown, then onDone runs (the screen shows the order again).
 */
public final class OrderModelTask implements Runnable {
    public final Act_StoreOrder activity;
    public final Runnable onDone;
    private final OrderDocumentTask documentTask;

    public OrderModelTask(Act_StoreOrder activity, Context context, OrderLineEditor editor, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
        this.documentTask = new OrderDocumentTask(context, 2001, editor, this);
    }

    public final void execute() {
        documentTask.execute();
    }

    @Override
    public final void run() {
        activity.busyCount--;
        if (onDone != null) {
            onDone.run();
        }
    }
}
