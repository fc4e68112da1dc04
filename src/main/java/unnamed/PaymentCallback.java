/*
 * Routes payment-terminal events to one of two screens, chosen by kind. When a request arrives,
 * the request id is stored on the owner and a progress dialog is shown. Later cancel, error and
 * success events act only if their id equals that stored id, so events for any other request are
 * ignored. Each handler calls the superclass first and then casts owner to the type the kind
 * expects.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import fr.fendato.android.nd2.Act_CustomerEncours;
import androidx.appcompat.app.AlertDialog;

public final class PaymentCallback extends TpeEventLogger {
    /**
     * Kind 0 means owner is an Act_CustomerEncours, and any other value means a
     * DepositListFragment.
     */
    public final int kind;
    public final Object owner;

    /**
     * Owner must match kind, or every event handler throws ClassCastException on its cast.
     */
    public PaymentCallback(Object owner, Context context, int kind) {
        super(context);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPaymentRequestReceived(TerminalConfig config, String requestId) {
        switch (this.kind) {
            case 0: {
                super.onPaymentRequestReceived(config, requestId);
                ((Act_CustomerEncours) this.owner).resultMessage = requestId;
                final Act_CustomerEncours encoursActivity = (Act_CustomerEncours) this.owner;
                // The dialog is kept on the activity so that the cancel, error and success
                // handlers can dismiss it later.
                encoursActivity.progressDialog = new PaymentProgressDialog(
                    encoursActivity,
                    new ProxyCallback(this, 0)
                );
                encoursActivity.progressDialog.show();
                return;
            }
            default: {
                super.onPaymentRequestReceived(config, requestId);
                ((DepositListFragment) this.owner).pendingRequestId = requestId;
                final DepositListFragment owner = (DepositListFragment) this.owner;
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the event arrives.
                owner.progressDialog = new PaymentProgressDialog(
                    owner.requireActivity(),
                    new ProxyCallback(this, 9)
                );
                owner.progressDialog.show();
                return;
            }
        }
    }

    @Override
    public final void onTransactionCanceled(String requestId) {
        switch (this.kind) {
            case 0: {
                super.onTransactionCanceled(requestId);
                final Act_CustomerEncours encoursActivity = (Act_CustomerEncours) this.owner;
                // The id check filters out stale or foreign events; a null requestId throws
                // NullPointerException here.
                if (requestId.equals(encoursActivity.resultMessage)) {
                    final Dialog dialog = encoursActivity.progressDialog;
                    // The dialog can be null if no request event ran on this owner, so dismissal
                    // is skipped then.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    DialogUtils.showMessage(encoursActivity, "Paiement", "Le paiement a été annulé");
                }
                return;
            }
            default: {
                super.onTransactionCanceled(requestId);
                final DepositListFragment owner = (DepositListFragment) this.owner;
                if (requestId.equals(owner.pendingRequestId)) {
                    final Dialog dialog2 = owner.progressDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    DialogUtils.showMessage(owner.requireActivity(), "Paiement", "Le paiement a été annulé");
                }
                return;
            }
        }
    }

    @Override
    public final void onTransactionError(String requestId, String message) {
        switch (this.kind) {
            case 0: {
                super.onTransactionError(requestId, message);
                final Act_CustomerEncours encoursActivity = (Act_CustomerEncours) this.owner;
                if (requestId.equals(encoursActivity.resultMessage)) {
                    final Dialog dialog = encoursActivity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Asks the user whether to accept a payment that could not be verified, with
                    // separate listeners for the positive and negative choices.
                    final AlertDialog.Builder editor = DialogUtils.buildConfirmDialog(
                        encoursActivity,
                        "Attention",
                        "Le paiement n'a pas pu être vérifié, souhaitez-vous le valider",
                        new DialogClickListener7(this, 0),
                        new DismissClickListener3(0)
                    );
                    // Being non-cancelable, the dialog cannot be dismissed with the back button or
                    // by touching outside it, so the user must pick one of the two buttons.
                    editor.setCancelable(false);
                    editor.show();
                }
                return;
            }
            default: {
                super.onTransactionError(requestId, message);
                final DepositListFragment owner = (DepositListFragment) this.owner;
                if (requestId.equals(owner.pendingRequestId)) {
                    final Dialog dialog2 = owner.progressDialog;
                    if (dialog2 != null) {
                        // This path calls cancel instead of dismiss, so any cancel listener on the
                        // progress dialog also runs before it closes.
                        dialog2.cancel();
                    }
                    // Built from the fragment's context, with the platform's OK and Cancel labels
                    // instead of going through DialogUtils.
                    final AlertDialog.Builder editor2 = new AlertDialog.Builder(owner.context)
                        .setTitle("Attention")
                        .setMessage("Le paiement n'a pas pu être vérifié, souhaitez-vous le valider")
                        .setPositiveButton(android.R.string.ok, new DialogClickListener3(this, 4))
                        .setNegativeButton(android.R.string.cancel, new DialogClickListener7(this, 8));
                    editor2.setCancelable(false);
                    editor2.show();
                }
                return;
            }
        }
    }

    @Override
    public final void onTransactionSuccess(String requestId) {
        switch (this.kind) {
            case 0: {
                super.onTransactionSuccess(requestId);
                final Act_CustomerEncours encoursActivity = (Act_CustomerEncours) this.owner;
                if (requestId.equals(encoursActivity.resultMessage)) {
                    final Dialog dialog = encoursActivity.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Act_CustomerEncours.closePaymentDialogs(encoursActivity);
                }
                return;
            }
            default: {
                super.onTransactionSuccess(requestId);
                final DepositListFragment owner = (DepositListFragment) this.owner;
                // On a matching id, this branch does not dismiss the progress dialog itself and
                // only calls completePayment.
                if (requestId.equals(owner.pendingRequestId)) {
                    DepositListFragment.completePayment(owner);
                }
                return;
            }
        }
    }
}
