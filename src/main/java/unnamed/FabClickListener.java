/*
 * One shared View.OnClickListener for many screens. The constructor stores a target object and a
 * kind number, and onClick casts the target to the class that kind expects and runs that screen's
 * action. The actions include a row-insertion dialog in the label editor, confirming deletion of
 * imported tables, showing matching customers and a popup menu. Others save order delivery data,
 * confirm deletion of an order line, restart the store order screen and apply an auxiliary company
 * choice. The kind and the target type must match, or onClick throws ClassCastException.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;

import fr.fendato.android.etiquette.EtiquetteRow;
import fr.fendato.android.etiquette.enums.HorizontalAlignment;
import fr.fendato.android.etiquette.enums.VerticalAlignment;
import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;
import androidx.appcompat.app.AlertDialog;

public final class FabClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * General constructor; any kind outside 0 to 10 goes to the TxSuccessFragment branch.
     */
    public FabClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 7, the store order restart action; the int argument does not affect behavior.
     */
    public FabClickListener(StoreOrderDialog target, int id) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ActEtiquetteEditor et_ed = (ActEtiquetteEditor) target;
                // Builds a dialog for adding a label row; the row number shown is the current row
                // count plus one, e.g. 3 existing rows shows 4.
                Dialog dialog = new Dialog(et_ed);
                dialog.requestWindowFeature(1);
                dialog.setContentView(2131624066);
                ImageButton bOk = (ImageButton) dialog.findViewById(2131427790);
                ImageButton bCancel = (ImageButton) dialog.findViewById(2131427785);
                EditText editCellWidth = (EditText) dialog.findViewById(2131428996);
                EditText editCellHeight = (EditText) dialog.findViewById(2131429017);
                EditText editCellPerLine = (EditText) dialog.findViewById(2131429009);
                Spinner spinVertAlign = (Spinner) dialog.findViewById(2131428982);
                Spinner spinHorAlign = (Spinner) dialog.findViewById(2131428981);
                TextView rowNumber = (TextView) dialog.findViewById(2131429008);
                int nbCellPerLine = et_ed.table.getNbCellPerLine();
                editCellPerLine.setText(String.valueOf(nbCellPerLine));
                rowNumber.setText(String.valueOf(et_ed.table.getEtiquetteRowList().size() + 1));
                // Once any row exists, the cells-per-line field still shows the table's value but
                // can no longer be edited or clicked.
                if (!et_ed.table.getEtiquetteRowList().isEmpty()) {
                    editCellPerLine.setEnabled(false);
                    editCellPerLine.setClickable(false);
                }
                ZipUtils.fillSpinner(et_ed, spinHorAlign, HorizontalAlignment.getHorizontalAlignmentValues(), false);
                ZipUtils.fillSpinner(et_ed, spinVertAlign, VerticalAlignment.getVerticalAlignmentValues(), false);
                // The same EtiquetteRow instance goes to the alignment listener and to
                // AddRowListener, so both act on one new row.
                EtiquetteRow oNewLine = new EtiquetteRow();
                AlignmentListener ihmListener = new AlignmentListener(spinVertAlign, spinHorAlign, oNewLine);
                spinVertAlign.setOnItemSelectedListener(ihmListener);
                spinHorAlign.setOnItemSelectedListener(ihmListener);
                bCancel.setOnClickListener(new DialogActionListener(dialog, 1));
                bOk.setOnClickListener(new AddRowListener(et_ed, editCellPerLine, oNewLine, editCellWidth, editCellHeight, dialog));
                // Not cancelable, so back presses and outside touches do not close it; only the
                // button listeners can.
                dialog.setCancelable(false);
                dialog.show();
                return;
            case 1:
                Act_ManageSpace act_ManageSpace = (Act_ManageSpace) target;
                // Shows a confirmation dialog whose action is handled by ClickHandler2 with kind
                // 1.
                act_ManageSpace.showDialog(true, act_ManageSpace.getString(2132020056), "DELETE IMPORTED TABLES", new ClickHandler2(act_ManageSpace, 1));
                return;
            case 2:
                Act_NewCustomer act_NewCustomer = (Act_NewCustomer) target;

                // Creates the customer dialog and gives it the matching rows and a screen
                // reference before showing it, because CustomerListView uses host when starting
                // the customer screen; the activity keeps the dialog in customerList.
                CustomerListView lMatchingCus = (CustomerListView) BaseDialogFragment.newInstance(act_NewCustomer, CustomerListView.class, null);
                act_NewCustomer.customerList = lMatchingCus;
                lMatchingCus.rows = act_NewCustomer.matchingCustomers;
                lMatchingCus.host = new CustomerScreenRef(act_NewCustomer);
                lMatchingCus.showDialog(act_NewCustomer);
                return;
            case 3:
                ScannerFragment scannerFragment = (ScannerFragment) target;
                // The context comes from a reference held by the fragment, and the popup is
                // anchored to the clicked view.
                Context context = (Context) scannerFragment.contextRef.get();
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(2131755054, popup.getMenu());
                popup.setOnMenuItemClickListener(new AboutMenuListener(scannerFragment));
                popup.show();
                return;
            case 4:
                ((ArticleSearchDialog) target).dismiss();
                return;
            case 5:
                OrderDeliveryDialog orderDeliveryDialog = (OrderDeliveryDialog) target;
                View saveButton = orderDeliveryDialog.saveButton;
                // Moving focus to the save button before saving takes focus away from whichever
                // field was being edited.
                saveButton.requestFocusFromTouch();
                ClientDataSet deliveryRows = orderDeliveryDialog.deliveryRows;
                EditMode editMode = deliveryRows.state;
                // Delivery rows in EDIT or INSERT are saved. Otherwise the order header is saved
                // only if it is in EDIT or INSERT, and nothing is saved when neither data set is
                // being changed.
                if (editMode != EditMode.EDIT) {
                    if (editMode == EditMode.INSERT) {
                        deliveryRows.save(true);
                    } else {
                        ClientDataSet orderHeader = orderDeliveryDialog.orderHeader;
                        EditMode headerMode = orderHeader.state;
                        if (headerMode == EditMode.EDIT || headerMode == EditMode.INSERT) {
                            orderHeader.save(true);
                        }
                    }
                } else {
                    deliveryRows.save(true);
                }
                saveButton.clearFocus();
                orderDeliveryDialog.container.setFocusableInTouchMode(true);
                return;
            case 6:
                OrderLineDialog orderLineDialog = (OrderLineDialog) target;
                Activity activity = orderLineDialog.context;
                // The delete confirmation appears only for users holding the
                // Order_DeleteLineCommercialOpe right; for others the click does nothing.
                if (AccessManager.getInstance(activity).hasAccess(CustomerRight.Order_DeleteLineCommercialOpe)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String designation = orderLineDialog.order.orderLines.getField("ODLARTDESIGN").asString();
                    builder.setTitle(designation);
                    builder.setMessage(2132020072);
                    // The positive button hands the order line dialog to DialogClickListener7 with
                    // kind 7; the negative button has no listener and only closes.
                    builder.setPositiveButton(2132018328, new DialogClickListener7(orderLineDialog, 7));
                    builder.setNegativeButton(2132018327, null);
                    builder.show();
                    return;
                }
                return;
            case 7:
                StoreOrderDialog storeOrderDialog = (StoreOrderDialog) target;
                Act_StoreOrder act_StoreOrder = storeOrderDialog.model.activity;
                // Sets the resource-named extra in the activity's own intent to false before
                // restarting the activity, then dismisses this dialog.
                act_StoreOrder.getIntent().putExtra(act_StoreOrder.getString(2132017476), false);
                act_StoreOrder.restartActivity();
                storeOrderDialog.dismiss();
                return;
            case 8:
                Context messageContext = (Context) target;
                // In this case the target is itself the Context used to show the error message.
                StringUtils2.showMessage(messageContext, messageContext.getString(fr.fendato.android.nd2.R.string.string_act_actcustomers_couldnotopendialerorstarterror));
                return;
            case 9:
                AuxCompanyDialog auxCompanyDialog = (AuxCompanyDialog) target;
                Pair pair = auxCompanyDialog.selection;
                // With a selection, the Integer from the pair's first element is put into the
                // pending intent as INTENT_EXTRA_NO_SOC_AUX before the deferred task runs, and
                // then the dialog closes. Without a selection an error message is shown and the
                // dialog stays open.
                if (pair != null) {
                    ValuePair pending = auxCompanyDialog.pending;
                    int intValue = ((Integer) pair.first).intValue();
                    Intent intent = (Intent) pending.primary;
                    DeferredTask2 deferredTask2 = (DeferredTask2) pending.secondary;
                    intent.putExtra("INTENT_EXTRA_NO_SOC_AUX", intValue);
                    deferredTask2.run();
                    auxCompanyDialog.dismiss();
                    return;
                }
                StringUtils2.showMessage(auxCompanyDialog.getContext(), auxCompanyDialog.getContext().getString(fr.fendato.android.nd2.R.string.string_fragdiaporderofflineviewpayment_errornosoc));
                return;
            case 10:
                ((ClickTarget) target).handleClick();
                return;
            default:
                // Any other kind passes the target fragment and the clicked view to
                // TxSuccessFragment.j.
                TxSuccessFragment.j((TxSuccessFragment) target, view);
                return;
        }
    }
}
