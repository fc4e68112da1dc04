package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * Call button of the customer sheet: opens the dialer on the customer's phone number, or on the
 * mobile number when no phone is recorded.
 */
public final class PhoneActionListener implements View.OnClickListener {
    public final int kind;
    public final Act_Customer activity;
    public final Context context;

    public PhoneActionListener(int kind, Act_Customer activity, Context context) {
        this.kind = kind;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ClientDataSet customer = this.activity.customerData.customerTable;
        String phone = customer.getField("CUSPHONE").getText().trim();
        if (phone.isEmpty()) {
            phone = customer.getField("CUSPORTABLEPHONE").getText().trim();
        }
        if (phone.isEmpty()) {
            return;
        }
        this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
