/*
 * Builds and immediately shows modal progress dialogs from a string, a string resource or the
 * default processing text; every overload ends in createDialog, and callers get back a dialog that
 * is already showing and must dismiss it themselves.
 */
package com.fenvevo.merchant.helpers;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;

import com.fenvevo.merchant.R;
import com.fenvevo.merchant.ui.Views.MaterialProgressDialogBuilder;

public class ProgressDialogHelper {

    private static Dialog createDialog(@NonNull Context context, String text) {
        final Dialog progressDialog = new MaterialProgressDialogBuilder(context)
                .setMessage(text)
                .create();
        // A touch outside the dialog does not close it, so it stays until the caller dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public static Dialog getDialog(@NonNull Context context, String text) {
        return createDialog(context, text);
    }

    public static Dialog getDialog(@NonNull Context context, int textId) {
        return getDialog(context, context.getString(textId));
    }

    public static Dialog getProcessingDialog(@NonNull Context context) {
        return getDialog(context, R.string.L10N_App_Processing);
    }

}
