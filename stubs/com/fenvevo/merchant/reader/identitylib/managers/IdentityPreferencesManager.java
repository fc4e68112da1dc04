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

    static final String KEY_WAS_LAST_LOGIN_OLD_LOGIN = "identity_was_last_login_old_login";
}
