package unnamed;

import android.content.Context;

/**
 * The mobile points report's data (ScreenTask mode 3 loads it for ReportDetailFragment): the order
 * lines of the period as the fragment's query selects them, with how their indicator column is
 * shown (decimals, and whether the amount gets the currency suffix). close() closes the data set.
 */
public final class MobilePointsViewModel extends DatabaseHelper {
    public int format;
    public boolean showSuffix;
    public ClientDataSet dataSet;

    public MobilePointsViewModel(Context context) {
        super(context);
    }

    @Override
    public final void close() {
        if (this.dataSet != null) {
            this.dataSet.close();
        }
    }
}
