package unnamed;

import android.content.Context;
import android.view.View;

public final class StripedRowAdapter extends BaseRowStyler {
    public StripedRowAdapter(Context context, int i, ClientDataSet clientDataSet) {
        super(context, i, clientDataSet);
    }

    @Override // unnamed.DataSetRowAdapter
    public final void bindView(View view, View view2, String str, CursorRecord cursorRecord, int i) {
        // Alternates rows: even positions white (-1), odd positions light grey (-3355444,
        // 0xFFCCCCCC).
        view2.setBackgroundColor(i % 2 == 0 ? -1 : -3355444);
    }
}
