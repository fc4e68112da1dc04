package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Listener of an order's deposit lines (MVTDEPOSITLINE): a new line belongs to the order
 * (MDLNOOPERATION) as an order movement (MDLTYPE, the type the order's deposit lines are loaded by).
 */
public final class DepotLineListener extends BaseEditor {
    public final OrderLineEditor owner;
    public final int kind;

    public DepotLineListener(OrderLineEditor owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        logCdsAction();
        OrderLineEditor owner = this.owner;
        ColumnRegistry.copyValue(owner.order, "ORDNOORDER", owner.depositLines.getField("MDLNOOPERATION"));
        owner.depositLines.getField("MDLTYPE").setString(owner.context.getString(R.string.key_order));
    }
}
