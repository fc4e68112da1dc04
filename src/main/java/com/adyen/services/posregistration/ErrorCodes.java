package com.adyen.services.posregistration;

/**
 * Error codes of a failed registration.
 */
public enum ErrorCodes {
}
