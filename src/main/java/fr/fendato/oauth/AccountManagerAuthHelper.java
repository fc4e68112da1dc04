/*
 * Gets a Google access token through the device's AccountManager for the account name set after
 * the picker returns. The scope string is built once in the constructor with the same toScope as
 * the Play services helper.
 */
package fr.fendato.oauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Token through the device's AccountManager, used when Google Play services is not available.
 */
public class AccountManagerAuthHelper implements GoogleAuthHelper {

    private final Context _myContext;
    private final String _myScope;
    private String _myAccountName;

    public AccountManagerAuthHelper(Context pContext, ArrayList<String> pScopes) {
        _myContext = pContext;
        _myScope = PlayServicesAuthHelper.toScope(pScopes);
    }

    @Override
    public void reset() {
        _myAccountName = null;
    }

    @Override
    public void chooseAccount(Activity pActivity) {
        // Only "com.google" accounts are offered; the result comes back under 101, the same code
        // the Play services helper uses, so one result handler serves both.
        pActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[] { "com.google" }, null, null, null, null), 101);
    }

    @Override
    public void setAccountName(String pAccountName) {
        _myAccountName = pAccountName;
    }

    @Override
    public String getToken() throws Exception {
        // Blocks until the token arrives; setAccountName must have been called first, because
        // reset leaves the name null.
        return AccountManager.get(_myContext).blockingGetAuthToken(new Account(_myAccountName, "com.google"), _myScope, true);
    }
}
