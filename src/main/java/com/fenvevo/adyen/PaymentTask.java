/*
 * A payment that is started asynchronously with a listener and can be cancelled.
 */
package com.fenvevo.adyen;

public interface PaymentTask {

    void startAsync(PaymentListener listener);

    void cancel();
}
