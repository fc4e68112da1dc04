package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import fr.fendato.android.nd2.Act_Customer;

/**
 * Delete button of the customer sheet: asks for confirmation, as the sheet's delete menu item
 * does, before DeleteClickListener removes the customer.
 */
public final class DeleteActionListener implements View.OnClickListener {
    public final int kind;
    public final Act_Customer activity;
    public final Context context;

    public DeleteActionListener(int kind, Act_Customer activity, Context context) {
        this.kind = kind;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(2132019661);
        builder.setMessage(2132020092);
        builder.setPositiveButton(2132018328, new DeleteClickListener(this.activity, Act_Customer.DEFAULT_VALUE));
        builder.setNegativeButton(2132018327, null);
        builder.show();
    }
}
