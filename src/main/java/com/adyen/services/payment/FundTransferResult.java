/*
 * Fund transfer result whose toString shows the inherited PSP reference and response.
 */
package com.adyen.services.payment;

public class FundTransferResult extends ModificationResult {
	@Override
    public String toString() {
        return "FundTransferResult(" + this.getPspReference() + "," + this.getResponse() + ")";
    }
}
