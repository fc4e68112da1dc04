package unnamed;

import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.R;

/**
 * One action callback for two callers; kind picks the role and the type of target. Kind 4: the
 * admin space's FORCE IMPORT DATA (target Act_ManageSpace), run once the action's name is typed:
 * the data import runs in the manage-space progress dialog (ManageSpaceDialog kind 0), shown as
 * the data sync's is. Kind 9: the deposit list's "validate without waiting" on the terminal's
 * progress dialog (target the PaymentCallback of a DepositListFragment): as the encours screen's
 * (ProxyCallback kind 0), the choice is traced, the pending request forgotten and the payment
 * completed.
 */
public final class ListenerAdapter implements ActionCallback2 {
    public final Object target;
    public final int kind;

    public ListenerAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAction() {
        switch (this.kind) {
            case 4: {
                Act_ManageSpace activity = (Act_ManageSpace) this.target;
                AlertDialog2 dialog = new ManageSpaceDialog(activity, activity, 0);
                dialog.setTitle(R.string.msg_TitleImport);
                dialog.setIconRes(2131231185);
                dialog.positiveButtonText = R.string.stats_manage_space_yes;
                dialog.negativeButtonText = R.string.stats_manage_space_no;
                dialog.showOnce(257);
                return;
            }
            default: {
                DepositListFragment fragment = (DepositListFragment) ((PaymentCallback) this.target).owner;
                EventLogger2.log(fragment.context, "TPE", "TRACE", "Validation du paiement sans attendre la r\u00e9ponse du service TPE", SessionManager.getInstance(fragment.context).currentUser);
                fragment.pendingRequestId = null;
                DepositListFragment.completePayment(fragment);
            }
        }
    }
}
