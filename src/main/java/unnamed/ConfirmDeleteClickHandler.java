/*
 * Handles a click on an order row by asking the user to confirm a deletion. The dialog appears
 * only when the row binder's display mode is Normal, and its Yes button hands over to
 * DialogClickListener with code 5.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

public final class ConfirmDeleteClickHandler extends ClickHandlerBase {

    public final OrderRowBinder holder;

    public ConfirmDeleteClickHandler(OrderRowBinder viewHolder, View view) {
        super(viewHolder, view, 1);
        this.holder = viewHolder;
    }

    @Override
    public boolean handleClick(View view) {
        OrderRowBinder viewHolder = this.holder;
        if (viewHolder.displayMode == OrderFilterFragment.FilterMode.Normal) {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.context);
            builder.setTitle(R.string.confirm);
            builder.setMessage(R.string.confirm_delete_message);
            builder.setPositiveButton(R.string.yes, new DialogClickListener(this, 5));
            builder.setNegativeButton(R.string.no, null);
            builder.show();
        }
        // The click counts as consumed in every mode, even when no dialog was shown.
        return true;
    }
}
