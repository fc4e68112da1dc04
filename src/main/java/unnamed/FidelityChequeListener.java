package unnamed;

/**
 * Told what becomes of the customer's payments: a payment dialog saved or cancelled its payment,
 * a payment row was picked for editing, or a payment was deleted (the customer balance screen
 * implements it).
 */
public interface FidelityChequeListener {
    void onPaymentSaved();

    void onPaymentCancelled();

    void onPaymentSelected(int paymentNumber);

    void onPaymentDeleted(int paymentNumber);
}
