/*
 * Response to starting an iDEAL payment. It adds transaction, acquirer and issuer ids to the
 * inherited result, and toString shows all of them together.
 */
package com.adyen.services.payment;

public class BeginIdealResponse extends AbstractServiceResult {
    private String transactionId;
    private String acquirerId;
    private String issuerId;
    
    /**
     * Reads the inherited PSP reference, result code and refusal reason through getters, then
     * appends the three iDEAL ids.
     */
    public String toString() {
        return this.getClass().getSimpleName() +
               "[pspReference=" + getPspReference() +
               ",resultCode=" + getResultCode() + 
               ",refusalReason=" + getRefusalReason() +
               ",acquirerId=" + acquirerId +
               ",issuerId=" + issuerId +
               ",transactionId=" + transactionId +
               "]"; 
    }
}
