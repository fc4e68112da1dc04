/*
 * One click handler shared by many screens: action selects the branch, and target is cast to the
 * type that branch needs, so a listener built with the wrong pair throws ClassCastException on
 * click. The branches refresh a statistics filter, open a file picker, toggle speech recognition,
 * dismiss or confirm dialogs, and open entry dialogs anchored bottom-right. Any action above 9
 * falls to the default branch, which reloads a task list.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import fr.fendato.android.nd2.Act_StatisticsEncoursCommercial;

public final class ClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each case ends with return, so no branch falls through into the next one.
        switch (action) {
            case 0:
                Act_StatisticsEncoursCommercial act = (Act_StatisticsEncoursCommercial) target;
                String[] fieldNames = Act_StatisticsEncoursCommercial.dateFieldNames;
                // Rebuilds the filter from scratch: the clauses are cleared, the query is
                // recomputed and the list is refreshed with it.
                act.clearClauses();
                act.query = act.buildWhereClause();
                act.refreshList();
                ((DrawerLayout) act.findViewById(R.id.drawer_layout_statistics)).closeDrawer(5);
                // Each edit field is checked on its own, and any field that holds focus gets its
                // keyboard toggled after the drawer closes.
                if (act.startDateEdit.isFocused()) {
                    ViewUtils2.toggleKeyboard(act.activity, act.startDateEdit);
                }
                if (act.endDateEdit.isFocused()) {
                    ViewUtils2.toggleKeyboard(act.activity, act.endDateEdit);
                }
                if (act.campaignEdit.isFocused()) {
                    ViewUtils2.toggleKeyboard(act.activity, act.campaignEdit);
                }
                if (act.articleEdit.isFocused()) {
                    ViewUtils2.toggleKeyboard(act.activity, act.articleEdit);
                }
                if (act.articleFnphpEdit.isFocused()) {
                    ViewUtils2.toggleKeyboard(act.activity, act.articleFnphpEdit);
                }
                if (act.groupEdit.isFocused()) {
                    ViewUtils2.toggleKeyboard(act.activity, act.groupEdit);
                    return;
                }
                return;
            case 1:
                Context ctx = ((ParameterDialog) target).context;
                // Asks for openable content of any MIME type and allows several files; the picked
                // items come back to the activity's onActivityResult with request code 3, so the
                // dialog's context must be an Activity.
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) ctx).startActivityForResult(intent, 3);
                return;
            case 2:
                VoiceRecognitionDialog dialog = (VoiceRecognitionDialog) target;
                SpeechRecognizer sr = dialog.recognizer;
                ImageButton mic = dialog.micButton;
                RecognitionMode recognitionMode = dialog.mode;
                RecognitionMode defaultMode = RecognitionMode.Default;
                // Clicks are ignored in any mode other than Default or Delivred; the mode stays
                // Delivred while listening and goes back to Default on stop.
                if (recognitionMode != defaultMode && recognitionMode != RecognitionMode.Delivred) {
                    return;
                }
                dialog.mode = RecognitionMode.Delivred;
                v.requestFocusFromTouch();
                Context dialogContext = dialog.context;
                // Starting swaps the mic image, sets ignoreNoMatch, clears ignoreClientError and
                // listens with the dialog's prepared intent.
                if (!dialog.listening) {
                    com.bumptech.glide.Glide.with(dialogContext).load(Integer.valueOf(2131230984)).into(mic);
                    dialog.listening = true;
                    dialog.ignoreNoMatch = true;
                    dialog.ignoreClientError = false;
                    sr.startListening(dialog.recognizerIntent);
                    return;
                }
                // Stopping swaps the image back, sets ignoreClientError and restores Default mode.
                com.bumptech.glide.Glide.with(dialogContext).load(Integer.valueOf(2131230983)).into(mic);
                dialog.listening = false;
                dialog.ignoreClientError = true;
                sr.stopListening();
                dialog.mode = defaultMode;
                return;
            case 3:
                ((Dialog) target).dismiss();
                return;
            case 4:
                PaymentModeSelector selector = (PaymentModeSelector) target;
                // Checks the first option and unchecks the second, so the two act as a pair of
                // exclusive choices.
                selector.firstChoice.setChecked(true);
                selector.secondChoice.setChecked(false);
                return;
            case 5:
                ItemPickerDialog pickerDialog = (ItemPickerDialog) target;
                pickerDialog.adapter.refresh();
                pickerDialog.dismiss();
                return;
            case 6:
                ((OrderFragment) target).dismiss();
                return;
            case 7:
                FormFragment form = (FormFragment) target;
                // The device search for the form's kind of device; the device picked is routed
                // through DialogCallback case 11.
                BluetoothDiscoveryDialog selectionDialog = new BluetoothDiscoveryDialog(form.getContext(), form.selection);
                selectionDialog.listener = new DialogCallback(this, 11);
                selectionDialog.show();
                return;
            case 8:
                DeliveryFragment2 deliveryFragment = (DeliveryFragment2) target;
                // Opens a text entry dialog in ADD mode over the fragment's message holder and
                // adapter; its window gravity is set before show, so it opens in the bottom-right
                // corner.
                Dialog textDialog = new TextHolder(deliveryFragment.activity, deliveryFragment.messageHolder, deliveryFragment.adapter, FormMode.ADD);
                Window window = textDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                window.setAttributes(params);
                textDialog.show();
                return;
            case 9:
                DepositListFragment depositFragment = (DepositListFragment) target;
                // The deposit recap's RECAPSOLDETOTAL field, read as a double, is the balance
                // passed to refreshBalances before the insert dialog is built on the same payment
                // editor.
                double encoursEncaissement = depositFragment.orderDeposit.recapDeposit.fieldByName("RECAPSOLDETOTAL").asDouble();
                depositFragment.paymentEditor.refreshBalances(true, false, encoursEncaissement);
                PaymentDialog paymentDialog = new PaymentDialog(depositFragment.activity, depositFragment.paymentEditor, EditMode.INSERT, PaymentType.TYPE_PNL);
                depositFragment.paymentDialog = paymentDialog;
                // The fragment receives the dialog's payment events and keeps the dialog in
                // paymentDialog, which is the reference shown below.
                paymentDialog.paymentListener = depositFragment;
                Window window2 = paymentDialog.getWindow();
                WindowManager.LayoutParams params2 = window2.getAttributes();
                params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                window2.setAttributes(params2);
                depositFragment.paymentDialog.show();
                return;
            default:
                // Here target is a TypedBackgroundTask whose own target must be a TaskFragment.
                TaskFragment fragment = (TaskFragment) ((TypedBackgroundTask) target).target;
                String whereClause = fragment.buildWhereClause();
                fragment.session.loadTasks(whereClause);
                // Redrawn as applyFilter does after a reload.
                fragment.adapter.notifyDataSetChanged();
                fragment.refresh();
                Bundle bundle = new Bundle();
                // Under the key that TaskFragment.restoreState reads the opening mode from.
                bundle.putSerializable(fragment.getString(R.string.State_TaskBrowseMode), BrowseMode.ADD);
                fragment.restoreState(bundle);
                return;
        }
    }
}
