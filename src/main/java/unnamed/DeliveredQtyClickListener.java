package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import fr.fendato.android.nd2.R;

/**
 * The "=" button beside a delivery line's delivered quantity (QuantityEditBinder): the line is
 * delivered as ordered, ODLQUANTITYORDER written into ODLQUANTITYDELIVERED and its field.
 */
public final class DeliveredQtyClickListener implements View.OnClickListener {
    public final int kind;
    public final QuantityEditBinder adapter;
    public final EditText field;

    public DeliveredQtyClickListener(int kind, QuantityEditBinder adapter, EditText field) {
        this.kind = kind;
        this.adapter = adapter;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        copyOrdered(this.adapter, this.field, "ODLQUANTITYORDER", "ODLQUANTITYDELIVERED");
    }

    /** Moves the lines onto the field's row and copies its ordered quantity into the delivered one. */
    static void copyOrdered(QuantityEditBinder adapter, EditText field, String orderColumn, String deliveredColumn) {
        View row = field;
        while (row.getTag(R.id.TAG_ROWPOSITION) == null) {
            ViewParent parent = row.getParent();
            if (!(parent instanceof View)) {
                return;
            }
            row = (View) parent;
        }
        if (!adapter.moveToRow(row)) {
            return;
        }
        ClientDataSet lines = adapter.dataSet;
        double ordered = lines.fieldByName(orderColumn).asDouble();
        lines.edit();
        lines.fieldByName(deliveredColumn).setDouble(ordered);
        lines.post();
        field.setText(lines.fieldByName(deliveredColumn).getText());
    }
}
