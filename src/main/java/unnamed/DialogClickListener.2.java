package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvevo.base.common.location.LocationHelper;
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment;

import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_Crash;
import fr.fendato.android.nd2.Act_Start;
import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * One dialog listener shared by many screens; kind picks the branch and the matching cast of
 * target.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ActEtiquetteEditor actEtiquetteEditor = (ActEtiquetteEditor) target;
                new EtiquetteTask(actEtiquetteEditor, actEtiquetteEditor.etiquette).execute();
                break;
            case 1:
                Act_Crash crashActivity = (Act_Crash) target;
                Context applicationContext = crashActivity.getApplicationContext();
                Intent intent = new Intent(applicationContext, (Class<?>) Act_Start.class);
                // New-task plus clear-top starts the start screen from an application context and
                // drops activities above it.
                intent.setFlags(268435456 | 67108864);
                applicationContext.startActivity(intent);
                break;
            case 2:
                Act_StoreOrder storeOrder = (Act_StoreOrder) target;
                storeOrder.setOrderTypeB();
                break;
            case 3:
                ((DatePickerDialog) target).show();
                break;
            case 4:
                ((StoreSessionDialog) ((CloseStoreTask) target).owner).launchStoreValidation();
                break;
            case 5:
                OrderListFragment fragment = ((OrderActionDialog) target).fragment;
                // The order number is read before the null check but is only used when a
                // controller exists.
                int orderNumber = fragment.orderData.getField("ORDNOORDER").asInteger();
                if (fragment.controller != null) {
                    int customerNumber = fragment.orderData.getField("ORDNOCUSTOMER").asInteger();
                    fragment.customerNumber = customerNumber;
                    OrderController controller = fragment.controller;
                    new OrderCustomerTask(controller, ((OrderFilterFragment) controller.target).host, ProgressState.PROGRESS_ON, customerNumber, orderNumber).execute();
                }
                break;
            case 6:
                LocationHelper.a((Runnable) target, dialogInterface, which);
                break;
            case 7:
                ReaderWebViewFragment.k((ReaderWebViewFragment) target, dialogInterface, which);
                break;
            case 8:
                ArchivePickerDialog picker = (ArchivePickerDialog) target;
                // which indexes entries directly, so the list shown must match entries in order.
                picker.selectedEntry = (ArchiveEntry) picker.entries.get(which);
                ArchivePickerDialog.applySelection();
                break;
            default:
                ImportGridPadsTask importGridPadsTask = (ImportGridPadsTask) target;
                // Wakes any thread waiting on the task's lock; notifyAll requires holding the
                // monitor.
                synchronized (importGridPadsTask.lock) {
                    importGridPadsTask.lock.notifyAll();
                }
                break;
        }
    }
}
