/*
 * One dialog button listener shared by several screens: the action code given to the constructor
 * picks both how target is cast and what the click does. Codes 0 to 6 each serve one screen or
 * dialog, and any other code treats target as a Runnable. Callers must pair each code with a
 * target of the matching type, or the cast throws ClassCastException when the button is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;

import fr.fendato.android.nd2.Act_ConfigPad;
import fr.fendato.android.nd2.Act_StoreOrder;

public final class DialogClickAction2 implements DialogInterface.OnClickListener {

    public final Object target;
    public final int action;

    public DialogClickAction2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (action) {
            case 0: {

                // Reloads the pad configuration from the currently open file, then redraws the
                // grid so it shows the reloaded data.
                Act_ConfigPad activity = (Act_ConfigPad) target;
                activity.padConfig.load(activity.activity, activity.currentFile);
                activity.gridPad.refresh();
                return;
            }
            case 1: {

                Act_StoreOrder activity = (Act_StoreOrder) target;
                int noFlags = Act_StoreOrder.NO_FLAGS;
                activity.finish();
                return;
            }
            case 2: {

                StoreSessionDialog dialog2 = (StoreSessionDialog) target;
                // The action is stored before closeStore is called, so anything closeStore reads
                // from it already holds CLOSE_STORE.
                dialog2.action = StoreAction.CLOSE_STORE;
                dialog2.closeStore();
                return;
            }
            case 3: {

                OrderDetailDialog dialog3 = (OrderDetailDialog) target;
                Context context = dialog3.context;
                // Selection 0 starts a print task for the order with progress shown. Any other
                // selection builds an order line editor for the customer number in the
                // CUSNOCUSTOMER field, then runs a document task with the editor's document type
                // and expiry flag.
                if (dialog3.selectedIndex == 0) {

                    new TicketPrintDataOrderTask(dialog3.context, ProgressMode.PROGRESS_ON,
                            dialog3.orderNumber, null, true).execute();
                } else {
                    OrderLineEditor editor = new OrderLineEditor(dialog3.context,
                            dialog3.database.orderSet.fieldByName("CUSNOCUSTOMER").asInt(), dialog3.orderNumber);
                    int documentType = editor.getDocumentTypeCode();
                    OrderDocumentTask task = new OrderDocumentTask(context, documentType, editor,
                            null);
                    boolean expiredOrder = editor.hasExpiryOrder();
                    task.expiredOrder = expiredOrder;
                    task.execute();
                }
                return;
            }
            case 4: {

                StoreClosureFragment closureFragment = (StoreClosureFragment) target;
                // The dialog is dismissed before the store is opened.
                dialog.dismiss();
                closureFragment.openStore();
                return;
            }
            case 5: {

                // The activity is finished first; killing the current process right afterwards
                // ends the app, so nothing runs past that call.
                BaseActivity activity = (BaseActivity) target;
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
            case 6: {

                LoginActivity.LegacyLoginCallback.a(
                        (LoginActivity.LegacyLoginCallback) target,
                        dialog, which);
                return;
            }
            // Any action above 6 treats target as a Runnable: the SDK message dialog's button
            // (ViewUtils.showMessage) dismisses the dialog, then runs it.
            default:

                dialog.dismiss();
                ((Runnable) target).run();
                return;
        }
    }
}
