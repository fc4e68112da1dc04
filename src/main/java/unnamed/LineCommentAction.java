package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Grid pad actions of the till: kind 0 (PRINT_LIST_REGLEMENTS) prints the till session's recap
 * with its payments, any other kind (LINE_COMMENT) adds a comment line (article 9999) and opens
 * it for its text, as the order screen's comment item does.
 */
public final class LineCommentAction implements ContextListener2 {
    public final Act_StoreOrder order;
    public final int kind;

    public LineCommentAction(Act_StoreOrder order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void handle(Context context, GridPadButton button) {
        Act_StoreOrder order = this.order;
        OrderEditor editor = order.orderController;
        if (this.kind == 0) {
            if (AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_PrintListReglements)) {
                new TicketPrintDataStoreTask(order, ProgressMode.PROGRESS_ON, editor.stateId, null).execute();
            }
            return;
        }
        if (!AccessManager.getInstance(order.activity).requireAccess(CustomerRight.Store_Act_CommentLine)) {
            return;
        }
        Double noPrice = 0.0;
        String label = order.getString(2132017833);
        if (editor.setLineAndApply(OrderLineEditor.LINE_KIND_OTHER, label, 0, 0, noPrice)) {
            editor.recalculateLine(0.0d, noPrice, 0.0d, label, "");
            OrderTotalsDialog dialog = new OrderTotalsDialog(order, editor.orderLines);
            dialog.setOnDismissListener(new PaymentDismissListener(order, 1));
            dialog.show();
        }
        order.cartAdapter.notifyDataSetChanged();
    }
}
