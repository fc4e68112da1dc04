/*
 * List adapter for tax rows whose mode decides formatting. In modes 0 and 1, bindView leaves every
 * view alone; in any other mode it writes the three tax amount columns as text through
 * NumberFormatter.format with 2. The column-list constructor always uses mode 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class TaxRowAdapter extends BaseListAdapter {
    public final int mode;

    public TaxRowAdapter(Context context, int rowResId, ClientDataSet source, int mode) {
        super(context, rowResId, source);
        this.mode = mode;
    }

    public TaxRowAdapter(Context context, int rowResId, int textViewRes, ClientDataSet source, String[] columns) {
        super(context, rowResId, textViewRes, source, columns);
        this.mode = 0;
    }

    @Override // unnamed.BaseListAdapter
    public void bindView(View view, View rowView, String column, CursorRecord cursorRecord, int i) {
        int currentMode = this.mode;
        if (currentMode == 0 || currentMode == 1) {
            return;
        }
        // Any other column is not touched here.
        switch (column) {
            case "HTVTAXEINCLUDED":
            case "HTVTAXEEXCLUDED":
            case "HTVTAXEAMOUNT":
                ((TextView) view).setText(NumberFormatter.format(cursorRecord.findField(column).asDouble(), 2));
                break;
        }
    }

    private void onBindLeft(View view, View rowView, String column, CursorRecord cursorRecord, int i) {
    }

    private void onBindRight(View view, View rowView, String column, CursorRecord cursorRecord, int i) {
    }
}
