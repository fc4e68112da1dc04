/*
 * A single click listener shared by many screens: caseId picks the branch, and target is cast to
 * the type that branch expects. The branches open date pickers, switch an order line to unit mode,
 * model or print an order, close dialogs, delegate to fragment helpers, ask for confirmation
 * before deleting a database, hide a layout or enlarge the label editor's text. A caseId paired
 * with the wrong target passes construction and throws ClassCastException only on click.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import android.app.DatePickerDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function0;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;

import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.Calendar;

public final class ClickHandler5
        implements View.OnClickListener
{
    public final int caseId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            default:
                // Any caseId outside 0 to 9 uses the default branch, which expects a block (the
                // card-reader library's text view click): the block runs.
                ((Function0) target).invoke();
                break;
            case 9:
                // The payment dialog (as ClickAction2's default): its date field is updateListener2.
                PaymentDialog paymentDialog = (PaymentDialog)target;
                // Without the date-change right the click does nothing.
                if (AccessManager.getInstance(paymentDialog.context).requireAccess(CustomerRight.Customer_ModifDatePayment)) {

                    // The parsed parts go to the picker in reverse order, and the middle part is
                    // lowered by one as a zero-based month.
                    int[] date = StringUtils2.parseDate(paymentDialog.updateListener2.getText().toString());
                    new CustomDialogDatePicker(paymentDialog.context, new DatePickerListener(paymentDialog, 1), date[2], date[1] - 1, date[0]).show();
                }
                break;
            case 8:
                AddressDialog dialog = (AddressDialog)target;


                // The picker opens on today's date; Calendar.MONTH is already zero-based, as
                // DatePickerDialog takes it.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                // The chosen date goes to the dialog's deliveryDate through DateSetListener, and
                // the picker is kept on the dialog.
                dialog.datePicker = new DatePickerDialog(dialog.context, new DateSetListener(dialog.deliveryDate), year, month, day);
                dialog.datePicker.show();
                break;
            case 7:
                OrderLineDialog lineDialog = (OrderLineDialog)target;


                // Unit mode is 0: the clicked radio is checked and the level radio cleared by
                // hand, so the two behave as a pair.
                lineDialog.unitMode = 0;
                ((RadioButton)view).setChecked(true);

                lineDialog.levelModeRadio.setChecked(false);
                if (lineDialog.listener != null) {
                    lineDialog.listener.reset();
                }
                // The button is updated and the input re-read with false, after the optional
                // listener reset.
                lineDialog.updateValidateButton();
                lineDialog.readInput(false);
                break;
            case 6:
                OrderActionDialog actionDialog = (OrderActionDialog)target;

                Act_StoreOrder storeOrder = actionDialog.callback.activity;
                // The customer's invoice model, compared raw as Act_StoreOrder compares it.
                String model = storeOrder.orderController.customerTable.fieldByName("CUSMODELINVND2").asString();
                // The order is modelled instead of printed when the customer's model equals this
                // resource string.
                boolean autoprint = storeOrder.getString(2132017701).equals(model);


                if (autoprint) {

                    // Only this branch raises busyCount, and it does so before the task starts.
                    storeOrder.busyCount++;
                    new OrderModelTask(storeOrder, storeOrder, storeOrder.orderController, storeOrder.orderListener).execute();
                } else {
                    // Otherwise the order whose number is read from ORDNOORDER is printed with
                    // progress shown.
                    new StoreOrderPrintTask(storeOrder, storeOrder, ProgressMode.PROGRESS_ON, storeOrder.orderController.order.fieldByName("ORDNOORDER").asInteger()).execute();
                }
                // The dialog closes right after either task starts, without waiting for it.
                actionDialog.dismiss();
                break;
            case 5:
                OrderDeliveryDialog deliveryDialog = (OrderDeliveryDialog)target;
                // Focus is taken by the button before isNotEditing is checked.
                view.requestFocusFromTouch();
                if (!deliveryDialog.isNotEditing()) {
                    // The confirmation is shown only while editing, and the dialog is dismissed in
                    // both cases.
                    deliveryDialog.showConfirmDialog(-1, -1);
                }
                deliveryDialog.dismiss();
                break;
            case 4:
                BtConnectionFailureFragment.l((BtConnectionFailureFragment)target, view);
                break;
            case 3:
                BluetoothResetInstructionsFragment.l((BluetoothResetInstructionsFragment)target, view);
                break;
            case 2:
                Act_ManageSpace activity = (Act_ManageSpace)target;
                // The answer is handled by ManageSpaceCallback case 2.
                activity.showConfirmDialog("DELETE DATABASE", new ManageSpaceCallback(activity, 2));
                break;
            case 1:
                RelativeLayout layoutToHide = (RelativeLayout)target;
                layoutToHide.setVisibility(View.GONE);
                break;
            case 0:
                ActEtiquetteEditor editor = (ActEtiquetteEditor)target;

                // Each click adds 1 sp with no upper bound, for example 14 becomes 15.
                editor.zoom = editor.zoom + 1.0F;

                editor.jsonField.setTextSize(TypedValue.COMPLEX_UNIT_SP, editor.zoom);
                break;
        }
    }

    /**
     * Arguments come target first and caseId second, the reverse of the field order.
     */
    public ClickHandler5(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }
}
