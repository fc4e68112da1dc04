/*
 * Runs as the coroutine body that doAuthMigration launches with showAuthHandler, so any exception
 * thrown here, including one rethrown by handleAuthRequestResultState, ends in
 * handleInitAuthorizationError.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf

import unnamed.LegacyLoginData

/**
 * Migrates the legacy credentials to SSO and handles every auth request state
 * that the migration produces.
 */
internal class SSOLoginViewModelDoAuthMigrationClosure(
    private val legacyEmail: String?,
    private val legacyPassword: String?,
    private val legacyToken: String?,
    private val viewModel: SSOLoginViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null or blank value in any of the three stops the migration before any request is
        // made; it logs the initialization step and posts MigrationFailed.
        if (
            legacyEmail.isNullOrBlank() ||
            legacyPassword.isNullOrBlank() ||
            legacyToken.isNullOrBlank()
        ) {
            viewModel.loginFlowTracker.logMigrationResult(
                isSucceeded = false,
                failedStep = "initialization"
            )
            viewModel.handleMigrationHintFailure()
        } else {
            val authRequestConfig = viewModel.appAuthRequestConfigProvider.getAuthRequestConfig(isMigration = true)
            val migrationSubmissionContext = LegacyLoginData(
                legacyEmail,
                legacyPassword,
                legacyToken
            )
            // Overwrites the view model's shared flow. migrate runs to completion before flowOf
            // wraps its single result, so collect handles exactly one state.
            viewModel.authRequestStateStateFlow = flowOf(
                viewModel.authRequestProvider.migrate(authRequestConfig, migrationSubmissionContext)
            )
            viewModel.authRequestStateStateFlow.collect {
                viewModel.handleAuthRequestResultState(it)
            }
        }
    }
}
