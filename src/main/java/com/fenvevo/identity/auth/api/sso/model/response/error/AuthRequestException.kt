/*
 * Groups the errors an auth request can raise under one abstract exception type. Each
 * fixed-message case keeps one shared instance in its companion object, so callers throw and
 * compare that same object. Its stack trace is the one recorded when the instance was built, not
 * where it is thrown. AuthRequestError instead carries the login flow error and passes a null
 * message.
 */
package com.fenvevo.identity.auth.api.sso.model.response.error

/**
 * Overrides Throwable.message with the constructor value, which is also passed to Exception.
 */
abstract class AuthRequestException(override val message: String?) : Exception(message) {

    class CallerActivityIsNotInitialized(message: String) :
        AuthRequestException(message) {
        companion object {
            val instance: CallerActivityIsNotInitialized =
                CallerActivityIsNotInitialized("Initialize the caller activity to request authorization")
        }
    }

    class CallerActivityIsNotActive(message: String) : AuthRequestException(
        message
    ) {
        companion object {
            val instance: CallerActivityIsNotActive =
                CallerActivityIsNotActive("Caller activity is not active")
        }
    }

    class AuthRequestActivityResultIsCancelled(message: String) :
        AuthRequestException(message) {
        companion object {
            val instance: AuthRequestActivityResultIsCancelled =
                AuthRequestActivityResultIsCancelled("Auth activity result is cancelled")
        }
    }

    class AuthRequestActivityResultDataIsNull(message: String) :
        AuthRequestException(message) {
        companion object {
            val instance: AuthRequestActivityResultDataIsNull =
                AuthRequestActivityResultDataIsNull("Auth activity result data is null")
        }
    }

    class FailedToGetMigrationHint(message: String) :
        AuthRequestException(message) {
        companion object {
            val instance: FailedToGetMigrationHint =
                FailedToGetMigrationHint("Failed to get migration hint")
        }
    }

    /**
     * This exception indicates an error that occurs during an auth request
     */
    data class AuthRequestError(val loginFlowError: String?) : AuthRequestException(null)
}
