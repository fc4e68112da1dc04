/*
 * Ends a merchant session by wiping stored credentials and preferences, and separately resets
 * in-memory reader state. logout() picks exactly one credential path from the auth-login toggle,
 * then nulls the country, last merchant code and activation code. clearState() resets the
 * affiliate, order pad and reader core and drops RPC response listeners. logout() does not call
 * clearState(), so a caller wanting both must invoke each.
 */
package com.fenvevo.merchant.reader.util

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.network.rpcActions.rpcActionLogout
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.network.rpcReaderManager
import javax.inject.Inject
import unnamed.AuthRequestProvider

class LogoutReaderUtils @Inject constructor(
    private val identityModel: IdentityModel,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityPreferencesManager: IdentityPreferencesManager,
    private val authRequestProvider: AuthRequestProvider,
    private val affiliateModel: AffiliateModel,
    private val rpcReaderManager: rpcReaderManager,
    private val readerCoreManager: ReaderCoreManager,
) {
    /**
     * Auth-login path: only flips the model's auth flag and empties the request provider; no
     * logout request is sent.
     */
    private fun clearAuthLoginCredentials(identityModel: IdentityModel) {
        identityModel.apply { isLoggedInWithAuth = false }
        authRequestProvider.clear()
    }

    private fun clearOldLoginCredentials(identityModel: IdentityModel) {
        with(identityModel) {
            // Only log out remotely and clear the token when an access token is present.
            if (getAccessToken() != null) {
                rpcReaderManager.postAction(rpcActionLogout())
                clearAccessToken()
            }
        }
        // Runs whether or not a token was present, so the saved password is cleared every time
        // this path is taken.
        identityPreferencesManager.setPassword(null)
    }

    fun clearState() {
        // Reset/clear fields from in-memory singleton models/instances.
        affiliateModel.reset()
        // The order pad is reached through OrderModel.Instance() rather than an injected
        // dependency.
        OrderModel.Instance().clearOrderPad()
        readerCoreManager.reset()

        // Clear all communication response listeners.
        rpcReaderManager.clearResponseListeners()
    }

    /**
     * The preference resets after the branch run for both credential paths; in-memory state is
     * left untouched here.
     */
    fun logout() {
        // Clear credentials based on the affiliated toggle.
        if (identityAuthLoginToggle.isEnabled()) {
            clearAuthLoginCredentials(identityModel)
        } else {
            clearOldLoginCredentials(identityModel)
        }
        // Clear country in preferences.
        identityPreferencesManager.setCountry(null)
        // Clear last logged in merchant code from preferences.
        identityPreferencesManager.setLastLoggedInMerchantCode(null)

        // Remove activation code
        readerPreferencesManager.setActivationCode(null)
    }
}
