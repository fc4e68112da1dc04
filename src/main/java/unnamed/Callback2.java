package unnamed;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.Act_Parameters;
import fr.fendato.android.nd2.R;

/**
 * Action run once the home screen's permissions are granted; kind picks it (0: open the settings
 * screen, Act_Parameters). Kind 7: the order dialog's cancel button (OrderDeliveryDialog, after its
 * runAfterCheck): the dialog is cancelled, its CancelListener then runs. Kind 4: the order dialog's
 * validate (after its runAfterCheck): the send is confirmed first, yes sends the order
 * (DialogListener kind 4: showOrderNumber, the export of the order).
 */
public final class Callback2 implements Runnable {
    public final Object target;
    public final int kind;

    public Callback2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((OrderDeliveryDialog) target).cancel();
                break;
            case 4:
                OrderDeliveryDialog dialog = (OrderDeliveryDialog) target;
                new AlertDialog.Builder(dialog.dialogContext).setTitle(R.string.lab_dialogSendOrderTitle)
                        .setMessage(R.string.msg_Order_Send)
                        .setPositiveButton(R.string.bt_alertbox_yes, new DialogListener(dialog, 4))
                        .setNegativeButton(R.string.bt_alertbox_no, null).setCancelable(false).show();
                break;
            default:
                ActWelcome welcome = (ActWelcome) target;
                welcome.startActivity(new Intent(welcome, Act_Parameters.class));
                StringUtils2.applyTransition(welcome);
                break;
        }
    }
}
