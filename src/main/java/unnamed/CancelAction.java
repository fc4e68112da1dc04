package unnamed;

import fr.fendato.android.nd2.Act_StoreOrder;

/**
 * The till's "validate without waiting" on the terminal's progress dialog: like the encours
 * screen's, it traces the choice, forgets the pending payment code (later terminal callbacks are
 * ignored) and closes the dialog; the payment is then marked paid, as a terminal success does.
 */
public final class CancelAction implements ActionCallback2 {
    public final PaymentWebDialog listener;
    public final String paymentCode;

    public CancelAction(PaymentWebDialog listener, String paymentCode) {
        this.listener = listener;
        this.paymentCode = paymentCode;
    }

    @Override
    public void onAction() {
        Act_StoreOrder storeOrder = this.listener.storeOrder;
        EventLogger2.log(storeOrder, "TPE", "TRACE", "Validation du paiement sans attendre la r\u00e9ponse du service TPE", SessionManager.getInstance(storeOrder).currentUser);
        storeOrder.storedText = null;
        if (storeOrder.progressDialog != null) {
            storeOrder.progressDialog.dismiss();
        }
        storeOrder.updatePayState(1);
        if (storeOrder.currentDialog != null && storeOrder.currentDialog.isShowing()) {
            storeOrder.currentDialog.dismiss();
        }
    }
}
