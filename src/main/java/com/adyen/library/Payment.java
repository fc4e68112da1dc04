/*
 * Holds one payment record as mutable fields filled through setters, several of which serve double
 * duty. setTenderState and setProcessingState write into paymentMethod and cardHolder, and
 * getTransactionId reads authCode. Merchant reference, receipt number and refunds have setters but
 * no getters here, and the date is read back only through getEventDate. The currency is derived
 * from the held Amount rather than stored.
 */
package com.adyen.library;

import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.services.common.Amount;

import java.util.Date;
import java.util.List;

public class Payment {

    private String authCode;
    /**
     * May be null; getCurrencyCode checks for that case instead of dereferencing it.
     */
    private Amount amount;

    private String reference;

    private String merchantReference;

    private Date date;

    private String paymentMethod;

    private String cardHolder;

    private String pspReference;

    private String approvalCode;

    private String posId;

    private String stan;

    private String receiptNumber;

    private List<RefundData> refunds;

    public String getPspReference() {
        return pspReference;
    }

    public void setPspReference(String pspReference) {
        this.pspReference = pspReference;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setRefunds(List<RefundData> refunds) {
        this.refunds = refunds;
    }

    /**
     * The tender state is kept in paymentMethod, as the payment table stores it (see InitiatedTransaction).
     */
    public void setTenderState(String tenderState) {
        // Shares its field with setPaymentMethod, so whichever call runs last wins, and
        // getPaymentMethod returns that value.
        this.paymentMethod = tenderState;
    }

    /**
     * The processing state is kept in cardHolder, as the payment table stores it (see InitiatedTransaction).
     */
    public void setProcessingState(String processingState) {
        // Shares its field with setCardHolder, so getCardHolder returns whichever value was set
        // last.
        this.cardHolder = processingState;
    }

    /**
     * The terminal's transaction id: the tender reference, kept in authCode.
     */
    public String getTransactionId() {
        return authCode;
    }

    public String getCurrencyCode() {
        // Returns null when no amount is set; otherwise it returns the currency the Amount
        // carries.
        return amount != null ? amount.getCurrency() : null;
    }

    /**
     * Returns the value given to setDate; no method named getDate exists.
     */
    public Date getEventDate() {
        return date;
    }
}
