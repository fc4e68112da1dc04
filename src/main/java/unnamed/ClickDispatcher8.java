/*
 * Runs one of seven screen-specific click actions, picked by the variant given at construction. In
 * each branch the target is cast to the class that branch expects, so a target and variant that do
 * not match make onClick throw ClassCastException. The branches refresh assortment lines on the
 * order entry screen, stamp the current date in the store-order check panel, forward the view to
 * static helpers of three card-reader screens, close or save the country picker, or, for any other
 * value, swap an order action dialog for the email recipient dialog.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;

import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * Click listener whose action depends on the variant it was created with.
 */
public final class ClickDispatcher8 implements View.OnClickListener {

    /**
     * Declared with a shared interface type and cast in onClick to the concrete activity, fragment
     * or dialog that the variant works on.
     */
    public final View.OnCreateContextMenuListener target;
    /**
     * Values 0 to 5 have their own branches; any other value, negative included, runs the
     * email-dialog branch.
     */
    public final int variant;

    public ClickDispatcher8(View.OnCreateContextMenuListener target, int variant) {
        this.variant = variant;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0: {
                Act_OrderEntry activityOrderUpdate = (Act_OrderEntry) this.target;
                int requestCode = activityOrderUpdate.REQUEST_NONE;
                // Turns the clicked view one full turn over 800 ms, counted from its current
                // angle, so the spin also plays on repeated clicks.
                view.animate().setDuration(800).rotation(view.getRotation() - 360.0f).start();
                // Lines are recomputed, for the order number read from ORDNOORDER, only when the
                // order has more than one line; with zero or one line the click only animates.
                if (activityOrderUpdate.orderData.orderLines.records.size() > 1) {
                    OrderArticleSearch method = activityOrderUpdate.orderData;
                    method.computeAssortmentLines(method.order.fieldByName("ORDNOORDER").asInt());
                }
                return;
            }
            case 1: {
                Act_StoreOrder activity = (Act_StoreOrder) this.target;
                activity.appConfig.checkPanel.dateInput.addCurrentDate();
                String message = activity.getString(R.string.article_check_button_add_date_message);
                AppUtils.showToast(activity.getApplicationContext(), message);
                return;
            }
            case 2: {
                BluetoothSetupInstructionsFragment fragment = (BluetoothSetupInstructionsFragment) this.target;
                BluetoothSetupInstructionsFragment.l(fragment, view);
                return;
            }
            case 3: {
                BtConnectionFailureFragment fragment = (BtConnectionFailureFragment) this.target;
                BtConnectionFailureFragment.m(fragment, view);
                return;
            }
            case 4: {
                CardReaderPageActivity activity = (CardReaderPageActivity) this.target;
                CardReaderPageActivity.n(activity, view);
                return;
            }
            case 5: {
                CountryPickerDialog dialog = (CountryPickerDialog) this.target;
                // Moving focus to the clicked view first takes it away from any field still being
                // edited, before the dialog saves or closes.
                view.requestFocusFromTouch();
                // CONSULT mode only dismisses; every other mode goes through saveAndClose.
                if (dialog.mode.equals(FormMode.CONSULT)) {
                    dialog.dismiss();
                } else {
                    dialog.saveAndClose();
                }
                return;
            }
            default: {
                OrderActionDialog dialog = (OrderActionDialog) this.target;
                Act_StoreOrder storeOrder = dialog.callback.activity;
                // Holds the till (busyCount) while the mail is chosen; cancelling the email dialog
                // releases it again (CancelCallback).
                storeOrder.busyCount += 1;
                Context context = storeOrder.activity;
                int customerNo = storeOrder.orderController.customerNo;
                EmailRecipientDialog emailDialog = new EmailRecipientDialog(context, customerNo, false);
                String subject = context.getString(R.string.transform_account);
                emailDialog.setTitleText(subject);
                // Confirming a recipient is handled by RecipientConfirmListener, which gets a
                // SendCallback for the same store order.
                emailDialog.listener = new RecipientConfirmListener(storeOrder,
                        new SendCallback(storeOrder));
                emailDialog.setOnCancelListener(new CancelCallback(storeOrder, 0));
                // Back presses and outside touches cannot cancel it, so the cancel listener runs
                // only when the dialog is cancelled from code.
                emailDialog.setCancelable(false);
                emailDialog.show();
                // The action dialog is dismissed only after the email dialog is shown.
                dialog.dismiss();
            }
        }
    }
}
