package com.fenvevo.merchant.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Models.UserModel;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.managers.PreferencesManager;

import java.util.TreeSet;

public class LoginUtils {

    /**
     * Helps determine if the SDK can login to the mobile POS using credentials stored on the device. Note that this is meant to be
     * used for pre-condition information, it does not actually try to confirm that the credentials are valid in any shape or form. It is
     * possible for this method to return true but for the credentials to be invalid.
     * 
     * @return true if the SDK is able to login immediately, without needing the merchant to introduce a username or password, false otherwise.
     */
    public static boolean canLogInImmediately() {
        final PreferencesManager userPrefs = CoreState.Instance().getUserPreferences();
        final UserModel userModel = CoreState.Instance().get(UserModel.class);
        // && binds tighter than ||: stored email plus hashed password, or an SDK build with an
        // access token.
        return userPrefs.getEmailAddress() != null && userPrefs.getHashedPassword() != null
                || CoreState.isSDK() && userModel.APIInformation().getAccessToken() != null;
    }

    public static ArrayAdapter<String> getEmailAddressAdapter(final Context context) {
        // The TreeSet removes duplicates and sorts the addresses alphabetically.
        final TreeSet<String> emailAddresses = new TreeSet<String>();
        // Obtain the device accounts
        final AccountManager manager = AccountManager.get(context);
        // Reading accounts can require the GET_ACCOUNTS permission on older Android versions.
        final Account[] accounts = manager.getAccounts();

        // Only show email accounts, and filter out duplicates
        for (final Account account : accounts) {
            final String name = account.name;
            if (Utils.isEmailValid(name)) {
                emailAddresses.add(name);
            }
        }

        final ArrayAdapter<String> emailAddressArrayAdapter = new ArrayAdapter<String>(context, R.layout.login_email_row, emailAddresses.toArray(new String[emailAddresses.size()]));
        return emailAddressArrayAdapter;
    }

    public static void showLoginFailedDialog(Context context, DialogInterface.OnClickListener clickListener) {
        // Not cancelable, so the dialog closes only through the OK button.
        new AlertDialog.Builder(context)
        .setTitle(Utils.getString(R.string.sumup_login_failed_title))
        .setMessage(Utils.getString(R.string.sumup_login_failed_message))
            .setPositiveButton(R.string.sumup_btn_ok, clickListener)
                .setCancelable(false).create().show();
    }

    public static boolean isEmailAddressStored() {
        final PreferencesManager pm = CoreState.Instance().getUserPreferences();
        return pm.getEmailAddress() != null;
    }
}
