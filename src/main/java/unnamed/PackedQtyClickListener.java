package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * The "=" button beside a delivery line's delivered packages (QuantityEditBinder): the packages
 * are delivered as ordered, ODLQUANTITYORDER_Emb written into ODLQUANTITYDELIVERED_Emb.
 */
public final class PackedQtyClickListener implements View.OnClickListener {
    public final int kind;
    public final QuantityEditBinder adapter;
    public final EditText field;

    public PackedQtyClickListener(int kind, QuantityEditBinder adapter, EditText field) {
        this.kind = kind;
        this.adapter = adapter;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        DeliveredQtyClickListener.copyOrdered(this.adapter, this.field, "ODLQUANTITYORDER_Emb", "ODLQUANTITYDELIVERED_Emb");
    }
}
