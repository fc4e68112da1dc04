/*
 * Declares what an auto-receipt view reacts to: sending by SMS or email, subscribing and
 * unsubscribing, toggling enabled, visibility and loading state, reporting send or unsubscribe
 * failures, and phone or email validity changes.
 */
package com.fenvevo.merchant.reader.presenter.receipt

interface AutoReceiptUI {
    fun onSendAutoReceiptViaSMS(phoneNumber: String, isEnabled: Boolean)

    fun onSendAutoReceiptViaEmail(email: String, isEnabled: Boolean)

    fun onUnsubscribeAutoReceipt()

    fun onSubscribeForAutoReceipt()

    fun toggleAutoReceiptState(isEnabled: Boolean)

    fun toggleAutoReceiptSubscriptionUI(isVisible: Boolean)

    fun toggleAutoReceiptLoadingState(isLoading: Boolean)

    fun onAutoReceiptsDisabled()

    fun onSendAutoReceiptError(subscribeForAutoReceipt: Boolean)

    fun onUnsubscribeAutoReceiptFailed()

    fun onPhoneNumberTextChanged(isValidPhone: Boolean)

    fun onEmailTextChanged(isValidEmail: Boolean)
}
