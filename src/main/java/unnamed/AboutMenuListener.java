/*
 * Handles clicks on a scanner fragment's popup menu. One item builds and shows a dialog that is
 * stored on the fragment, and two others open a web page through a view intent. The context is
 * read from the fragment's reference at click time.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.lang.ref.Reference;

// Listens for the item clicks from the popup menu and executes the relevant action.
public final class AboutMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The fragment whose context reference each click reads and whose dialog field the first item
     * writes.
     */
    public final ScannerFragment owner;

    public AboutMenuListener(ScannerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Reference contextRef = this.owner.contextRef;
        int itemId = item.getItemId();

        // Item ids are compared as raw resource integers. An id matching none of the three does
        // nothing, yet the click is still reported as handled.
        if (itemId == 2131429581) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context) contextRef.get());
            builder.setTitle(2132020292);
            builder.setMessage(2132020290);
            builder.setPositiveButton(2132020272, new ActionClickListener(this.owner, 0));
            builder.setNegativeButton(2132018348, new DismissDialogListener());
            // The dialog is stored on the fragment before it is shown, so the fragment holds the
            // open dialog.
            this.owner.errorDialog = builder.create();
            this.owner.errorDialog.show();
        } else if (itemId == 2131429562) {
            // Needs the reference to still hold a context when the click arrives; otherwise the
            // cast result is null and startActivity cannot be called.
            Intent emailIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://sckt.tech/sdk-aboutsocketcam")
            );
            ((Context) contextRef.get()).startActivity(emailIntent);
        } else if (itemId == 2131429578) {
            Intent emailIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://sckt.tech/sdk-feedbacksocketcam")
            );
            ((Context) contextRef.get()).startActivity(emailIntent);
        }
        // True marks the click as consumed for every item id, including unmatched ones.
        return true;
    }
}
