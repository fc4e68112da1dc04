package com.fenvevo.merchant.reader.identitylib.observability

/**
 * Logger to report Login related events, errors and metrics
 */
public interface IdentityObservabilityLogger {

    /**
     * Logs the result of a user's access token verification.
     *
     * @param isSuccessful Whether the access token verification was successful.
     */
    public fun logAccessTokenCheck(isSuccessful: Boolean)

    /**
     * Logs the result of a login step.
     *
     * @param error The error that occurred during the step, if any.
     */
    public fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        error: Throwable? = null,
    )

    /**
     * Logs the result of a failed authentication use case execution.
     *
     * @param errorDomain The error domain of the exception that occurred, if any.
     */
    public fun logFailedAuth(errorDomain: Throwable? = null)
    /**
     * Logs the overall login outcome.
     */
    public fun logLoginResult(isSuccessful: Boolean)

    /**
     * Logs an unexpected throwable under the given name.
     */
    public fun logException(
        name: String,
        throwable: Throwable,
    )
}
