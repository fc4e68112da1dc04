package unnamed;

import android.content.Context;

/**
 * The deposit movements to export (MVTDEPOSIT) and, for each, its lines (MVTDEPOSITLINE); the
 * export task builds and opens both tables.
 */
public final class ExportDataSet extends DatabaseHelper {
    public ClientDataSet deposits;
    public ClientDataSet depositLines;

    public ExportDataSet(Context context) {
        super(context);
    }

    @Override
    public final void close() {
        if (this.deposits != null) {
            this.deposits.close();
        }
        if (this.depositLines != null) {
            this.depositLines.close();
        }
    }
}
