package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Binds the order header (ORDERS row) to the order entry's customer panel; the fields are shown
 * as the panel's tagged views name them, and refreshed after the footer dialog closes.
 */
public final class DataHelper extends ConfigPackView {
    public final BackgroundTask owner;

    public DataHelper(BackgroundTask owner, Context context, ClientDataSet dataSet, View view) {
        super(context, dataSet, view);
        this.owner = owner;
    }
}
