/*
 * Runnable that steps through the store-opening flow of a StoreClosureFragment, with the action
 * code picking the step. Any code other than 0 asks the fragment to check that opening is allowed
 * and passes a new action 0 as the follow-up. Action 0 opens the store unless pending export items
 * remain; in that case it shows a non-cancelable end-of-day dialog instead.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import androidx.appcompat.app.AlertDialog;

public final class DialogAction implements Runnable {
    public final int action;
    public final StoreClosureFragment fragment;

    public DialogAction(StoreClosureFragment storeClosureFragment, int action) {
        this.action = action;
        this.fragment = storeClosureFragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        StoreClosureFragment storeClosureFragment = this.fragment;
        switch (i) {
            case 0:
                // With items pending the store is not opened here; what happens next is left to
                // the dialog's two button listeners, each built with this fragment and its own
                // code.
                if (!ExportHelper.collectPendingItems(storeClosureFragment.getContext()).isEmpty()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(storeClosureFragment.requireActivity());
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle(R.string.DLG_EndOfDay_title);
                    alertDialogBuilder.setMessage(R.string.DLG_EndOfDay_message);
                    alertDialogBuilder.setPositiveButton(17039370, new DialogClickListener2(storeClosureFragment, 2));
                    alertDialogBuilder.setNegativeButton(17039360, new DialogClickAction2(storeClosureFragment, 4));
                    alertDialogBuilder.show();
                    return;
                }
                storeClosureFragment.openStore();
                return;
            default:
                storeClosureFragment.checkOpeningAllowed(new DialogAction(storeClosureFragment, 0));
                return;
        }
    }
}
