/*
 * Routes clicks from several screens and dialogs through one listener class. The view constructor
 * stores a type, a target and a payload. The dialog constructor stores a kind and a target, with a
 * null payload. Each onClick switches on the stored number and casts target, and for view clicks
 * also payload, to the type that branch expects. The two switches number their branches
 * separately, and an unlisted number takes the default branch with its casts.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvevo.base.common.location.LocationHelper;
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment;

import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_Container;
import fr.fendato.android.nd2.Act_Crash;
import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_Delivery;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * A click listener shared by many screens, for views (type, target, payload) and for dialog
 * buttons (target, kind); the type picks the branch and the matching cast of target.
 */
public final class DialogClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Selects the branch. View clicks use cases 0, 1 and default, and dialog clicks use cases 0 to
     * 8 and default, so the same number means different actions in each.
     */
    public final int type;
    /**
     * Object the chosen branch acts on; each case casts it to the class it needs.
     */
    public final Object target;
    /**
     * Extra object for view clicks: a Context in case 0 and the ContactDialog in the default case.
     * The dialog constructor leaves it null.
     */
    public final Object payload;

    public DialogClickListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch(this.type) {
            case 0:
                Act_Customer tmp = (Act_Customer) target;
                Context context = (Context) payload;
                // The new task screen opens only when the access check grants Customer_NewTask;
                // otherwise the click does nothing. The CUSNOCUSTOMER field value and false are
                // passed as extras, under keys read from string resources.
                if(AccessManager.getInstance(context).requireAccess(CustomerRight.Customer_NewTask)) {
                    Act_Container.start(context,
                            new Intent(context, TaskFragment.class)
                                    .putExtra(tmp.getString(2132017521), tmp.customerData.customerTable.fieldByName("CUSNOCUSTOMER").getValue())
                                    .putExtra(tmp.getString(2132017520), false));
                    return;
                }

                break;
            case 1:
                CriteriaDialogHelper dialogHelper = (CriteriaDialogHelper) target;

                context = dialogHelper.context;
                // The packaging code picker (as EditDialogClickListener2 opens it); the code picked
                // becomes criterion 4 of the packaging selection (CustomerEncoursRef kind 7).
                OrderLineEditor controller = (OrderLineEditor) ((PackageSelectionDialog) dialogHelper.dialog).controller;
                PackagingSearchDialog customerDialog = new PackagingSearchDialog(controller, context);
                customerDialog.adapter = new CustomerEncoursRef(this, 7);
                customerDialog.show();
                return;
            default:
                // Reads the phone and mail typed in the contact dialog and saves the delivery with
                // them. It then moves the delivery activity to the fragment that getNextFragment
                // picks from a string resource, hides the keyboard and closes the dialog, in that
                // order.
                ContactDialog dialog = (ContactDialog) payload;
                EditText phoneField = dialog.phoneField;
                EditText mailField = dialog.mailField;
                String phone = phoneField.getText().toString();
                String mail = mailField.getText().toString();
                DeliveryFragment fragment = (DeliveryFragment) target;
                // Saved as the no-short-line path does, with the source orders' and the credit's comments.
                fragment.adapterHolder.saveDelivery(fragment.documentNumber, phone, mail);
                Act_Delivery activity = fragment.deliveryActivity;
                Class<?> targetClass = ZipUtils.getNextFragment(fragment.activity,
                        fragment.getString(2132019803));
                activity.showFragment(fragment.getArguments(), targetClass);
                ViewUtils2.hideKeyboard(fragment.activity, v);
                dialog.dismiss();
        }
    }

    public DialogClickListener(Object target, int kind) {
        this.type = kind;
        this.target = target;
        this.payload = null;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // kind was stored by the dialog constructor, and its numbering is separate from the view
        // switch above.
        int kind = this.type;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Starts an EtiquetteTask on the etiquette the editor is holding.
                ActEtiquetteEditor actEtiquetteEditor = (ActEtiquetteEditor) target;
                new EtiquetteTask(actEtiquetteEditor, actEtiquetteEditor.etiquette).execute();
                break;
            case 1:
                ((Act_Crash) target).restartApplication();
                break;
            case 2: {
                // The downloaded keyboard (StoreOpenTask's "_MAJ__GRIDPAD_" copy in the temp
                // folder) replaces the configured one, then the store validation goes on, as it
                // does when the update is declined (DialogClickListener3 kind 3).
                StoreOpenTask storeTask = (StoreOpenTask) target;
                Context taskContext = StoreOpenTask.contextOf(storeTask);
                ArchiveRequest archiveRequest = ConfigPickerDialog.loadConfig(taskContext);
                java.io.File update = new java.io.File(SessionManager.getInstance(taskContext).getTempDirectory(taskContext),
                        "_MAJ__GRIDPAD_" + archiveRequest.fileName);
                // The copy runs only when the downloaded file exists; store validation starts
                // either way.
                if (update.exists()) {
                    FileUtils.copyFile(update, new java.io.File(archiveRequest.directory + '/' + archiveRequest.fileName));
                }
                StoreSessionDialog.startStoreValidate((StoreSessionDialog) storeTask.owner);
                break;
            }
            case 3:
                ((DatePickerDialog) target).show();
                break;
            case 4:
                ((StoreSessionDialog) ((CloseStoreTask) target).owner).launchStoreValidation();
                break;
            case 5:
                // The orders list's delete confirmed on a row (ConfirmDeleteClickHandler).
                OrderRowBinder fragment = ((ConfirmDeleteClickHandler) target).holder;
                // Order and customer numbers come from the current row of the binder's data set,
                // and nothing starts when the binder has no action task.
                int orderNumber = fragment.dataSet.getField("ORDNOORDER").asInteger();
                if (fragment.actionTask != null) {
                    int customerNumber = fragment.dataSet.getField("ORDNOCUSTOMER").asInteger();
                    fragment.orderId = customerNumber;
                    ActionTask controller = fragment.actionTask;
                    new OrderCustomerTask(controller, ((OrderFilterFragment) controller.target).activity, ProgressMode.PROGRESS_ON, customerNumber, orderNumber).execute();
                }
                break;
            case 6:
                LocationHelper.a((Runnable) target, dialogInterface, which);
                break;
            case 7:
                // The retry button of the page error dialog reloads the page, as the fragment's own listener.
                ((ReaderWebViewFragment) target).reloadWebView();
                break;
            case 8:
                ImportAllEtiquettesTask picker = (ImportAllEtiquettesTask) target;
                // which is the index of the tapped entry in remoteFiles, and the choice is stored
                // before the lock is released.
                picker.selectedFile = (ArchiveEntry) picker.remoteFiles.get(which);
                ImportAllEtiquettesTask.releaseLock();
                break;
            default:
                ImportGridPadsTask importGridPadsTask = (ImportGridPadsTask) target;
                // Java requires notifyAll to run while holding the lock's monitor; the call wakes
                // every thread waiting on it.
                synchronized (importGridPadsTask.lock) {
                    importGridPadsTask.lock.notifyAll();
                }
                break;
        }
    }
}
