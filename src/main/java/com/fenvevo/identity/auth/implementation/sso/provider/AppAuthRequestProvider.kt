/*
 * Serves auth requests that need a live caller activity. initCallerActivity must run first, or
 * login and migrate throw CallerActivityIsNotInitialized; a finishing or destroyed activity makes
 * them throw CallerActivityIsNotActive. login gets an auth intent from the request manager and
 * hands it to the repository, while migrate delegates to the migration helper. Authorization and
 * token queries read the repository's current auth state. A lifecycle observer drops the stored
 * activity when that activity is destroyed.
 */
package com.fenvevo.identity.auth.implementation.sso.provider

import com.fenvevo.identity.auth.api.sso.model.response.error.AuthRequestException
import com.fenvevo.identity.auth.implementation.helper.migration.AppAuthMigrationHelper
import javax.inject.Inject
import unnamed.AuthRepository
import unnamed.AuthRequest
import unnamed.AuthRequestManager
import unnamed.AuthRequestProvider
import unnamed.BaseActivity
import unnamed.LegacyLoginData
import unnamed.LifecycleObserver
import unnamed.RowView

internal class AppAuthRequestProvider @Inject constructor(
    private val authRequestManager: AuthRequestManager,
    private val repository: AuthRepository,
    private val migrationHelper: AppAuthMigrationHelper
) : AuthRequestProvider {

    private var callerActivity: BaseActivity? = null

    override suspend fun login(request: AuthRequest) =
        checkCallerActivityState {
            // The field is read again here, so if it was cleared after the check, requireNotNull
            // throws IllegalArgumentException.
            val intent = authRequestManager.getAuthIntent(
                activity = requireNotNull(callerActivity),
                request = request
            )

            repository.signInWithAppAuth(
                intent = intent
            )
        }

    override suspend fun migrate(request: AuthRequest, legacyLoginData: LegacyLoginData) =
        checkCallerActivityState {
            migrationHelper.runMigration(
                activity = requireNotNull(callerActivity),
                request = request,
                legacyLoginData = legacyLoginData
            )
            // The block yields null, so migrate returns null once the migration has finished.
            null
        }

    override fun isAuthorized(): Boolean {
        // A missing auth state counts as not authorized.
        return repository.authState.value?.isAuthorized ?: false
    }

    override fun getCachedToken(): String? {
        return repository.authState.value?.token
    }

    override fun clear() {
        repository.clear()
    }

    override fun initCallerActivity(activity: BaseActivity) {
        callerActivity = activity
        // If the activity has no lifecycle, no observer is added, and the field changes only on a
        // later call.
        activity.lifecycle?.addObserver(callerActivityLifecycleObserver)
    }

    // Runs the block only while the caller activity is set and still active
    private suspend fun <T> checkCallerActivityState(block: suspend () -> T): T {
        val activity = callerActivity
            ?: throw AuthRequestException.CallerActivityIsNotInitialized.instance
        if (activity.isDestroyed || activity.isFinishing) {
            throw AuthRequestException.CallerActivityIsNotActive.instance
        }
        return block()
    }

    private val callerActivityLifecycleObserver = object : LifecycleObserver {
        override fun onDestroy(owner: RowView) {
            val destroyedActivity = owner as? BaseActivity
            destroyedActivity?.lifecycle?.removeObserver(this)
            // The identity check stops the destruction of an older activity from clearing a newer
            // caller registered after it.
            if (callerActivity === destroyedActivity) {
                callerActivity = null
            }
        }
    }
}
