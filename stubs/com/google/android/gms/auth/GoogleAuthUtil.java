/*
 * Stand-in for Google Play services' GoogleAuthUtil (play-services-auth-base), the Google sign-in service. No
 * sign-in service is behind it: a token is the one the device's account store (AccountManager) holds for the
 * Google account and the scope asked; an account the device lacks fails for good, a missing token is
 * recoverable (the user has to grant access). Every request is recorded.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /** The requests made, each as {account name, scope}, in order. */
    public static final List<String[]> requests = new ArrayList<>();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        requests.add(new String[] { accountName, scope });
        AccountManager manager = AccountManager.get(context);
        for (Account account : manager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                String token = manager.peekAuthToken(account, scope);
                if (token == null) {
                    throw new UserRecoverableAuthException("NeedPermission",
                            new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
                }
                return token;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }
}
