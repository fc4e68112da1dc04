/*
 * Shows a cancel-or-leave dialog on the order entry's context; documentHandler must be set before
 * show, because the builder takes the listener when the dialog is built.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.R;

/**
 * Asks before leaving an order entry that has unsaved changes; leaving calls documentHandler.
 */
public final class ConfirmExitDialog {
    public final OrderArticleSearch order;
    public DialogInterface.OnClickListener documentHandler;

    public ConfirmExitDialog(OrderArticleSearch order) {
        this.order = order;
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.order.context);
        builder.setTitle(R.string.str_no_saved_modifications_title);
        builder.setMessage(R.string.str_no_saved_modifications);
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.str_quit_without_savings, this.documentHandler);
        builder.show();
    }
}
