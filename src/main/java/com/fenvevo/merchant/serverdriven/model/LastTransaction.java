/*
 * Holds one transaction for reading back: its code, amount, timestamp, int status and the last
 * four card digits. It has getters only, filled by the five-argument constructor or left at their
 * defaults by the no-argument one.
 */
package com.fenvevo.merchant.serverdriven.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class LastTransaction implements Serializable {

    private String transactionCode;
    private double amount;
    private Date timeStamp;
    private int status;
    /**
     * Gson maps the JSON name "last_4_digits" to this field in both directions, instead of using
     * the Java field name.
     */
    @SerializedName("last_4_digits")
    private String last4Digits;

    /**
     * Leaves every field at its default: null for the strings and the Date, 0.0 for amount, and 0
     * for status.
     */
    public LastTransaction() {
    }

    public LastTransaction(String transactionCode, double amount, Date timeStamp, int status, String last4Digits) {
        this.transactionCode = transactionCode;
        this.amount = amount;
        this.timeStamp = timeStamp;
        this.status = status;
        this.last4Digits = last4Digits;
    }

    public String getTransactionCode() {
        return this.transactionCode;
    }

    public double getAmount() {
        return this.amount;
    }

    public Date getTimeStamp() {
        return this.timeStamp;
    }

    public int getStatus() {
        return this.status;
    }

    public String getLast4Digits() {
        return this.last4Digits;
    }
}
