/*
 * Shows one-button alerts and sets TextView text by resource id. Every showMessage overload ends
 * in the four-argument form. Under Robolectric that form uses the framework AlertDialog, otherwise
 * the AndroidX one. Both run the optional callback when OK is pressed or the dialog is cancelled.
 * Label lookup goes through getTextView and viewToTextView, which return null instead of throwing
 * for a null activity, an unknown id or a view that is not a TextView.
 */
package com.fenvevo.base.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenvevo.base.common.R;

import unnamed.CommonUtils2;

public class ViewUtils {

    public static void showMessage(final Context ctx, String message, String title) {
        showMessage(ctx, message, title, null);
    }

    public static void showMessage(final Context ctx, String message) {
        // The title is passed as null, and no callback is attached.
        showMessage(ctx, message, null);
    }

    /**
     * The dialog is dismissed before the callback runs, so the callback sees it already closed.
     */
    private static void dismissAndRun(final Runnable runnable, DialogInterface dialog, int which) {
        dialog.dismiss();
        if(runnable != null) runnable.run();
    }

    private static void dismissAndRunRobolectric(final Runnable runnable, DialogInterface dialog, int which) {
        dialog.dismiss();
        if(runnable != null) runnable.run();
    }

    public static <T extends Activity> TextView getTextView(final T activity, int resourceId) {
        // Null when the activity is null, findViewById finds nothing, or the view is not a
        // TextView.
        return (activity == null) ? null : ViewUtils.viewToTextView(activity.findViewById(resourceId));
    }

    /**
     * Sets the text of a TextView, handling a missing view and a null value
     */
    public static <T extends Activity> void setLabel(final T activity, int resourceId, CharSequence value) {
        TextView tv = getTextView(activity, resourceId);

        if (tv != null) {
            // A null value is shown as the empty string.
            tv.setText(value == null ? StringUtils.getSafeString(null) : value);
        } else {
            // A missing view is only logged, so callers never get an exception here.
            CommonUtils2.logWarning("setLabel - View not found via id: " + resourceId);
        }
    }

    public static void showMessage(final Context ctx, String message, String title,
                                   final Runnable runnable) {
    	// Robolectric runs return early after the framework-dialog path and never build the
    	// AndroidX dialog.
    	if (RobolectricUtil.isRoboUnitTest()) {
    		showRobolectricMessage(ctx, message, title, runnable);
    		return;
    	}

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        // A cancel also runs the callback, so it fires on either way out of the dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                  if (runnable != null) runnable.run();
              }
          });
        builder.setPositiveButton(R.string.sumup_btn_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  dismissAndRun(runnable, dialog, which);
              }
          });
        // Builds and displays the dialog in one step. The call returns at once, and the callback
        // runs later.
        builder.show();
    }

    private static void showRobolectricMessage(final Context ctx, String message, String title,
                                   final Runnable runnable) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (runnable != null) runnable.run();
                    }
                })
                .setPositiveButton(
                        R.string.sumup_btn_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same order as the non-test path: dismiss first, then run the
                                // callback.
                                dismissAndRunRobolectric(runnable, dialog, which);
                            }
                        })
                .show();
    }

    public static TextView viewToTextView(View view) {
        // instanceof is already false for null, so the null check does not change the result.
        return (view != null && view instanceof TextView)
                ? (TextView) view
                : null;
    }
}
