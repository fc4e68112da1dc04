/*
 * Row adapter over a ClientDataSet that styles each row only by its position; the key and the
 * record are ignored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class StripedRowAdapter extends BaseRowStyler {
    public StripedRowAdapter(Context context, int layoutRes, ClientDataSet clientDataSet) {
        super(context, layoutRes, clientDataSet);
    }

    @Override // unnamed.DataSetRowAdapter
    public final void bindView(View view, View rowView, String key, CursorRecord cursorRecord, int position) {
        // Alternates rows: even positions white, odd positions light grey.
        rowView.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.LTGRAY);
    }
}
