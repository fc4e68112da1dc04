/*
 * One class serves as the callback for several unrelated screens and tasks: value holds the object
 * the callback acts on, and kind picks the branch in the two methods that switch on it. Each
 * method casts value to the type its caller expects, so an instance must be built with the
 * matching value for the callback it is registered as. The progress callback forwards a number to
 * one of three import or export tasks; the other callbacks complete a target, release a busy count
 * on the store order activity, copy a chosen code into the customer table, or apply a dialog
 * choice.
 */
package unnamed;

import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.HashMap;


public final class CustomerEncoursRef implements SettingsListener,
                                                 StringErrorCallback,
                                                 GestureCallback,
                                                 ResultCallback4,
                                                 TaskCallback

{

    public final Object value;
    /**
     * Read only by onScaleChanged (12, 13, other) and onError (3, other); the other callbacks
     * ignore it.
     */
    public final int kind;

    public CustomerEncoursRef(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onScaleChanged(final float n, final float n2, final int n3) {

        // Only n2 is passed on, as the fourth element of a four-string array whose first three are
        // empty; n and n3 are dropped.
        switch (this.kind) {
            case 13 -> ImportArticlePicturesTask.publishValues((ImportArticlePicturesTask) value,
                    new String[]{
                            "",
                            "",
                            "",
                            String.valueOf(n2)
                    });
            case 12 -> StoreExportTask.relayProgressBridge((StoreExportTask) value, new String[]{
                    "",
                    "",
                    "",
                    String.valueOf(n2)
            });
            default -> ImportGridPadsTask.relayProgressUpdate(
                    (ImportGridPadsTask) value, new String[]{
                            "",
                            "",
                            "",
                            String.valueOf(n2)
                    });
        }
    }

    /**
     * Casts value to CompletionTarget whatever kind holds and ignores the message text.
     */
    @Override
    public void onMessage(final String s) {
        ((CompletionTarget) this.value).complete();
    }

    @Override
    public void onError() {
        switch (this.kind) {
            case 3:
                ((CompletionTarget) this.value).complete();
                break;
            default:
                // Any kind other than 3 treats value as a StoreOrderSend and undoes one busy count
                // on its activity; with no callback set, nothing happens.
                SendCallback
                        navigation = ((StoreOrderSend) this.value).callback;
                if (navigation != null) {
                    --navigation.activity.busyCount;
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Like the error path, but after releasing the busy count it also restarts the activity.
        final SendCallback navigation = ((StoreOrderSend) value).callback;
        if (navigation != null) {
            final Act_StoreOrder act_StoreOrder = navigation.activity;
            --act_StoreOrder.busyCount;
            act_StoreOrder.restartActivity();
        }
    }

    @Override
    public void applyParams(final HashMap hashMap) {
        final Act_NewCustomer act_NewCustomer = (Act_NewCustomer) this.value;
        // The table is put into edit mode before the field is set; the change is not saved here.
        act_NewCustomer.session.customerTable.edit();
        act_NewCustomer.session.customerTable.getField("CUSSCALEPORTCODE")
                .setString((String) hashMap.get("SCPCODE"));
    }

    
    @Override
    public void onResult(final String s) {

        // The chosen code s is turned into a label for the EditText, then stored as criterion 4 at
        // the dialog's current position, so the field shows the label while the controller keeps
        // the code.
        final DialogClickListener dialogClickListener = (DialogClickListener) this.value;
        final CriteriaDialogHelper criteriaDialogHelper = (CriteriaDialogHelper) dialogClickListener.target;
        final String label = ((PackageSelectionDialog) criteriaDialogHelper.dialog).controller.getLabel(s);
        ((EditText) dialogClickListener.payload).setText(label);
        final PackageSelectionDialog packageSelectionDialog = (PackageSelectionDialog) criteriaDialogHelper.dialog;
        packageSelectionDialog.controller.updateCriterion(4, packageSelectionDialog.position, s);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
            throws T
    {
        throw (T) thrown;
    }
}
