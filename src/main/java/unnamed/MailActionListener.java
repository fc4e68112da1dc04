/*
 * Opens a new mail addressed to the customer shown on the customer sheet, reading its e-mail
 * column when the button is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * Contact button of the customer sheet: opens a new mail to the customer's e-mail address.
 */
public final class MailActionListener implements View.OnClickListener {
    public final int kind;
    public final Act_Customer activity;
    public final Context context;

    public MailActionListener(int kind, Act_Customer activity, Context context) {
        this.kind = kind;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Trimming makes an address of only spaces count as empty.
        String mail = this.activity.customerData.customerTable.getField("CUSEMAIL").getText().trim();
        if (mail.isEmpty()) {
            // With no address, no intent starts and the click does nothing.
            return;
        }
        this.activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail)));
    }
}
