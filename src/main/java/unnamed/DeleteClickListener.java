/*
 * Handles the positive button of several confirmation dialogs, with tag choosing the action and
 * owner holding the object it acts on. Tag 0 removes a customer's type and flags it for export,
 * tag 1 prints a deposit ticket, tag 2 closes a scanner's activity, tag 3 saves a country choice,
 * and any other tag just dismisses the owner's dialog. Each branch casts owner to a different
 * type, so tag and owner must be given as a matching pair.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_CustomerDeposit;
import fr.ralrevex.android.fwk.graphique.CustomDialog;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int tag;

    public DeleteClickListener(Object owner, int tag) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.tag;
        Object target = this.owner;
        switch (mode) {
            case 0:
                Act_Customer act_Customer = (Act_Customer) target;
                // edit() is called only when the table is not already in EDIT mode.
                if (act_Customer.customerData.customerTable.state != EditMode.EDIT) {
                    act_Customer.customerData.customerTable.edit();
                }
                act_Customer.customerData.customerTable.getField("CUSTYPE").setInt(0);
                act_Customer.customerData.customerTable.getField("CUSNEEDEXPORT").setInt(1);
                // The event is logged and the title refreshed only when save(true) succeeds; on
                // failure the dialog simply returns.
                if (act_Customer.customerData.customerTable.save(true)) {
                    EventLogger2.log(act_Customer, "CUSTOMER", act_Customer.customerData.customerTable.getField("CUSNOCUSTOMER").asString(), act_Customer.resources.getString(2132017419) + act_Customer.resources.getString(2132022157), SessionManager.getInstance(act_Customer).currentUser);
                    Act_Customer.updateTitle(act_Customer);
                    return;
                }
                return;
            case 1:
                dialogInterface.dismiss();
                Act_CustomerDeposit act_CustomerDeposit = (Act_CustomerDeposit) target;
                // Printing needs at least one deposit line; with none, a message is shown instead
                // of starting the print task.
                if (act_CustomerDeposit.depositModel.depositLines.records.size() > 0) {
                    new DepositTicketPrintTask(act_CustomerDeposit.activity, ProgressMode.PROGRESS_ON, act_CustomerDeposit.editable, act_CustomerDeposit.customerId, act_CustomerDeposit.title, act_CustomerDeposit.subtitle, act_CustomerDeposit.reference).execute();
                    return;
                } else {
                    DialogUtils.showMessage(act_CustomerDeposit.activity, act_CustomerDeposit.getString(2132018496));
                    return;
                }
            // Tag 2 closes the dialog and finishes the activity held by the scanner's reference
            // (the camera decoder's ActivationController, or the SocketCam ScannerFragment).
            case 2:
                dialogInterface.dismiss();
                ((Activity) ((CameraScannerBase) target).activityRef.get()).finish();
                return;
            case 3:
                ((CountryPickerDialog) target).saveAndClose();
                return;
            default:
                ((CustomDialog) ((DialogOwner) target).dialog).dismiss();
                return;
        }
    }
}
