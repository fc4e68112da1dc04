package com.fenvevo.merchant.reader.identitylib.observability

/**
 * Represents the result of an authentication.
 */
enum class AuthResult(val statusCode: Int) {
    /** Indicates that the authentication completed successfully. */
    SUCCESS(0),

    /** Indicates that the authentication was cancelled. */
    CANCELLED(1),

    /** Indicates that the authentication completed with an error. */
    ERROR(2),
}
