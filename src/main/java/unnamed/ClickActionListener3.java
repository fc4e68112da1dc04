/*
 * Dialog click listener that runs one of four actions, chosen by the action code given at
 * construction, and casts target and argument to the types that action expects. Codes 0, 1 and 2
 * have their own cases and any other code takes the default branch, so a target or argument of the
 * wrong type throws ClassCastException on click.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.DialogInterface;

import fr.fendato.android.etiquette.Etiquette;
import fr.fendato.android.etiquette.EtiquettePrinter;
import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_MailSettings;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.List;

public final class ClickActionListener3 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public ClickActionListener3(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 0:
                Act_ConfigPad act_ConfigPad = (Act_ConfigPad) target;
                OperationAction operationAction = (OperationAction) argument;
                // Code 0 copies the argument's labelResId into the screen's title field; setText
                // with an int treats it as a string resource id.
                act_ConfigPad.titleEdit.setText(operationAction.labelResId);
                return;
            case 1:
                Act_MailSettings act_MailSettings = (Act_MailSettings) target;
                Stoppable stoppable = (Stoppable) argument;
                int defaultValue = Act_MailSettings.defaultValue;
                // Code 1 saves the mail settings and shows a success or an error toast depending
                // on the result. It then dismisses the dialog before stopping the argument.
                if (act_MailSettings.saveConfig()) {
                    StringUtils2.showShortToast(act_MailSettings.activity, act_MailSettings.getString(R.string.act_mailSettings_msgSaveDone));
                } else {
                    StringUtils2.showToast(act_MailSettings.activity, act_MailSettings.getString(R.string.generic_title_errInsert));
                }
                dialogInterface.dismiss();
                stoppable.stop();
                return;
            case 2:
                PaymentWebDialog paymentWebDialog = (PaymentWebDialog) target;
                String message = (String) argument;
                Act_StoreOrder act_StoreOrder = paymentWebDialog.storeOrder;
                int noFlags = Act_StoreOrder.NO_FLAGS;
                // Code 2 sets the order's payment state to 1 and closes the order's current dialog
                // if it is showing. It then logs the manual validation with the message and the
                // current user.
                act_StoreOrder.updatePayState(1);
                Dialog dialog = act_StoreOrder.currentDialog;
                if (dialog != null && dialog.isShowing()) {
                    act_StoreOrder.currentDialog.dismiss();
                }
                EventLogger2.log(act_StoreOrder.activity, "TPE", "onTransactionValidatedManually", message, act_StoreOrder.appConfig.currentUser);
                return;
            default:
                OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) target;
                List list = (List) argument;
                // The default branch uses which as an index into the list, so the list must follow
                // the dialog's item order. The chosen label is printed for the order number read
                // from ORDNOORDER, together with the dialog's collected lines.
                int orderNumber = orderDeliveryDialog.orderHeader.getField("ORDNOORDER").getAsInteger();
                new EtiquettePrinter(orderDeliveryDialog.dialogContext, (Etiquette) list.get(which)).managePrint(orderNumber, orderDeliveryDialog.collectLines());
                return;
        }
    }
}
