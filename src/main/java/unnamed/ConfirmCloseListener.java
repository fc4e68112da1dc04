package unnamed;

import android.content.DialogInterface;
import android.view.MenuItem;

import fr.fendato.android.nd2.Act_StoreValidate;

/**
 * Confirms the till validation that Act_StoreValidate asked about: it goes on as without the
 * question, by loading the customers to validate.
 */
public final class ConfirmCloseListener implements DialogInterface.OnClickListener {
    public final Act_StoreValidate activity;
    public final MenuItem menuItem;

    public ConfirmCloseListener(Act_StoreValidate activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new CustomerLoader(activity, menuItem).execute();
    }
}
