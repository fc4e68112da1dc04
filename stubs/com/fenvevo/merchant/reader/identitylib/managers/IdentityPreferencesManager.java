package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class IdentityPreferencesManager {
    public final SharedPreferences sharedPreferences;

    public IdentityPreferencesManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /** Whether the last sign-in went through the old (password) login; stored in the preferences. */
    public boolean getWasLastLoginOldLogin() {
        return sharedPreferences.getBoolean(KEY_WAS_LAST_LOGIN_OLD_LOGIN, false);
    }

    public void setWasLastLoginOldLogin(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_WAS_LAST_LOGIN_OLD_LOGIN, value).apply();
    }

    /** Whether the register's serial number was already sent to tracking; stored in the preferences. */
    public boolean isRegisterSerialNumberBeenTracked() {
        return sharedPreferences.getBoolean(KEY_REGISTER_SERIAL_NUMBER_TRACKED, false);
    }

    public void setRegisterSerialNumberBeenTracked(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_REGISTER_SERIAL_NUMBER_TRACKED, value).apply();
    }

    /** The stored password, country and last merchant code; null removes the stored value. */
    public void setPassword(String password) {
        putOrRemove(KEY_PASSWORD, password);
    }

    public void setCountry(String country) {
        putOrRemove(KEY_COUNTRY, country);
    }

    public void setLastLoggedInMerchantCode(String merchantCode) {
        putOrRemove(KEY_LAST_LOGGED_IN_MERCHANT_CODE, merchantCode);
    }

    public String getCountry() {
        return sharedPreferences.getString(KEY_COUNTRY, null);
    }

    public String getLastLoggedInMerchantCode() {
        return sharedPreferences.getString(KEY_LAST_LOGGED_IN_MERCHANT_CODE, null);
    }

    /** The stored (hashed) password of the classic login, and the email it goes with. */
    public String getHashedPassword() {
        return sharedPreferences.getString(KEY_PASSWORD, null);
    }

    public String getEmailAddress() {
        return sharedPreferences.getString(KEY_EMAIL_ADDRESS, null);
    }

    /** The classic login's session token (the identity model keeps it from the login reply). */
    public String getLegacyToken() {
        return sharedPreferences.getString(KEY_LEGACY_TOKEN, null);
    }

    public void setLegacyToken(String token) {
        putOrRemove(KEY_LEGACY_TOKEN, token);
    }

    /** The merchant of the last auto login, kept across logouts. */
    public String getPreviouslyLoggedInMerchant() {
        return sharedPreferences.getString(KEY_PREVIOUSLY_LOGGED_IN_MERCHANT, null);
    }

    public void setPreviouslyLoggedInMerchant(String merchantCode) {
        putOrRemove(KEY_PREVIOUSLY_LOGGED_IN_MERCHANT, merchantCode);
    }

    /** Whether the last sign-in went through the new (auth) login. */
    public boolean getWasLastLoginNewAuthLogin() {
        return sharedPreferences.getBoolean(KEY_WAS_LAST_LOGIN_NEW_AUTH_LOGIN, false);
    }

    public void setWasLastLoginNewAuthLogin(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_WAS_LAST_LOGIN_NEW_AUTH_LOGIN, value).apply();
    }

    /** When the access token last logged in successfully (ms since the epoch; 0: never). */
    public long getLastAccessTokenSuccessfulCheckTimeMillis() {
        return sharedPreferences.getLong(KEY_LAST_ACCESS_TOKEN_CHECK, 0L);
    }

    public void setLastAccessTokenSuccessfulCheckTimeMillis(long millis) {
        sharedPreferences.edit().putLong(KEY_LAST_ACCESS_TOKEN_CHECK, millis).apply();
    }

    private void putOrRemove(String key, String value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    static final String KEY_PASSWORD = "identity_password";
    static final String KEY_COUNTRY = "identity_country";
    static final String KEY_LAST_LOGGED_IN_MERCHANT_CODE = "identity_last_logged_in_merchant_code";
    static final String KEY_REGISTER_SERIAL_NUMBER_TRACKED = "identity_register_serial_number_tracked";
    static final String KEY_WAS_LAST_LOGIN_OLD_LOGIN = "identity_was_last_login_old_login";
    static final String KEY_WAS_LAST_LOGIN_NEW_AUTH_LOGIN = "identity_was_last_login_new_auth_login";
    static final String KEY_EMAIL_ADDRESS = "identity_email_address";
    static final String KEY_LEGACY_TOKEN = "identity_legacy_token";
    static final String KEY_PREVIOUSLY_LOGGED_IN_MERCHANT = "identity_previously_logged_in_merchant";
    static final String KEY_LAST_ACCESS_TOKEN_CHECK = "identity_last_access_token_check";
}
