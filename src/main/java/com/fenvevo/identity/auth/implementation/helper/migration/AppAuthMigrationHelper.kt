/*
 * Moves a user from legacy credentials to the app auth flow. It signs in through the repository
 * with the legacy username and password, and requests a pre-auth intent only if that sign-in
 * succeeds.
 */
package com.fenvevo.identity.auth.implementation.helper.migration

import javax.inject.Inject
import unnamed.AuthRepository
import unnamed.AuthRequest
import unnamed.AuthRequestManager
import unnamed.BaseActivity
import unnamed.LegacyLoginData
import unnamed.Tracker

class AppAuthMigrationHelper @Inject constructor(
    private val authRequestManager: AuthRequestManager,
    private val repository: AuthRepository
) {

    suspend fun runMigration(
        activity: BaseActivity,
        request: AuthRequest,
        legacyLoginData: LegacyLoginData
    ) {
        val migrationError = repository.signInWithMigration(
            username = legacyLoginData.username,
            password = legacyLoginData.password
        )
        // A null result means success; otherwise only a tracker event is recorded, and the call
        // still returns normally.
        if (migrationError == null) {
            authRequestManager.getPreAuthIntent(activity, request, legacyLoginData)
        } else {
            Tracker.loginMigrated2AppAuthFailed()
        }
    }
}
