package unnamed;

import android.content.Context;

/**
 * Listener of a contact's changed-fields table (CORRESUPDATEFIELDS, CorresDatabase, kind 0): a new
 * row gets the next free number and the contact's number, as the framework's DM_Corres does.
 */
public final class UpdateFieldsListener extends BaseEditor {
    public final CorresDatabase database;
    public final int kind;

    public UpdateFieldsListener(CorresDatabase database, Context context, int kind) {
        super(context);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public final void onInsertStarted() {
        logCdsAction();
        ClientDataSet table = database.updateFieldsTable;
        int number = database.nextSecureId("CORRESUPDATEFIELDS", "CORUPDFIELDNO", SessionManager.getInstance(database.context).currentUser.name);
        table.getField("CORUPDFIELDNO").setInteger(number);
        table.getField("CORUPDFIELDNOCORRES").setInteger(database.corresTable.getField("CORNOCORRES").asInteger());
    }
}
