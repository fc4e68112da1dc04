package unnamed;

import android.content.Context;

/**
 * Listener of a data set's edits. Kind 1 (the store's financial operations, FinancialOpTable), as
 * the framework's DM_StoreOrder does: a new operation gets the next free id, is not cancelled and
 * carries the user and the time; once saved, a STOREHISTO row links it to the opened store. The
 * customer table (CustomerDatabase) and the returns lines (DepositBackSync, kind 0) keep the
 * base hooks.
 */
public final class TableListener extends BaseEditor {
    public final Object owner;
    public final int kind;

    public TableListener(Object owner, Context context, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    public TableListener(CustomerDatabase owner, Context context) {
        this(owner, context, 2);
    }

    @Override
    public final void onInsertStarted() {
        logCdsAction();
        if (kind == 1) {
            FinancialOpTable ops = (FinancialOpTable) owner;
            String user = SessionManager.getInstance(context).currentUser.name;
            ops.table.getField("SFOIDFINANCIALOPE").setInteger(ops.nextSecureId("STOREFINANCIALOPE", "SFOIDFINANCIALOPE", user));
            ops.table.getField("SFOCANCEL").setInteger(0);
            ops.table.getField("SFOUSER").setString(user);
            ops.table.getField("SFODATE").setString(DateUtils.now());
        }
    }

    @Override
    public final void onSaved() {
        logCdsAction();
        if (kind == 1) {
            FinancialOpTable ops = (FinancialOpTable) owner;
            String user = SessionManager.getInstance(context).currentUser.name;
            int historyId = ops.nextSecureId("STOREHISTO", "SHIIDHISTO", user);
            ExportHelper.addStoreHistory(context, historyId, ops.resources.getString(2132019810),
                    ExportHelper.getCurrentStateId(context), ops.table.getField("SFOIDFINANCIALOPE").asInteger());
        }
    }
}
