package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * OK on the store count differences: the store is validated anyway. Kind 1 (the till's payment
 * terminal icon, MyTPE mode): a click tells the terminal's name and connection state.
 */
public final class ValidateClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final StoreValidation validator;
    public final Act_StoreOrder storeOrder;

    public ValidateClickListener(StoreValidation validator) {
        this.validator = validator;
        this.storeOrder = null;
    }

    public ValidateClickListener(Act_StoreOrder storeOrder, int kind) {
        this.validator = null;
        this.storeOrder = storeOrder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.validator.validateStore();
    }

    @Override
    public final void onClick(View view) {
        PaymentTerminal terminal = this.storeOrder.appConfig.terminal;
        Toast.makeText(this.storeOrder.getApplicationContext(), terminal.config.name + " : " + terminal.status.label, Toast.LENGTH_SHORT).show();
    }
}
