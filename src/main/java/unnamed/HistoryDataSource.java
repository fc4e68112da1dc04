package unnamed;

import android.content.Context;

/**
 * The rows of a store state's history (StoreHistoryDialog): open() builds the data set with the
 * columns the history rows show, the dialog then loads its query into it; close() closes it.
 */
public final class HistoryDataSource extends DatabaseHelper {
    public ClientDataSet query;

    public HistoryDataSource(Context context) {
        super(context);
    }

    public final void open() {
        ClientDataSet dataSet = new ClientDataSet(this.context);
        java.util.ArrayList<ColumnDef> fields = dataSet.fields;
        fields.add(new ColumnDef("SHIIDHISTO", ColumnType.dtfInteger));
        fields.add(new ColumnDef("SHIDATETIME", ColumnType.dtfDateTime));
        fields.add(new ColumnDef("SHIOPERATION", ColumnType.dtfString));
        fields.add(new ColumnDef("ORDND2TYPE", ColumnType.dtfString));
        fields.add(new ColumnDef("ORDSHARETREATEDBY", ColumnType.dtfString));
        fields.add(new ColumnDef("ORDSHARETREATEDDATE", ColumnType.dtfDateTime));
        fields.add(new ColumnDef("Operation", ColumnType.dtfString));
        fields.add(new ColumnDef("ORDNOORDER", ColumnType.dtfInteger));
        fields.add(new ColumnDef("SFOTYPE", ColumnType.dtfString));
        fields.add(new ColumnDef("SFODATE", ColumnType.dtfDateTime));
        fields.add(new ColumnDef("SFOAMOUNT", 2, ColumnType.dtfDouble));
        fields.add(new ColumnDef("SFOUSER", ColumnType.dtfString));
        fields.add(new ColumnDef("SFOCOMMENT", ColumnType.dtfString));
        this.query = dataSet;
    }

    @Override
    public final void close() {
        if (this.query != null) {
            this.query.close();
        }
    }
}
