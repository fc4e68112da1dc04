package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * One Runnable type whose taskType picks the action to run on target; target must match that
 * case's type. (The branches merged in for library internals, an update dispatcher, a carousel
 * layout manager, the process lifecycle owner, a text input layout and a crash reporter's key
 * store, are those libraries' own; nothing in the program runs them. The barcode scanner's
 * inactivity timeout is in DispatchRunnableLibraryParts.)
 */
public final class DispatchRunnable implements Runnable {

    public final int taskType;

    public final Object target;

    public DispatchRunnable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        final Object target = this.target;

        switch (taskType) {
            case 3:
                ((DeferredTask) target).run();
                return;
            case 4:
                final OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) target;
                final Context context = orderDeliveryDialog.dialogContext;

                // The button is disabled before the lock attempt and is not re-enabled here if the
                // lock fails.
                orderDeliveryDialog.removeLineButton.setEnabled(false);
                OrderLineEditor orderSession = orderDeliveryDialog.orderSession;
                if (orderSession.lockOrderLinePrice()) {
                    SessionManager sessionManager = SessionManager.getInstance(context);
                    if (sessionManager.userParams.askOrderNumber) {
                        ClientDataSet order = orderSession.order;
                        FieldValue field = order.getField("ORDNOORDER");
                        int number = field.intValue();
                        new OrderNumberTask(orderDeliveryDialog, context, ProgressMode.PROGRESS_ON, number, 0).execute();
                    } else {
                        orderDeliveryDialog.showOrderNumber();
                    }
                }
                return;
            case 5:
                ((BaseListAdapter) ((MainThreadPoster) target).target).notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
