package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.fendato.android.nd2.Act_Customer;

/**
 * Click on a view of the customer sheet; kind 1 is a phone row (tag CUSPHONE or CUSPORTABLEPHONE):
 * it opens the dialer on that number of the customer.
 */
public final class ViewTwoClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final String tag;

    public ViewTwoClickHandler(int kind, Object target, String tag) {
        this.kind = kind;
        this.target = target;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        Act_Customer customer = ((ViewStateHolder) this.target).activity.customerActivity;
        String phone = customer.customerData.customerTable.getField(this.tag).getText().trim();
        if (phone.isEmpty()) {
            return;
        }
        customer.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
