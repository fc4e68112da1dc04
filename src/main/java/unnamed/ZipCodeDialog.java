/*
 * A dialog that asks for a zip code and, on OK or the keyboard's action key, writes it into an
 * order's closure table and opens that order's payment dialog. An empty field shows a toast and
 * keeps the dialog open. request must be set before submitting; with no request, a non-empty code
 * does nothing and the dialog stays up.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;
import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class ZipCodeDialog extends Dialog implements View.OnClickListener {
    public PendingPayment request;
    public final Context context;
    public final EditText input;

    public ZipCodeDialog(Act_StoreOrder activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zip_code);
        setCanceledOnTouchOutside(true);

        this.context = activity;

        EditText editText = (EditText) findViewById(R.id.zipCodeField);
        this.input = editText;
        editText.requestFocus();
        // The keyboard's action key submits the zip code, as the OK button does.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        // The soft keyboard opens with the dialog so the focused field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(R.id.buttonOK).setOnClickListener(this);
        // These calls override the earlier setCanceledOnTouchOutside(true), so only a successful
        // submit dismisses the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void submit() {
        String text = this.input.getText().toString();

        // Only an exactly empty string is rejected; a value of just spaces is accepted.
        if (text.equals("")) {
            Toast.makeText(this.context.getApplicationContext(), this.context.getResources().getString(R.string.msgZipCodeInvalid), Toast.LENGTH_SHORT).show();
            return;
        }
        PendingPayment request = this.request;
        if (request != null) {
            Act_StoreOrder order = (Act_StoreOrder) request.order;
            // The closure table is put in edit mode, given the zip code and saved, all before the
            // payment dialog opens with the request's button and index.
            order.orderController.closureTable.edit();
            order.orderController.closureTable.getField("DEOZIPCODE").setValue(text);
            order.orderController.closureTable.save(true);
            order.openPaymentDialog(order.activity, (GridPadButton) request.button, request.index);
            dismiss();
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.buttonOK) {
            submit();
        }
    }
}
