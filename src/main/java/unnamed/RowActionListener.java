package unnamed;

import android.view.View;

/**
 * Click or long click on a view of a BaseListAdapter row: moves the adapter's data set onto the
 * row, then runs onMenuClick. Kind 1 on the packaging search list hands the picked packaging code
 * to the search dialog's callback and closes it; subclasses (the order row menu) override
 * onMenuClick.
 */
public class RowActionListener implements View.OnClickListener, View.OnLongClickListener {
    public final BaseListAdapter adapter;
    public final View row;
    public final int kind;

    public RowActionListener(BaseListAdapter adapter, View row, int kind) {
        this.adapter = adapter;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.moveToRow(this.row);
        onMenuClick(view);
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.moveToRow(this.row);
        return onMenuClick(view);
    }

    public boolean onMenuClick(View view) {
        RowButtonBinder binder = (RowButtonBinder) this.adapter;
        PackagingSearchDialog dialog = binder.owner;
        if (dialog.adapter != null) {
            dialog.adapter.onResult(binder.dataSet.getField("PACCODEPACKAGING").asString());
        }
        dialog.dismiss();
        return true;
    }
}
