package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The cancel buttons of dialogs; kind picks the target: 1 a dialog's own cancel button (closes
 * it), 2 the "keep mine" answer of the label import (the import goes on without replacing the
 * label), 3 the till payment summary's cancel button (closes it without counting). As a view's click,
 * kind 2 (built with a context) is the address dialog's list button: the customer's delivery addresses are
 * listed (AddressListDialog); the one picked is loaded into the order's delivery (ExportCallback3's
 * address pick) and the dialog's fields are shown again when the list closes, as the delivery
 * dialog's list does (OnClickDispatcher kind 6).
 */
public final class DialogActionListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Context context;

    public DialogActionListener(Object target, int kind) {
        this(kind, target, null);
    }

    public DialogActionListener(int kind, Object target, Context context) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    public DialogActionListener(int kind) {
        this(null, kind);
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 2) {
            AddressDialog dialog = (AddressDialog) this.target;
            OrderEditor editor = dialog.editor;
            editor.loadDeliveryAddresses();
            AddressListDialog list = new AddressListDialog(this.context, editor.deliveryCustomerData);
            list.listener = new ExportCallback3(new DialogPair(dialog, view), 0);
            list.setOnDismissListener(new OrderDismissListener(new DialogHolder(dialog), 1));
            list.show();
            return;
        }
        ((Dialog) this.target).dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The import's thread waits on the lock until the question is answered.
        ImportAllEtiquettesTask.releaseLock();
    }
}
