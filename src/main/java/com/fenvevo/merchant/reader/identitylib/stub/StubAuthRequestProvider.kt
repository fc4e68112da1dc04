/*
 * Implements AuthRequestProvider without any real authentication. Every request call returns a
 * StubFailure wrapping a new StubException. The provider reports itself as unauthorized with no
 * cached token, and its setup and clearing calls do nothing.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import javax.inject.Inject
import unnamed.AuthRequestConfig
import unnamed.AuthRequestProvider
import unnamed.AuthRequestResult
import unnamed.BaseActivity
import unnamed.LegacyLoginData
import unnamed.StubException
import unnamed.StubFailure

class StubAuthRequestProvider @Inject constructor() : AuthRequestProvider {
    override suspend fun login(authRequestConfig: AuthRequestConfig): AuthRequestResult {
        return StubFailure(StubException())
    }

    /**
     * Declared without override, so it belongs to this class only and cannot be reached through
     * AuthRequestProvider.
     */
    suspend fun signup(authRequestConfig: AuthRequestConfig): AuthRequestResult {
        return StubFailure(StubException())
    }

    override suspend fun migrate(
        authRequestConfig: AuthRequestConfig,
        legacyLoginData: LegacyLoginData?,
    ): AuthRequestResult {
        return StubFailure(StubException())
    }

    override fun initCallerActivity(activity: BaseActivity) = Unit

    override fun clear() = Unit
    override fun getCachedToken(): String? = null
    override val isAuthorized: Boolean
        get() = false
}
