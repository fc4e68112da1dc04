/*
 * Lists transaction outcomes. Some carry a numeric code that valueOf(int) matches; the rest get
 * Integer.MIN_VALUE through the no-argument constructor.
 */
package com.fenvevo.merchant.Models;

public enum TransactionStatus {
    PENDING(10),
    SUCCESSFUL(11),
    FAILED(20),
    CUSTOMER_ENTRY_PENDING(30),
    CUSTOMER_ENTRY_CANCELLED(33),

    // Fallback returned by valueOf(int) when no status has the given code
    UNKNOWN(-1),

    // Statuses without a numeric code
    CANCELLED_IN_APP,
    CANCELLED_IN_APP_LOCAL,
    SERVER_CONNECTION_LOST,
    READER_ERROR,
    READER_NOT_DETECTED,
    UNEXPECTED_RESPONSE;

    /**
     * Every status without a code shares MIN_VALUE, so valueOf(Integer.MIN_VALUE) returns
     * CANCELLED_IN_APP, the first of them.
     */
    TransactionStatus() {
        this(Integer.MIN_VALUE);
    }

    TransactionStatus(int code) {
        this.mCode = code;
    }

    private final int mCode;

    public final int getCode() {
        return mCode;
    }

    /**
     * CANCELLED_IN_APP_LOCAL does not count as a cancellation here.
     */
    public final boolean isCancellation() {
        return this == CUSTOMER_ENTRY_CANCELLED || this == CANCELLED_IN_APP;
    }

    public static boolean isTransactionPending(TransactionStatus status) {
        return status == CUSTOMER_ENTRY_PENDING;
    }

    /**
     * Scans in declaration order: 20 gives FAILED, while 12 gives UNKNOWN.
     */
    public static TransactionStatus valueOf(int code) {
        TransactionStatus[] statuses = values();
        for (TransactionStatus status : statuses) {
            if (code == status.mCode) return status;
        }
        return UNKNOWN;
    }
}
