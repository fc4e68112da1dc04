/*
 * Order-table listener tied to an order editor: binding an item shows a localized notice naming
 * that record's order number, and refreshing auxiliary data rewrites the ORDNOSOCAUX field from a
 * formatted default.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;

public final class FieldValidatorC extends OrderTableListener {
    public final OrderEditor host;

    @Override
    public final void bindItem(CursorRecord item) {
        super.bindItem(item);
        OrderEditor host = this.host;
        // The number shown is the bound record's ORDNOORDER value, taken after the parent listener
        // has handled the item.
        String orderNo = item.get("ORDNOORDER").asString();
        String message = host.resources.getString(R.string.order_no_already_exists);
        ExportHelper.showMessage(host.context, orderNo, message);
    }

    @Override
    public final void refreshAuxiliary() {
        super.refreshAuxiliary();
        OrderEditor host = this.host;
        FieldValue auxField = host.fields.field("ORDNOSOCAUX");
        Context ctx = host.context;
        // The default is loaded and then formatted with the same editor context before it replaces
        // the field's value.
        auxField.setValue(ExportHelper.format(ctx, ExportHelper.loadDefault(ctx)));
    }

    public FieldValidatorC(OrderEditor editor, Context context) {
        super(editor, context);
        this.host = editor;
    }
}
