package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.TransactionStatus;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;


/**
 * Asks to confirm the checkout of a transaction with the status the app saw (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class ConfirmCheckoutRequestEvent extends DynamicCheckoutEvent {
    private final int mTransactionId;
    private final TransactionStatus mStatus;

    public ConfirmCheckoutRequestEvent(final int transactionId, final TransactionStatus status,
                                       final RpcEventProgressHelper.RpcEventHandler handler) {
        super(null, handler, null);
        mTransactionId = transactionId;
        mStatus = status;
    }

    public int getTransactionId() {
        return mTransactionId;
    }

    /** The status as the server names it (its lower-case name). */
    public String getStatus() {
        return mStatus != null ? mStatus.name().toLowerCase(java.util.Locale.US) : null;
    }
}
