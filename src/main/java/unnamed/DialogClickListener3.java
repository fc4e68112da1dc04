/*
 * Dispatches a dialog button press to one of several targets, chosen by cat, casting target to the
 * type each branch needs before calling into it.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_Start;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final Object target;
    public final int cat;

    public DialogClickListener3(Object target, int type) {
        cat = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        switch (cat) {
            case 0:
                // Clears stored data through the reset task passed as target.
                ResetDatabaseTask.clearData((ResetDatabaseTask)target);
                break;
            case 1:
                int flag = Act_NewCustomer.FLAG_NONE;
                Act_NewCustomer customerObj = (Act_NewCustomer)target;
                customerObj.saveAndExit();
                break;
            case 2:
                ((Act_Start)((AsyncStartupTask)target).target).finish();
                break;
            case 3:
                StoreOpenTask storeObj = (StoreOpenTask)target;
                StoreSessionDialog holder = (StoreSessionDialog)(storeObj.owner);
                // Starts store validation on the dialog that owns the store-open task.
                StoreSessionDialog.startStoreValidate(holder);
                break;
            case 4:
                PaymentCallback callback = (PaymentCallback)target;
                DepositListFragment fragment = (DepositListFragment)(callback.owner);
                DepositListFragment.handleConfirm(fragment);
                break;
            case 5:
                SSOLoginActivity activity = (SSOLoginActivity)target;
                // Passes the dialog and the pressed index unchanged to the login activity's
                // handler.
                SSOLoginActivity.n(activity, dialogInterface, idx);
                break;
            default:
                ImportUserAccessTask task = (ImportUserAccessTask)target;
                // The pressed index picks the entry from selectableFiles, so the list must be in
                // the order the choices were shown.
                task.selectedFile = (ArchiveEntry)task.selectableFiles.get(idx);
                Object locker = task.lock;
                // The choice is stored before notifyAll, so a thread waiting on lock sees
                // selectedFile set when it wakes; holding the monitor is required to call
                // notifyAll.
                synchronized (locker) {
                    task.lock.notifyAll();
                }
        }
    }
}
