/*
 * Routes a dialog button click to a different screen action chosen by the action code fixed at
 * construction, casting target to the type that case expects. Codes 0 to 4 each have their own
 * case, and every other code goes to SSOLoginActivity.l, so a target whose type does not match its
 * code raises ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_ManageSpace;

public final class DialogClickListener9 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener9(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0: {
                // Case 0 reaches the screen through the callback's owner, dismisses its insert
                // dialog if one exists, refreshes its data source, and closes the clicked dialog.
                Act_CustomerEncours activity = (Act_CustomerEncours)((PaymentCallback) target).owner;
                Dialog dialog = activity.insertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.encoursData.dataSource.refresh();
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                Activity activity = (Act_ManageSpace) target;
                int startValue3 = Act_ManageSpace.initialState;
                // The database provider is released before the screen finishes.
                DatabaseProvider.release();
                activity.finish();
                break;
            }
            case 2:
                CardReaderPageActivity.w((CardReaderPageActivity) target, dialogInterface, which);
                break;
            case 3: {
                OrderDeliveryDialog dialogView = (OrderDeliveryDialog) target;
                // The order session is prepared for reload before the load task that reads it is
                // started.
                dialogView.orderSession.prepareReload();
                new LoadTask3(dialogView, dialogView.dialogContext).execute();
                break;
            }
            case 4:
                ((ParameterDialog) target).valueField.setText("");
                break;
            default:
                SSOLoginActivity.l((SSOLoginActivity) target, dialogInterface, which);
                break;
        }
    }
}
