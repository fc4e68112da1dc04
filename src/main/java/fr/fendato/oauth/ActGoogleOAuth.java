/*
 * Obtains a Google access token for the account saved in default shared preferences, stores it
 * there and finishes with RESULT_OK or RESULT_CANCELED, handing back the intent that launched it.
 * startAuthForResult creates the static auth helper, backed by AccountManager or Play services
 * depending on availability, then starts this activity under request code 102. onCreate either
 * asks the helper to choose an account or runs TokenTask off the main thread. onActivityResult
 * treats request 101 as an account choice and 103 or 104 as recovery results that retry the task
 * or end it.
 */
package fr.fendato.oauth;

import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.ralrevex.android.fwk.utilitaires.MessageUtils;
import fr.fendato.android.lib.common.R;

import java.util.ArrayList;

/**
 * Activity that obtains a Google APIs access token for the selected account.
 */
public class ActGoogleOAuth extends Activity implements ActivityResultHandler {
    /**
     * Created once by initAuthHelper and reused by every later call and activity instance, so the
     * scopes passed on the first call stay in effect.
     */
    private static GoogleAuthHelper authHelper;

    /**
     * Account in use, taken from preferences at start or from the picker result.
     */
    private String selectedAccount;

    /**
     * Passed to every setResult, so the caller gets back its own intent, including the ACTION_CODE
     * extra.
     */
    private Intent callerIntent;

    private static void initAuthHelper(Context context, ArrayList<String> scopes) {
        if (authHelper == null) {
            // Any status other than SUCCESS falls back to the AccountManager-based helper.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                authHelper = new AccountManagerAuthHelper(context, scopes);
            } else {
                authHelper = new PlayServicesAuthHelper(context, scopes);
            }
        }
    }

    /**
     * Saves the account name in the shared preferences. If the account name is different to the
     * previously saved one, the token will be cleared.
     */
    public static void saveAccount(Context context, String accountName) {
        String acc = getSavedAccount(context);

        // A null name, or one that differs from the stored one, overwrites the account and clears
        // the token, so a stored token does not outlive a change of account. Saving the same name
        // again keeps the token.
        if (accountName == null || !accountName.equals(acc)) {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putString("GOOGLE_APIS_ACCESS_ACCOUNT", accountName);
            editor.putString("GOOGLE_APIS_ACCESS_TOKEN", null);
            // apply writes to disk asynchronously, but later reads through the default preferences
            // already see the new values.
            editor.apply();
        }
    }

    /**
     * Saves the token in the shared preferences.
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString("GOOGLE_APIS_ACCESS_TOKEN", token);
        editor.apply();
    }
    public static String getSavedAccount(Context context) {
        // Returns null when no account has been saved.
        return readAccount(context, null);
    }
    /**
     * Reads the user's account name from the shared preferences.
     */
    public static String readAccount(Context context, String defaultAccount) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String accountText = prefs.getString("GOOGLE_APIS_ACCESS_ACCOUNT", defaultAccount);
        return accountText;
    }

    /**
     * Reads the token from the shared preferences.
     */
    public static String readToken(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String tokenText = prefs.getString("GOOGLE_APIS_ACCESS_TOKEN", null);
        return tokenText;
    }

    /**
     * Start the authentication process for the supplied context,
     * using the default action code.
     */
    public static void startAuth(Activity context, ArrayList<String> scopes) {
        startAuthForResult(context, scopes, 0);//0=actionCode
    }

    /**
     * Start the authentication process for the supplied context,
     * and action code.
     */
    public static void startAuthForResult(Activity context, ArrayList<String> scopes, int actionCode) {
        // The helper has to exist before the new activity's onCreate runs, because onCreate calls
        // it without a null check.
        initAuthHelper(context, scopes);
        Intent intent = new Intent(context, ActGoogleOAuth.class);
        intent.putExtra("ACTION_CODE", actionCode);

        // The result for request 102 arrives in the calling activity, together with the saved
        // callerIntent.
        context.startActivityForResult(intent, 102);
    }

    public static void signIn(Activity context, ArrayList<String> scopes) {
        initAuthHelper(context, scopes);
        authHelper.reset();
        authHelper.chooseAccount(context);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // save the intent that caused this activity.
        callerIntent = getIntent();

        // With no saved account the helper still receives null, and the user is asked to pick an
        // account; otherwise the token is fetched straight away.
        selectedAccount = getSavedAccount(this);
        authHelper.setAccountName(selectedAccount);
        if ( selectedAccount == null) {
            // The null scopes have no effect here because the helper already exists by this point.
            signIn(this, null);
        } else {
            // authenticate the account name that the user has picked.
            new TokenTask().execute();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results delivered through the ActivityResultHandler interface take the same path as
        // results delivered to this activity.
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked name replaces the saved account, clearing any stored token if it
                    // differs, before the token is requested.
                    selectedAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    authHelper.setAccountName(selectedAccount);
                    saveAccount(this, selectedAccount);
                    new TokenTask().execute();
                } else {
                    // Only a cancel shows the must-pick-account toast; any other non-OK code
                    // finishes silently and is passed back as it is.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        Toast.makeText(this, R.string.act_goauth_must_pick_account, Toast.LENGTH_SHORT).show();
                    }
                    setResult(resultCode, callerIntent);
                    finish();
                }
                break;
            case 103:
            // 104 is the request code used by the Play services error dialog and by the
            // UserRecoverableAuthException intent in showAuthError.
            case 104:
                handleRecoveryResult(resultCode, data);
                break;
            default:
                // Any unexpected request code ends the activity as cancelled.
                setResult(Activity.RESULT_CANCELED, callerIntent);
                finish();
                break;
        }
    }

    /**
     * Handles the result of a recovery activity: retries the token request on success,
     * otherwise shows an error message and finishes.
     */
    private void handleRecoveryResult(int responseCode, final Intent data) {
        // Zero means no message, which is the retry branch; any string id set below makes the
        // activity show it, report cancellation and finish.
        int finishedWithMsg = 0;
        // A missing result intent counts as an unknown error even when the result code is OK.
        if (data == null) {
            finishedWithMsg = R.string.act_goauth_unknown_error;
        } else {
            switch (responseCode) {
                case Activity.RESULT_OK:
                    new TokenTask().execute();
                    break;
                case Activity.RESULT_CANCELED:
                    finishedWithMsg = R.string.act_goauth_user_authorisation_rejected;
                    break;
                default:
                    finishedWithMsg = R.string.act_goauth_unknown_error;
                    break;
            }
        }

        if (finishedWithMsg!=0) {
            MessageUtils.showMessage(this, finishedWithMsg);

            setResult(Activity.RESULT_CANCELED, callerIntent);

            finish();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // check the network is up.
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Shows an authorisation failure on the UI thread.
     */
    public void showAuthError(final Exception e) {
        // Called from the background task, so the dialog, toast and activity changes are posted to
        // the main thread.
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                            ((GooglePlayServicesAvailabilityException)e).getConnectionStatusCode(),
                            ActGoogleOAuth.this,
                            104);

                    // Both dismissing and cancelling the dialog end the activity as cancelled.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialogInterface) {
                            setResult(Activity.RESULT_CANCELED, callerIntent);
                            finish();
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            setResult(Activity.RESULT_CANCELED, callerIntent);
                            finish();
                        }
                    });

                    dialog.show();
                } else if ( e instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, but user can fix this.
                    Intent intent = ((UserRecoverableAuthException) e).getIntent();
                    // The result returns as request 104, and handleRecoveryResult retries
                    // TokenTask when it is OK and carries data.
                    startActivityForResult(intent, 104);
                } else {
                    Toast.makeText(ActGoogleOAuth.this,
                            "Following Error occured, please try again. "
                                    + e.getMessage(), Toast.LENGTH_LONG).show();
                    // Any other exception, including the NetworkErrorException thrown when
                    // offline, ends the activity as cancelled after a toast.
                    setResult(Activity.RESULT_CANCELED, callerIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows a message of a token task on the UI thread.
     */
    public void show(final String msg) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ActGoogleOAuth.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called from TokenTask's background thread. A null token from the helper finishes the
     * activity as cancelled and leaves the stored token unchanged.
     */
    void onTokenReceived(String token) {
        if (token != null) {
            saveToken(this, token);
            ActGoogleOAuth.this.setResult(Activity.RESULT_OK,
                    callerIntent);
        } else {
            ActGoogleOAuth.this.setResult(Activity.RESULT_CANCELED,
                    callerIntent);
        }
        ActGoogleOAuth.this.finish();
    }

    //
    // inner class
    //
    class TokenTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs the blocking getToken call off the main thread; every failure goes to
         * showAuthError, which shows a fix-up dialog, starts a recovery activity or finishes.
         */
        protected Void fetchToken(Void... params) {
            // only do the request if the network is available.
            try {
                if (isNetworkAvailable()) {
                    String token = authHelper.getToken();
                    onTokenReceived(token);
                } else {
                    // Thrown inside the try, so the offline case takes the same error path as
                    // token failures.
                    throw new NetworkErrorException("No network connection available");
                }
            } catch (final Exception e) {
                DisplayUtils.logException(e);
                showAuthError(e);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            return fetchToken(objects);
        }
    }
}
