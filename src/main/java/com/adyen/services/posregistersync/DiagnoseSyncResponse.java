/*
 * Reply to a diagnostic report: a required reference and status plus optional message, detail,
 * extra and note text. Its status enum has only ACCEPTED and ERROR, with no partial outcome.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class DiagnoseSyncResponse {
    @XmlElement (required = true)
    private String reference;
    /**
     * This uses the class's own nested LogSyncStatus. It is a different type from
     * LogSyncResponse.LogSyncStatus even though the name and constants match, so a value from one
     * cannot be assigned to the other without converting by name.
     */
    @XmlElement (required = true)
    private LogSyncStatus status;
    /**
     * Optional text fields, left null unless a setter is called.
     */
    private String message;
    private String detail;
    private String extra;
    private String note;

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
     * @return LogSyncStatus
     */
    public LogSyncStatus getStatus() {
        return status;
    }

    /**
     * @param status LogSyncStatus
     */
    public void setStatus(LogSyncStatus status) {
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
     * The outcome of a diagnostic report has only two states.
     */
    public enum LogSyncStatus {
        ACCEPTED,
        ERROR
    }
}
