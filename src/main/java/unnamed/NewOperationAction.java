package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (NEW_OPERATION) starts a new operation (the screen
 * restarts on a new ticket), kind 1 (EDIT_CODE_REPRESENTANT) picks the ticket's representative,
 * any other kind (REPRISE_TICKET) lists the pending tickets to take one up again.
 */
public final class NewOperationAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public NewOperationAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        AccessManager access = AccessManager.getInstance(order.activity);
        switch (this.kind) {
            case 0:
                if (access.requireAccess(CustomerRight.Store_Act_NewOpe)) {
                    order.restartActivity();
                }
                return;
            case 1:
                if (access.requireAccess(CustomerRight.Store_Act_EditCodeRep)) {
                    new CodeRepDialog(order.orderController, order).show();
                }
                return;
            default:
                if (access.requireAccess(CustomerRight.Store_Act_RepriseTicket)) {
                    order.onClicRepriseTicket(null);
                }
        }
    }
}
