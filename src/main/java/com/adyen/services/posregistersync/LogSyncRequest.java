/*
 * Log upload from a single terminal. The timestamp, unique terminal id, log text and device
 * platform are required, and the PSP and tender references are optional. toString produces a
 * one-line summary that gives the log's size in characters instead of the log itself.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class LogSyncRequest {

    /**
     * Kept as a string; this class does no parsing or format check.
     */
    @XmlElement (required = true)
    private String timeStamp;

    @XmlElement (required = true)
    private String uniqueTerminalId;

    /**
     * These two have no required flag, so they may be absent and stay null.
     */
    private String pspReference; // optional
    private String tenderReference; // optional

    /**
     * Required log body. toString only ever writes its length.
     */
    @XmlElement (required = true)
    private String logData;
    /**
     * Required platform, one of the PaymentDevicePlatform constants.
     */
    @XmlElement (required = true)
    private PaymentDevicePlatform paymentDevicePlatform;

    /**
     * @return String
     */
    public String getUniqueTerminalId() {
        return uniqueTerminalId;
    }

    /**
     * @param uniqueTerminalId String
     */
    public void setUniqueTerminalId(String uniqueTerminalId) {
        this.uniqueTerminalId = uniqueTerminalId;
    }

    /**
     * @return String
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp String
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return String
     */
    public String getPspReference() {
        return pspReference;
    }

    /**
     * @param pspReference String
     */
    public void setPspReference(String pspReference) {
        this.pspReference = pspReference;
    }

    /**
     * @return String
     */
    public String getTenderReference() {
        return tenderReference;
    }

    /**
     * @param tenderReference String
     */
    public void setTenderReference(String tenderReference) {
        this.tenderReference = tenderReference;
    }

    /**
     * @return String
     */
    public String getLogData() {
        return logData;
    }

    /**
     * @param logData String
     */
    public void setLogData(String logData) {
        this.logData = logData;
    }

    /**
     * @return PaymentDevicePlatform
     */
    public PaymentDevicePlatform getPaymentDevicePlatform() {
        return paymentDevicePlatform;
    }



    /**
     * @param paymentDevicePlatform PaymentDevicePlatform
     */
    public void setPaymentDevicePlatform(PaymentDevicePlatform paymentDevicePlatform) {
        this.paymentDevicePlatform = paymentDevicePlatform;
    }

    /**
     * Joins the fields as name:value pairs with commas, with the platform last, printed by its
     * enum name. A 1000-character log appears as "logData:1000 characters", and a null log appears
     * as "logData:0 characters", the same as an empty one. Other null fields print as "null"
     * because StringBuffer.append renders null that way.
     */
    public String toString() {
        return new StringBuffer()
                .append("timeStamp:").append(timeStamp).append(",")
                .append("uniqueTerminalId:"+ uniqueTerminalId).append(",")
                .append("pspReference:").append(pspReference).append(",")
                .append("tenderReference:").append(tenderReference).append(",")
                .append("logData:").append(logData != null ? logData.length() : 0).append(" characters").append(",")
                .append("paymentDevicePlatform:").append(paymentDevicePlatform)
                .toString();
    }
}
