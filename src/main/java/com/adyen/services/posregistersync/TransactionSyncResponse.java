/*
 * Reply to a transaction sync, with a required reference and status and optional message, detail,
 * extra and note text. Its four statuses match the constants of BatchSyncResponse's status enum
 * but belong to a separate enum type.
 */
package com.adyen.services.posregistersync;

import javax.xml.bind.annotation.XmlElement;

public class TransactionSyncResponse {

    @XmlElement(required = true)
    private String reference;
    /**
     * There is no default, so status stays null until setStatus is called.
     */
    @XmlElement(required = true)
    private TransactionSyncStatus status;
    /**
     * Optional text fields, null unless they are set.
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
     * @return TransactionSyncStatus
     */
    public TransactionSyncStatus getStatus() {
        return status;
    }

    /**
     * @param status TransactionSyncStatus
     */
    public void setStatus(TransactionSyncStatus status) {
        this.status = status;
    }

    /**
     * @return message
     */
    public String getMessage() { return message; }

    /**
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param detail String
     */
    public void setDetail(String detail) { this.detail = detail; }

    /**
     * @return Extra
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
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note String
     */
    public void setNote(String note) { this.note = note; }

    /**
     * This is separate from BatchSyncResponse.BatchSyncStatus even though the constants are the
     * same. Mapping between the two has to go by name, for example
     * TransactionSyncStatus.valueOf(batchStatus.name()).
     */
    public enum TransactionSyncStatus {
        ACCEPTED,
        PARTIAL_REJECTED,
        FULLY_REJECTED,
        ERROR
    }
}
