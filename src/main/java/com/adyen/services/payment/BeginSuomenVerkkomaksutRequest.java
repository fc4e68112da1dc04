/*
 * Payment request that adds return, cancel and notify addresses and an issuer id on top of the
 * shared payment data.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

public class BeginSuomenVerkkomaksutRequest extends AbstractPaymentRequest implements Request {

    private String returnAddress;
    private String cancelAddress;
    private String notifyAddress;
    private String ebankingFiIssuerId;

    /**
     * Prints the inherited summary, then a newline, then this class's four fields in single
     * quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return super.toString() + "\n" + "BeginSuomenVerkkomaksutRequest{" +
                "returnAddress='" + returnAddress + '\'' +
                ", cancelAddress='" + cancelAddress + '\'' +
                ", notifyAddress='" + notifyAddress + '\'' +
              ", ebanking_FI_issuerId='" + ebankingFiIssuerId + '\'' +
                            '}';
    }
}
