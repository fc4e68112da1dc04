/*
 * Serves as one click listener for many screens: the action code given at construction picks a
 * case, and that case casts target to the one type it expects. Each case works on its own, and a
 * target of another type fails with ClassCastException. Cases 4 and 10 pass the target and the
 * clicked view on to a static method of the fragment.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;
import android.widget.Spinner;

import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;

import fr.fendato.android.etiquette.EtiquetteTable;
import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_Preferences_Tickets;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.ArrayList;

public final class OnClickDispatcher implements View.OnClickListener {

    public final int action;
    public final Object target;

    public OnClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            case 0: {
                ActEtiquetteEditor activity = (ActEtiquetteEditor) target;
                ArrayList<EtiquetteTable> historyTables = activity.history;

                // Steps back through the editor's table history: with two or more tables it drops
                // the newest and shows the one before; with one it clears the history and starts
                // from new EtiquetteTable(1); with none it only refreshes the preview.
                if (historyTables.size() > 1) {
                    historyTables.remove(historyTables.size() - 1);
                    activity.table = historyTables.get(historyTables.size() - 1);
                } else if (historyTables.size() == 1) {
                    historyTables.clear();
                    activity.table = new EtiquetteTable(1);
                }
                activity.showPreview(false);
                break;
            }

            case 1: {
                Act_ManageSpace activity = (Act_ManageSpace) target;
                // Opens the activity's dialog with the import/export password message, which a
                // ListenerAdapter with code 4 on the same activity handles.
                activity.showDialog(true, activity.getString(R.string.messageInputPasswordImportExport), "FORCE IMPORT DATA", new ListenerAdapter(activity, 4));
                break;
            }

            case 2: {
                Act_Preferences_Tickets activity = (Act_Preferences_Tickets) target;
                // The path is the session's download directory for the wrapped activity, with a
                // trailing slash.
                String path = BaseSession.getInstance().getDownloadDirectory(activity.activity) + "/";

                ImageSearchScreen dialog = new ImageSearchScreen(activity.activity, path);
                // The picker's result goes to an ActionDispatcher with code 6 on this preferences
                // screen.
                dialog.controller = new ActionDispatcher(activity, 6);
                dialog.show();
                break;
            }

            case 3: {
                Act_StoreOrder activity = (Act_StoreOrder) target;

                // Turns the clicked view one full turn backwards over 800 ms, whether or not the
                // recompute below runs.
                v.animate()
                         .setDuration(800L)
                         .rotation(v.getRotation() - 360f)
                         .start();

                // Assortment lines are recomputed only when the order has more than one line
                // record, keyed by the ORDNOORDER field.
                if (activity.orderController.orderLines.records.size() > 1) {
                    activity.orderController.computeAssortmentLines(
                        activity.orderController.order.getField("ORDNOORDER").asInt()
                    );
                }
                break;
            }

            case 4: {
                BluetoothResetInstructionsFragment.m(
                    (BluetoothResetInstructionsFragment) target,
                    v
                );
                break;
            }

            case 5: {
                ((Spinner) target).performClick();
                break;
            }

            case 6: {
                OrderDeliveryDialog dialog = (OrderDeliveryDialog) target;
                OrderLineEditor dsps = dialog.orderSession;

                // Addresses are loaded before the AddressListDialog is built from
                // deliveryCustomerData; the picked address goes to DeliveryAddressBinder and the
                // dismissal to DeliveryDialogDismissListener, both bound to the same dialog.
                dsps.loadDeliveryAddresses();

                AddressListDialog clientSearchDialog = new AddressListDialog(
                    dialog.dialogContext,
                    dsps.deliveryCustomerData
                );

                clientSearchDialog.listener = new DeliveryAddressBinder(dialog);
                clientSearchDialog.setOnDismissListener(
                    new DeliveryDialogDismissListener(dialog)
                );
                clientSearchDialog.show();
                break;
            }

            case 7: {
                OrderActionDialog actionDialog = (OrderActionDialog) target;
                Act_StoreOrder orderActivity = actionDialog.callback.activity;
                ClientDataSet orderRow = orderActivity.orderController.order;
                // The order id comes from the ORDINVOICED field, not ORDNOORDER as in case 3.
                int orderId = orderRow.getField("ORDINVOICED").asInt();

                // The document goes through the print task (as PrintAction's), on the ticket path.
                new PrintDocumentTask(orderActivity, orderActivity.orderController.customerNo, orderId, "",
                    PrintMode.NO_PRINT, null, 0, DeliveryState.INCOMPLITE).execute();

                // Refresh and dismiss follow the execute call directly.
                orderActivity.refresh();
                actionDialog.dismiss();
                break;
            }

            case 8: {
                OrderLineDialog dsd = (OrderLineDialog) target;
                // Each click flips the history view against the dialog's pendingHistory flag.
                dsd.showHistory(!dsd.pendingHistory);
                break;
            }

            case 9: {
                ((InfoDialog) target).dismiss();
                break;
            }

            case 10: {
                TxSuccessFragment.n((TxSuccessFragment) target, v);
                break;
            }

        }
    }
}
