/*
 * Holds one refund's fields as plain getters and setters with no checks, carried between the
 * refund table and the cancel-or-refund request. Until set, id is 0, technicalReversal is false
 * and every object field is null. Status records whether the refund is still waiting or has been
 * handed over.
 */
package com.adyen.adyenpos.modificationapi;

import com.adyen.services.common.Amount;

import java.util.Date;

/**
 * A refund of a terminal payment, as scheduled by the app and stored in the refund table until the
 * PSP has it.
 */
public class RefundData {

    /**
     * No status is set when the object is created, so getStatus returns null until setStatus is
     * called.
     */
    public enum Status {
        PENDING, SUBMITTED
    }

    private int id;
    private String tenderReference;
    private String pspReference;
    private String lrnReference;
    private String refundReference;
    private String reference;
    private String merchantReference;
    private String terminalId;
    private String terminalIdentification;
    private String uniqueTerminalId;
    private String originatorsTransactionReference;
    private String srcId;
    private String transactionId;
    private String currencyCode;
    /**
     * Read back through getCancelOrRefundReason, the only getter for this field.
     */
    private String reason;
    /**
     * Written by both setAmount and setRefundAmount, so whichever of them ran last decides what
     * getAmount returns.
     */
    private Amount amount;
    /**
     * Kept apart from amount, so setting the original amount never changes the amount to refund.
     */
    private Amount originalAmount;
    private Date eventDate;
    private Date refundDate;
    private Status status;
    /**
     * False unless setTechnicalReversal(true) is called.
     */
    private boolean technicalReversal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTenderReference() {
        return tenderReference;
    }

    public void setTenderReference(String tenderReference) {
        this.tenderReference = tenderReference;
    }

    public String getPspReference() {
        return pspReference;
    }

    public void setPspReference(String pspReference) {
        this.pspReference = pspReference;
    }

    public void setLrnReference(String lrnReference) {
        this.lrnReference = lrnReference;
    }

    public String getRefundReference() {
        return refundReference;
    }

    public void setRefundReference(String refundReference) {
        this.refundReference = refundReference;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalIdentification() {
        return terminalIdentification;
    }

    public String getUniqueTerminalId() {
        return uniqueTerminalId;
    }

    public String getOriginatorsTransactionReference() {
        return originatorsTransactionReference;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * The reason sent to the PSP with the cancel-or-refund request.
     */
    public String getCancelOrRefundReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    /**
     * The amount to refund: the amount sent with the request.
     */
    public void setRefundAmount(Amount refundAmount) {
        // Writes the same field as setAmount: after setAmount(10.00 EUR) and then
        // setRefundAmount(4.00 EUR), getAmount returns the 4.00 EUR amount.
        this.amount = refundAmount;
    }

    public void setOriginalAmount(Amount originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public void setRefundDate(Date refundDate) {
        this.refundDate = refundDate;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTechnicalReversal(boolean technicalReversal) {
        this.technicalReversal = technicalReversal;
    }
}
