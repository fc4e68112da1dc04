/*
 * Fulfils IdentityObservabilityLogger by accepting every login, step, exception, failed-auth and
 * token-check call and returning Unit, so nothing is recorded.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger
import javax.inject.Inject

class StubIdentityObservabilityLogger @Inject constructor() :
    IdentityObservabilityLogger {

    override fun logLoginResult(isSuccessful: Boolean) = Unit
    override fun logException(name: String, throwable: Throwable) = Unit
    /**
     * All step arguments, including the country and the error, are ignored.
     */
    override fun logLoginMobileSteps(
        isAutoLogin: Boolean,
        step: String,
        country: String?,
        isSuccess: Boolean,
        isNewAuthLogin: Boolean,
        error: Throwable?,
    ) = Unit

    override fun logFailedAuth(errorDomain: Throwable?) = Unit
    override fun logAccessTokenCheck(isSuccessful: Boolean) = Unit

}
