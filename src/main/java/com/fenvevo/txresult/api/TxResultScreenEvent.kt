package com.fenvevo.txresult.api

/**
 * name is a fixed label per event, usable for logging or tracking.
 */
sealed class TxResultScreenEvent(val name: String) {
    /**
     * Event sent to the received callback in case the user dismisses the transaction
     * success screen.
     */
    object TxSuccessScreenDismissedEvent : TxResultScreenEvent("SuccessScreenDismissed")

    /**
     * Event sent to the received callback in case the user dismisses the transaction
     * failed screen.
     */
    object TxFailedScreenDismissedEvent : TxResultScreenEvent("FailedScreenDismissed")
}
