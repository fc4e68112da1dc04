package com.fenvevo.adyen;

/**
 * Carries a Status alongside the message, so callers can branch on the category.
 */
public class AdyenError extends Throwable {
    private final Status mStatus;
    private final String mAdyenErrorMessage;

    /**
     * The message is kept in its own field as well as passed to the superclass, and getMessage
     * returns that field.
     */
    public AdyenError(final Status status, final String adyenErrorMessage) {
        super(adyenErrorMessage);
        mStatus = status;
        mAdyenErrorMessage = adyenErrorMessage;
    }

    public Status getStatus() {
        return mStatus;
    }

    @Override
    public String getMessage() {
        return mAdyenErrorMessage;
    }

    /**
     * Category of the failure; read it through getStatus rather than parsing the message text.
     */
    public enum Status {
        /**
         * An error due to network failures has occurred during interaction with the external APIs.
         */
        NETWORK_ERROR,
        /**
         * Bluetooth connection to the device could not be established or the connection has been lost before finishing an operation.
         */
        BTLE_ERROR,
        /**
         * An error reported by the terminal has occurred.
         */
        TERMINAL_ERROR,
        TRANSACTION_ERROR,
        UNEXPECTED_ERROR,
        APP_NOT_REGISTERED_ERROR,
        /**
         * An error has occurred during app registration.
         */
        APP_REGISTRATION_ERROR
    }
}
