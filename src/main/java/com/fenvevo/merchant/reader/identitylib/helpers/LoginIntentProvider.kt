/*
 * Routes login flows to one of two screens: SSOLoginActivity when IdentityAuthLoginToggle is
 * enabled, LoginActivity otherwise. The toggle is read again on every call, so if it changes,
 * later calls route differently from earlier ones. getIntentForToken is the exception: it chooses
 * by the shape of the token, not by the toggle. The start helpers call static entry points on the
 * activities, passing auth request data and, on the classic path only, the affiliate model.
 */
package com.fenvevo.merchant.reader.identitylib.helpers

import android.content.Context
import android.content.Intent

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity
import com.fenvevo.merchant.reader.models.AffiliateModel

import java.util.regex.Pattern

import javax.inject.Inject
import javax.inject.Singleton

import unnamed.AuthRequestProvider

@Singleton
class LoginIntentProvider @Inject constructor(
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    private val authRequestProvider: AuthRequestProvider,
    private val affiliateModel: AffiliateModel
) {

    /**
     * Checks only the format of the token: three dot-separated runs of word characters or hyphens.
     * For example, "ab.c-d.e_f" matches, but "ab.cd" and "a.b.c.d" do not. The signature and
     * contents are not checked, and the pattern is compiled again on each call.
     */
    private fun isJwtToken(token: String): Boolean {
        val pattern = Pattern.compile("^[\\w-]+\\.[\\w-]+\\.[\\w-]+$")
        return pattern.matcher(token).matches()
    }

    private fun isSSOEnabled(): Boolean {
        return identityAuthLoginToggle.isEnabled
    }

    /**
     * Finishes whichever activity the toggle selects right now, not necessarily the one that was
     * started.
     */
    fun finishStatic() {
        if (isSSOEnabled()) {
            SSOLoginActivity.finishStatic()
        } else {
            LoginActivity.finishStatic()
        }
    }

    fun getIntent(context: Context): Intent {
        return if (isSSOEnabled()) {
            Intent(context, SSOLoginActivity::class.java)
        } else {
            Intent(context, LoginActivity::class.java)
        }
    }

    /**
     * A JWT-shaped token leads to the SSO screen whatever the toggle says, so the token format
     * alone decides the login flow here.
     */
    fun getIntentForToken(context: Context, token: String): Intent {
        return if (isJwtToken(token)) {
            Intent(context, SSOLoginActivity::class.java)
        } else {
            Intent(context, LoginActivity::class.java)
        }
    }

    /**
     * Same as the deep-link variant with no deep link.
     */
    fun startForExpiredAccessToken(notifyUser: Boolean) {
        startForExpiredAccessTokenPassingDeepLink(notifyUser, null)
    }

    fun startForExpiredAccessTokenPassingDeepLink(notifyUser: Boolean, pushDeepLink: String?) {
        if (isSSOEnabled()) {
            SSOLoginActivity.startForExpiredAccessTokenPassingDeepLink(notifyUser, pushDeepLink)
        } else {
            // Only the classic screen receives affiliateModel; the SSO entry point takes no
            // affiliate data.
            LoginActivity.startForExpiredAccessTokenPassingDeepLink(notifyUser, pushDeepLink, affiliateModel)
        }
    }

    /**
     * Both screens receive the same authRequestProvider, so either flow can build its auth
     * request.
     */
    fun startForInvalidAuthToken() {
        if (isSSOEnabled()) {
            SSOLoginActivity.startForInvalidAuthToken(authRequestProvider)
        } else {
            LoginActivity.startForInvalidAuthToken(authRequestProvider)
        }
    }
}
