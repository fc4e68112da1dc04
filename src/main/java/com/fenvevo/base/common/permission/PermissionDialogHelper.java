/*
 * Shows the permission explanation dialog for an activity, passing through the drawable and string
 * resource IDs and the listener, and setting whether back or outside taps may dismiss it.
 */
package com.fenvevo.base.common.permission;

import android.app.Activity;
import android.app.Dialog;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PermissionDialogHelper {

    @Inject
    public PermissionDialogHelper() {
    }

    public void showPermissionExplanationDialog(Activity activity, PermissionExplanationDialogListener listener, int image,
                                                int title, int message, boolean cancellable){
        // Cancellability must be set before show(); when false, only the continue button closes
        // the dialog.
        Dialog dialog = new PermissionExplanationDialog(activity, listener, image, title, message);
        dialog.setCancelable(cancellable);
        dialog.show();
    }
}
