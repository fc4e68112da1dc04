/*
 * Reply to a log upload, with a required reference and status and optional message, detail, extra
 * and note text. The status can only be ACCEPTED or ERROR.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class LogSyncResponse {
    @XmlElement (required = true)
    private String reference;
    /**
     * This nested LogSyncStatus is a different type from the one in DiagnoseSyncResponse, even
     * though both hold the same two constants. Converting between them needs valueOf on the
     * constant's name.
     */
    @XmlElement (required = true)
    private LogSyncStatus status;
    /**
     * Optional text, left null unless a setter is called.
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
     * Only two outcomes exist; unlike the batch and transaction sync statuses, there is no
     * partial-rejection state.
     */
    public enum LogSyncStatus {
        ACCEPTED,
        ERROR
    }
}
