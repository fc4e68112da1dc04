/*
 * Gets a Google access token from Play services for the account picked with AccountPicker. The
 * scope string is built once in the constructor and stays fixed, while the account name changes
 * through setAccountName and reset. toScope is also used by AccountManagerAuthHelper.
 */
package fr.fendato.oauth;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;

import java.util.ArrayList;

/**
 * Token through Google Play services (GoogleAuthUtil).
 */
public class PlayServicesAuthHelper implements GoogleAuthHelper {

    private final Context _myContext;
    private final String _myScope;
    private String _myAccountName;

    public PlayServicesAuthHelper(Context pContext, ArrayList<String> pScopes) {
        _myContext = pContext;
        _myScope = toScope(pScopes);
    }

    /** "oauth2:" followed by the scopes separated by single spaces, as GetAccessTokenAsyncTask builds it. */
    static String toScope(ArrayList<String> pScopes) {
        StringBuilder lScopeBuilder = new StringBuilder("oauth2:");
        if (pScopes != null) {
            for (String lScope : pScopes) {
                // A space goes in only once the builder is longer than the prefix, so it comes
                // before every scope but the first: ["email", "profile"] gives "oauth2:email
                // profile", and a null or empty list gives "oauth2:" alone.
                if (lScopeBuilder.length() > "oauth2:".length()) {
                    lScopeBuilder.append(' ');
                }
                lScopeBuilder.append(lScope);
            }
        }
        return lScopeBuilder.toString();
    }

    @Override
    public void reset() {
        _myAccountName = null;
    }

    @Override
    public void chooseAccount(Activity pActivity) {
        // Shows only "com.google" accounts; the chosen account comes back under request code 101.
        pActivity.startActivityForResult(AccountPicker.newChooseAccountIntent(null, null,
                new String[] { "com.google" }, false, null, null, null, null), 101);
    }

    @Override
    public void setAccountName(String pAccountName) {
        _myAccountName = pAccountName;
    }

    @Override
    public String getToken() throws Exception {
        // Blocking network call, so keep it off the UI thread; the account name is null until
        // setAccountName runs again after reset.
        return GoogleAuthUtil.getToken(_myContext, _myAccountName, _myScope);
    }
}
