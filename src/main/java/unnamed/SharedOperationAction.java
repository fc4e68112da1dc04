package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (GET_SHARED_OPERATION) lists the operations shared by the
 * other tills to take one back, any other kind (PRINT_FINANCIAl_OPERATION) prints the financial
 * operations of the till session.
 */
public final class SharedOperationAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public SharedOperationAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        switch (this.kind) {
            case 0:
                order.showSharedOperations(context, false);
                return;
            default:
                new PrintFinancialOperationTask(order, ProgressMode.PROGRESS_ON, order.orderController.stateId).execute();
        }
    }
}
