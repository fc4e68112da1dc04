package unnamed;

import android.content.Context;

/**
 * The data of the delivery entry fragment (ItemListFragment): its header rows and its lines (the
 * delivery incident motives LoadDataTask loads); init starts both afresh, the columns come from the
 * query that fills them.
 */
public final class DeliveryData extends DatabaseHelper {
    public ClientDataSet header;
    public ClientDataSet lines;

    public DeliveryData(Context context) {
        super(context);
    }

    public void init() {
        close();
        header = new ClientDataSet(context);
        lines = new ClientDataSet(context);
    }

    @Override
    public void close() {
        if (header != null) {
            header.close();
        }
        if (lines != null) {
            lines.close();
        }
    }
}
