package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The order detail dialog's line list: rows bound by column tags; the quantity and price block
 * ("DetailsQtPrice") is hidden on comment lines (article 9999, whose text is the designation).
 */
public final class OrderDetailLineAdapter extends BaseListAdapter {

    public OrderDetailLineAdapter(Context context, int layoutId, int dropDownLayoutId, ClientDataSet dataSet, String[] extraTags) {
        super(context, layoutId, dropDownLayoutId, dataSet, extraTags);
    }

    @Override
    public final void bindView(View view, View row, String tag, CursorRecord record, int position) {
        if ("DetailsQtPrice".equals(tag)) {
            view.setVisibility(record.findField("ODLNOARTICLE").asInt() == 9999 ? View.GONE : View.VISIBLE);
        }
    }
}
