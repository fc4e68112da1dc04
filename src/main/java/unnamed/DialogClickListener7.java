/*
 * Dialog button handler that dispatches on an action code to one of ten behaviours, each casting
 * target to the type its case needs. The behaviours are: closing payment dialogs, releasing the
 * database and killing the process, restarting the app, cancelling an operation's order, finishing
 * the start screen, running a Runnable, dismissing a dialog, deleting an order line, refreshing a
 * deposit list, or forwarding to the SSO login activity. An action whose target has the wrong type
 * throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;

import fr.fendato.android.nd2.Act_CustomerEncours;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_OperationDetails;
import fr.fendato.android.nd2.Act_Start;

public final class DialogClickListener7 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener7(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        switch (this.action) {
            case 0:
                PaymentCallback paymentCallback = (PaymentCallback) target;
                Act_CustomerEncours.closePaymentDialogs((Act_CustomerEncours) paymentCallback.owner);
                return;
            case 1:
                Act_ManageSpace act_ManageSpace = (Act_ManageSpace) target;
                int i3 = Act_ManageSpace.initialState;
                // Release and finish come first because killProcess ends the current process, so
                // no later line would run.
                DatabaseProvider.release();
                act_ManageSpace.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 2:
                ResetDatabaseTask.restartApp((ResetDatabaseTask) target);
                return;
            case 3:
                Act_OperationDetails act_OperationDetails = (Act_OperationDetails) target;
                // Remote and local operations follow the same steps on different order objects.
                // Each cancels, then reports RESULT_OK only if the order is back in BROWSE state,
                // and RESULT_CANCELED otherwise.
                if (act_OperationDetails.isRemote) {
                    act_OperationDetails.remoteOperation.order.cancel();
                    if (act_OperationDetails.remoteOperation.order.state != EditMode.BROWSE) {
                        act_OperationDetails.setResult(Activity.RESULT_CANCELED);
                    } else {
                        act_OperationDetails.setResult(Activity.RESULT_OK);
                    }
                } else {
                    act_OperationDetails.localOperation.order.cancel();
                    if (act_OperationDetails.localOperation.order.state != EditMode.BROWSE) {
                        act_OperationDetails.setResult(Activity.RESULT_CANCELED);
                    } else {
                        act_OperationDetails.setResult(Activity.RESULT_OK);
                    }
                }
                act_OperationDetails.finish();
                return;
            case 4:
                ((Act_Start) ((AsyncStartupTask) target).target).finish();
                return;
            case 5:
                ((Runnable) target).run();
                return;
            case 6:
                ((AlertDialog2) target).dismiss();
                return;
            case 7:
                OrderLineDialog orderLineDialog = (OrderLineDialog) target;
                Context context = orderLineDialog.context;
                OrderLineEditor orderLineEditor = orderLineDialog.order;
                // Deletion goes ahead when more than one article line exists or checkOrderState
                // returns false. Otherwise a toast is shown and nothing is deleted, and the dialog
                // is dismissed in both cases.
                if (orderLineEditor.countArticleLines() > 1 || !orderLineEditor.checkOrderState()) {
                    // Article number, packaging code, line number, assortment type and both
                    // current indexes are all read before deleteRecord removes the current record.
                    int articleNumber = orderLineEditor.orderLines.getField("ODLNOARTICLE").asInt();
                    ClientDataSet clientDataSet = orderLineEditor.orderLines;
                    int recordIndex = clientDataSet.currentIndex;
                    String packagingCode = clientDataSet.getField("CodePackaging").getText();
                    int lineNumber = orderLineEditor.orderLines.getField("ODLNOORDERLINE").asInt();
                    String assortmentType = orderLineEditor.orderLines.getField("ODLTYPEASSORTMENT").asString();
                    ClientDataSet clientDataSet2 = orderLineEditor.orderLines;
                    int lineIndex = clientDataSet2.currentIndex;
                    clientDataSet2.deleteRecord();
                    // The cache is evicted with the record's index as it was before deletion.
                    orderLineEditor.evictCache(articleNumber, recordIndex, packagingCode);
                    // Only lines of assortment type "A" are also removed by index and line number;
                    // the comparison is case-sensitive and null-safe.
                    if ("A".equals(assortmentType)) {
                        orderLineEditor.removeLineAt(lineIndex, lineNumber);
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), context.getString(2132017804), Toast.LENGTH_LONG).show();
                }
                orderLineDialog.dismiss();
                return;
            case 8:
                ((DepositListFragment) ((PaymentCallback) target).owner).refresh();
                dialogInterface.dismiss();
                return;
            default:
                // Any other action code hands the dialog and the clicked button to the SSO login
                // activity's handler.
                SSOLoginActivity.o((SSOLoginActivity) target, dialogInterface, which);
                return;
        }
    }
}
