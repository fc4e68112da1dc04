/*
 * Defines the STOREFINANCIALOPE dataset. Seven columns are written on insert, updates change only
 * SFOIDCANCEL and are matched on the old SFOIDFINANCIALOPE, and there are eight typed column
 * definitions. loadOperationsByType refills it with the operations of one type that are linked
 * through the store history and carry no cancellation.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class FinancialOpTable extends DatabaseHelper {
    public final ClientDataSet table;
    /**
     * Kept so that loadOperationsByType can read the operation-kind literal.
     */
    public final Resources resources;

    public FinancialOpTable(Context context) {
        super(context);
        this.resources = context.getResources();
        this.table = new ClientDataSet(context);
        this.table.tableName = "STOREFINANCIALOPE";
        this.table.insertFields = new String[]{"SFOIDFINANCIALOPE", "SFOTYPE", "SFOAMOUNT", "SFOCANCEL", "SFOUSER", "SFODATE", "SFOCOMMENT"};
        this.table.updateWhere = "SFOIDFINANCIALOPE = ?";
        this.table.keyFields = new String[]{"OLD_SFOIDFINANCIALOPE"};
        // SFOIDCANCEL is in the field list and the update set but not in the insert list, so new
        // rows are inserted without it and it is written only by updates.
        this.table.updateFields = new String[]{"SFOIDCANCEL"};
        ColumnDef columnDef = new ColumnDef("SFOIDFINANCIALOPE", ColumnType.dtfInteger);
        this.table.fields.add(columnDef);
        ColumnDef columnDef2 = new ColumnDef("SFOTYPE", ColumnType.dtfString);
        this.table.fields.add(columnDef2);
        ColumnRegistry.addColumn("SFOCOMMENT", ColumnType.dtfString, this.table.fields);
        ColumnDef columnDef3 = new ColumnDef("SFOAMOUNT", ColumnType.dtfDouble);
        this.table.fields.add(columnDef3);
        ColumnRegistry.addColumn("SFOCANCEL", ColumnType.dtfInteger, this.table.fields);
        ColumnRegistry.addColumn("SFOIDCANCEL", ColumnType.dtfInteger, this.table.fields);
        ColumnRegistry.addColumn("SFOUSER", ColumnType.dtfString, this.table.fields);
        ColumnDef columnDef4 = new ColumnDef("SFODATE", ColumnType.dtfDateTime);
        this.table.fields.add(columnDef4);
        this.table.listener = new TableListener(this, context, 1);
    }

    @Override
    public final void close() {
        // The null check lets close be called on any instance without a dataset error.
        ClientDataSet clientDataSet = this.table;
        if (clientDataSet != null) {
            clientDataSet.close();
        }
    }

    public final void loadOperationsByType(ModeCode modeCode) {
        StringBuilder stringBuilder = new StringBuilder();
        // The query joins state to history on the state id and a state value, then history to
        // operations on the operation id and an operation kind. The state literal and the next
        // join text are added by appendResource, and the operation literal comes from a string
        // resource.
        stringBuilder.append("SELECT STOREFINANCIALOPE.* FROM STORESTATE");
        stringBuilder.append(" JOIN STOREHISTO ON SHIIDSTATE = SSTIDSTATE AND SSTSTATE = '");
        ColumnRegistry.appendResource(context, 2132019808, stringBuilder, "' JOIN STOREFINANCIALOPE ON SHIIDOPERATION = SFOIDFINANCIALOPE AND SHIOPERATION = '");
        stringBuilder.append(this.resources.getString(2132019810));
        stringBuilder.append("'");
        stringBuilder.append(" WHERE SFOTYPE = '");
        // modeCode is written in its string form, between single quotes.
        stringBuilder.append(modeCode);
        stringBuilder.append("'");
        // Rows that carry a cancel flag, or are already tied to a cancelling operation, are left
        // out.
        stringBuilder.append(" AND SFOCANCEL = 0 AND SFOIDCANCEL IS NULL");
        this.table.open(stringBuilder.toString());
    }
}
