/*
 * Handles a dialog button press by dispatching on type, which also fixes the class that target is
 * cast to. Type 0 checks for rows flagged for export and starts the export chosen in preferences,
 * and 1 stops a filter sync task. Types 2 and 3 open follow-up dialogs, 4 opens delivery control
 * when there are unsent orders, and any other type deletes through an order row binder's data set.
 * A type that does not match its target fails with a ClassCastException.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_DeliveryControl;
import fr.fendato.android.nd2.Act_OperationDetails;
import fr.fendato.android.nd2.Act_Synchronize;

public final class DialogClickHandler3 implements DialogInterface.OnClickListener {
    public final Object target;
    public final int type;

    public DialogClickHandler3(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0: {
                // The dialog is dismissed before any check, so it closes even when nothing can be
                // exported.
                dialogInterface.dismiss();
                Act_CustomerEncours customerEncoursActivity = (Act_CustomerEncours) this.target;
                int findValue = customerEncoursActivity.paymentData.paymentTable.findFirst(new String[]{"PAYNEEDEXPORT"}, new String[]{"1"});
                Act_CustomerEncours act_CustomerEncours = customerEncoursActivity.activity;
                // When findFirst returns -1, no row has PAYNEEDEXPORT set to "1", and only the
                // rights_noexport message is shown.
                if (findValue != -1) {
                    // The preference defaults to "1" when unset. "1" runs ExportTask2 with
                    // progress shown for this customer, "2" runs SendOrdersTask for the same
                    // customer, and any other value starts nothing.
                    String exportMode = PreferenceManager.getDefaultSharedPreferences(act_CustomerEncours).getString(customerEncoursActivity.getString(R.string.preferences_pay_need_export), "1");
                    if (exportMode.equals("1")) {
                        new ExportTask2(customerEncoursActivity.activity, ProgressMode.PROGRESS_ON, 0, customerEncoursActivity.customerNumber).execute();
                    } else if (exportMode.equals("2")) {
                        new SendOrdersTask(customerEncoursActivity, customerEncoursActivity.customerNumber).execute();
                    }
                } else {
                    DialogUtils.showMessage(act_CustomerEncours, customerEncoursActivity.getString(R.string.rights_noexport));
                }
                return;
            }
            case 1:
                ((FilterSyncTask) this.target).stop();
                return;
            case 2: {
                Act_OperationDetails operationDetails = ((Act_OperationDetails) this.target).activity;
                SessionManager.getInstance(operationDetails);
                // The new dialog is built with this handler and the details activity, and its
                // title, icon and button texts are set before showOnce is called.
                AlertDialog2 dialog = new OperationDetailsDialog(this, operationDetails);
                dialog.setTitle(2132022125);
                dialog.setIconRes(2131231078);
                dialog.positiveButtonText = 2132020037;
                dialog.negativeButtonText = 2132019959;
                dialog.showOnce(261);
                return;
            }
            case 3: {
                Act_Synchronize act_Synchronize = (Act_Synchronize) this.target;
                SessionManager.getInstance(act_Synchronize);
                // The picture import's dialog (id 257, the framework's DLG_IMPORT_IMAGES): its one task imports the pictures.
                AlertDialog2 dialog = new ToolbarProvider(act_Synchronize);
                dialog.setTitle(2132019678);
                dialog.setIconRes(2131231185);
                dialog.positiveButtonText = 2132019998;
                dialog.negativeButtonText = 2132019999;
                dialog.showOnce(257);
                return;
            }
            case 4:
                DeliveryMenuFragment deliveryMenuFragment = (DeliveryMenuFragment) this.target;
                // With no unsent orders the press has no effect and the delivery control screen is
                // not started.
                if (deliveryMenuFragment.hasUnsentOrders()) {
                    FragmentActivity activity = deliveryMenuFragment.activity;
                    deliveryMenuFragment.startActivity(new Intent(activity, Act_DeliveryControl.class));
                    StringUtils2.applyTransition(deliveryMenuFragment.activity);
                    return;
                }
                return;
            default:
                // The order list's delete confirmation (ViewActionHandler kind 6, an OrderRowBinder's
                // TAG_BUTDELETE): the row the button was pressed on is deleted from its data set, as
                // the framework's order list adapter (confirmDeleteOrder) does.
                ((OrderRowBinder) this.target).dataSet.delete();
                return;
        }
    }
}
