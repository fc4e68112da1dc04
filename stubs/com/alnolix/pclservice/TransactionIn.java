/*
 * Stand-in for the terminal vendor's PCL transaction request (com.alnolix.pclservice.TransactionIn; its
 * library is not served by any registry): the amount (in cents, as text), the ISO currency code and the
 * operation a payment terminal is asked to run.
 */
package com.alnolix.pclservice;

public class TransactionIn {

    public enum OperationType {
        OPERATION_DEBIT,
        OPERATION_CREDIT
    }

    private String amount;
    private String currencyCode;
    private String operation;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
