package unnamed;

import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * OK on the label-count picker of an order line (ClickAction3 kind 1; kind 2 here): the picked
 * count becomes the current line's ODLNBLABEL and the list shows it.
 */
public final class PickerDialogAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseListAdapter adapter;
    public final NumberPicker picker;

    public PickerDialogAction(int kind, BaseListAdapter adapter, NumberPicker picker) {
        this.kind = kind;
        this.adapter = adapter;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClientDataSet lines = adapter.dataSet;
        lines.edit();
        lines.getField("ODLNBLABEL").setInt(picker.getValue());
        lines.save(true);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
