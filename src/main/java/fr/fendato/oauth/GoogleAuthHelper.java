package fr.fendato.oauth;

import android.app.Activity;

/**
 * One way of getting a Google access token for the picked account and the scopes the helper was
 * made with (ActGoogleOAuth picks the Play services one or the AccountManager one).
 */
public interface GoogleAuthHelper {

    /** Forgets the account. */
    void reset();

    /** Opens the account picker; its result comes back under request code 101. */
    void chooseAccount(Activity activity);

    void setAccountName(String accountName);

    /** Blocking: run off the UI thread. */
    String getToken() throws Exception;
}
