package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Listener of an order editor's ORDERLINE table: a new line takes its number and its order's
 * number; a line saved or deleted brings the order's totals (VAT rows, totals, balance) up to date,
 * except while recalculateOrderLines goes over every line (it totals once at its end).
 */
public class OrderLineCallback extends BaseEditor {
    public final OrderLineEditor owner;
    public final int kind;

    public OrderLineCallback(OrderLineEditor owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        logCdsAction();
        OrderLineEditor owner = this.owner;
        owner.orderLines.getField("ODLNOORDERLINE").setInt(owner.nextSecureId("ORDERLINE", "ODLNOORDERLINE", owner.settings.currentUser.name));
        ColumnRegistry.copyValue(owner.order, "ORDNOORDER", owner.orderLines.getField("ODLNOORDER"));
    }

    @Override
    public void onSaved() throws CustomError, CustomErrorInvalidData {
        super.onSaved();
        updateTotals();
        // The till's screen follows each saved line (OrderListener: the customer display, or the
        // Bluetooth customer screen).
        if (owner.listener != null) {
            owner.listener.onPause();
        }
    }

    @Override
    public void onDeleted(CursorRecord deleted) throws CustomError, CustomErrorInvalidData {
        super.onDeleted(deleted);
        updateTotals();
    }

    // The totals are fields of the order row: it is edited and saved around them (as updateBalance does).
    private void updateTotals() {
        if (owner.documentState == ImportMode.recalcAllOrderline) {
            return;
        }
        if (owner.order.state == EditMode.BROWSE) {
            owner.order.edit();
        }
        owner.recomputeTotals();
        owner.order.save(true);
    }
}
