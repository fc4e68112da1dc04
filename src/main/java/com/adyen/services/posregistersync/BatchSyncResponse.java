/*
 * Reply to a batch sync: a required reference and status, plus free-text message, detail, extra
 * and note fields. The status is one of four values, which tell an accepted submission apart from
 * one that was partly rejected, fully rejected or failed with an error.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class BatchSyncResponse {
    @XmlElement (required = true)
    private String reference;
    /**
     * JAXB treats reference and status as required elements, while the four text fields below are
     * optional and may stay null.
     */
    @XmlElement (required = true)
    private BatchSyncStatus status;
    private String message;
    private String detail;
    private String extra;
    private String note;
    /**
     * @return BatchSyncStatus
     */
    public BatchSyncStatus getStatus() {
        return status;
    }

    /**
     * @param status BatchSyncStatus
     */
    public void setStatus(BatchSyncStatus status) {
        this.status = status;
    }

    /**
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param detail String
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @return String
     */
    public String getExtra() {
        return extra;
    }

    /**
     * @param extra String
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * @return String
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note String
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return String
     */
    public String getReference() {
        return reference;
    }

    /**
     * @param reference String
     */
    public void setReference(String reference) {
        this.reference = reference;
    }


    /**
     * Outcome of a batch submission. No default is assigned, so status stays null until setStatus
     * is called.
     */
    public enum BatchSyncStatus {
        ACCEPTED,
        PARTIAL_REJECTED,
        FULLY_REJECTED,
        ERROR
    }

}
