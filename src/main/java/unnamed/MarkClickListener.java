package unnamed;

import android.view.View;
import android.widget.CheckBox;

/**
 * The till check's "pointage" box of a payment mode row (EditorActionSpinner): ticked, the
 * counted amount and number take the expected ones; unticked, they go back to zero to be counted.
 */
public final class MarkClickListener extends ListRowHolder {

    public MarkClickListener(BaseListAdapter adapter, View row, int kind) {
        super(adapter, row, kind);
    }

    @Override
    public void onAction(View view, View row) {
        ClientDataSet dataSet = ((EditorActionSpinner) adapter).dataSet;
        boolean checked = ((CheckBox) view).isChecked();
        if (dataSet.state != EditMode.EDIT) {
            dataSet.edit();
        }
        dataSet.getField("SVPTOTALCOUNTING").setDouble(checked ? dataSet.getField("SVPTOTALEXPECTING").asDouble() : 0);
        dataSet.getField("SVPNBCOUNTING").setInt(checked ? dataSet.getField("SVPNBEXPECTING").asInt() : 0);
        dataSet.save(true);
    }
}
