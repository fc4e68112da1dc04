package com.fenvevo.merchant.reader.identitylib.util;

import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;

/**
 * Login helpers of the SDK's identity library (written from its caller, the auth-login toggle).
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    /**
     * Whether the SDK can sign in without asking the merchant: an email and hashed password are stored,
     * or the calling app handed an access token. Credentials are not checked.
     */
    public static boolean canLogInImmediately(IdentityPreferencesManager preferences, AffiliateModel affiliateModel) {
        return preferences.getEmailAddress() != null && preferences.getHashedPassword() != null
                || affiliateModel.APIInformation().getAccessToken() != null;
    }
}
