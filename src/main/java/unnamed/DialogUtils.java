package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's message boxes: a title, a message and an OK button (the framework's Utils.showDialog
 * does the same), or OK and Cancel for a confirmation. Titles and messages come as text or as
 * string resource ids.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    private static CharSequence text(Context context, int resId) {
        return context.getString(resId);
    }

    /** Shows a title and a message with an OK button; the listener (may be null) runs on OK. */
    private static AlertDialog alert(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }

    public static AlertDialog showMessage(Context context, int title, int message) {
        return alert(context, text(context, title), text(context, message), null);
    }

    public static AlertDialog showMessage(Context context, int title, CharSequence message) {
        return alert(context, text(context, title), message, null);
    }

    public static AlertDialog showMessage(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    /** A message alone, without a title. */
    public static AlertDialog showMessage(Context context, CharSequence message) {
        return alert(context, null, message, null);
    }

    public static AlertDialog showMessageRes(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showResourceMessage(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showTitledMessage(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog show(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog showDialog(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog showAlert(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showAlert(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog showAlertDialog(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showAlertText(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog showInfo(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showWarning(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showWarning(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog showError(Context context, int title, int message) {
        return showMessage(context, title, message);
    }

    public static AlertDialog showError(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    /** An error message alone, without a title. */
    public static AlertDialog showError(Context context, CharSequence message) {
        return alert(context, null, message, null);
    }

    public static AlertDialog showErrorDialog(Context context, int title, CharSequence message) {
        return alert(context, text(context, title), message, null);
    }

    public static AlertDialog showErrorDialog(Context context, CharSequence title, CharSequence message) {
        return alert(context, title, message, null);
    }

    public static AlertDialog showErrorWithDetails(Context context, CharSequence title, CharSequence details) {
        return alert(context, title, details, null);
    }

    /**
     * A confirmation ready to show: the first listener runs on OK; Cancel closes, and the
     * second listener is told when the dialog is cancelled.
     */
    public static AlertDialog.Builder showConfirmDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnCancelListener onCancel) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(onCancel);
    }

    /** The same, the second listener being told when the dialog closes in any way. */
    public static AlertDialog.Builder showConfirmDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnDismissListener onDismiss) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss);
    }

    /** A yes/no question ready to show: the first listener runs on Yes, the second on No. */
    public static androidx.appcompat.app.AlertDialog.Builder buildConfirmDialog(Context context, CharSequence title,
            CharSequence message, DialogInterface.OnClickListener onAccept, DialogInterface.OnClickListener onDecline) {
        return new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.yes, onAccept)
                .setNegativeButton(android.R.string.no, onDecline);
    }

    /** Asks for a confirmation: the listener runs on OK, Cancel only closes. */
    public static AlertDialog showConfirm(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
