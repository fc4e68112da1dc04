package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Listener of an order editor's ORDERLINE table: a new line takes its number and its order's
 * number.
 */
public final class OrderLineCallback extends BaseEditor {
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
}
