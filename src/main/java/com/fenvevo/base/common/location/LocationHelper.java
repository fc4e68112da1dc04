/*
 * Static helpers for location UI: a class-path check for the fused location API and two dialogs
 * telling the user no recent location was received. The affiliate variant wires optional cancel
 * and retry callbacks through cancelClickAction and retryClickAction, each of which runs its
 * runnable only when it is non-null.
 */
package com.fenvevo.base.common.location;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenvevo.base.common.R;
import com.fenvevo.base.common.util.ViewUtils;


/**
 * Helper for location services availability checks and location dialogs.
 */
public class LocationHelper {
    /**
     * Checks whether {@link com.google.android.gms.location.FusedLocationProviderClient} API is available on the device.
     *
     * @return <code>true</code> if FusedLocationProviderClient API exists.
     */
    public static boolean hasGoogleLocationServicesAPI() {
        try {
            // This only tests whether the class can be loaded from the app's class path; it does
            // not check whether Play services are installed or enabled on the device.
            Class.forName("com.google.android.gms.location.FusedLocationProviderClient");
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    private static void cancelClickAction(Runnable cancelRunnable, DialogInterface dialog, int which) {
        if (cancelRunnable != null) {
            cancelRunnable.run();
        }
    }

    /** R8's accessor of the first button lambda (cancel), as the merged dialog listener calls it. */
    public static void a(Runnable cancelRunnable, DialogInterface dialog, int which) {
        // Delegates to cancelClickAction unchanged, so it behaves exactly like the cancel button's
        // listener.
        cancelClickAction(cancelRunnable, dialog, which);
    }

    private static void retryClickAction(Runnable retryRunnable, DialogInterface dialog, int which) {
        // The dialog is dismissed before the retry callback runs, so whatever the callback starts
        // follows a closed dialog.
        dialog.dismiss();
        if (retryRunnable != null) {
            retryRunnable.run();
        }
    }

    public static void showLocationDialog(final Context context) {
        ViewUtils.showMessage(
                context,
                context.getString(R.string.sumup_err_no_recent_geo_location_received),
                context.getString(R.string.sumup_geolocation_unavailable_title)
        );
    }

    public static void showLocationDialogForAffiliate(final Context context,
                                                      final Runnable cancelRunnable,
                                                      final Runnable retryRunnable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.sumup_geolocation_unavailable_title));
        builder.setMessage(context.getString(R.string.sumup_err_no_recent_geo_location_received));
        // Cancel takes the positive-button slot and Retry the negative one; either runnable may be
        // null, in which case the click only closes the dialog.
        builder.setPositiveButton(R.string.sumup_btn_cancel, (dialog, which) -> cancelClickAction(cancelRunnable, dialog, which));
        builder.setNegativeButton(R.string.sumup_button_retry, (dialog, which) -> retryClickAction(retryRunnable, dialog, which));
        // Not cancelable, so a back press or an outside touch cannot close it; the user leaves
        // only through one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }
}
