/*
 * Adjusts how a ConfigPackView field is shown, based on a kind code given at construction. Kind 1
 * colors customer identity fields on an order-entry screen. Kind 0 takes display text from a
 * customer screen. Both paths reach their activity by casting owner, so the owner's concrete class
 * must match the kind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_OrderEntry;
import fr.fendato.android.nd2.CustomerLoadTask;

public final class AddressTask extends ConfigPackView {
    /**
     * Cast to LoadTask when kind is 1 and to CustomerLoadTask when kind is 0; an owner of another
     * class fails with ClassCastException on that path.
     */
    public final BackgroundTask owner;
    public final int kind;

    public AddressTask(BackgroundTask paramActivity1, Context paramActivity2, ClientDataSet paramClientDataSet,
    					View paramLinearLayout, int kind) {
    	super(paramActivity2, paramClientDataSet, paramLinearLayout);
    	this.kind = kind;
        owner = paramActivity1;
    }	
 
    @Override
    public void setupField(View view, View valueView, String field) {
        // Only kind 1 acts here. The color changes only when the loaded customer's CUSFORBIDDEN
        // value equals "oui" ignoring case and the settings do not allow forbidden customers.
        if (kind == 1) {
            final Act_OrderEntry activity = (Act_OrderEntry)(((LoadTask)owner).target);
            if (activity.orderData.customerTable.fieldByName("CUSFORBIDDEN").asString().equalsIgnoreCase("oui")) {
                if (!activity.appSettings.settings.forbiddenCustomerAllowed) {
                    switch (field) {
                        case "CUSNOCUSTOMER":
                        case "CUSSOCIALREASON":
                        case "CUSNAME":
                            ((TextView) view).setTextColor(-65536);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public String getDisplayText(String string) {
        String customerValue = null;
        if (kind == 0) {
            customerValue = Act_Customer.getCustomerValue(((CustomerLoadTask)owner).customerActivity, string);
        }
        // A null from the customer lookup, or any kind other than 0, falls back to the inherited
        // display text.
        if (customerValue == null) {
            return super.getDisplayText(string);
        }
        return customerValue;
    }
}
