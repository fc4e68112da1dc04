/*
 * Handles three click actions chosen by the action code. Code 0 opens the customer encours screen
 * with values from the current customer record. Code 1 opens an address picker for an order
 * delivery dialog. Any other code toggles and refocuses an edit text, then posts a delayed
 * follow-up task. The source and context fields are cast to different types for each action, so
 * the constructor arguments must match the chosen code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_CustomerEncours;

public final class ClickActionHandler implements View.OnClickListener {


    public final int action;
    public final Object source;
    public final Object context;

    public ClickActionHandler(int action, Object source, Object context) {
        this.action = action;
        this.source = source;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // All four customer values are read from the activity's customer table before the
                // access check runs.
                int cusno = ((Act_Customer) source).customerData.customerTable.getField("CUSNOCUSTOMER").asInt();
                String name = ((Act_Customer) source).customerData.customerTable.getField("CUSNAME").asString();
                String socialReason = ((Act_Customer) source).customerData.customerTable.getField("CUSSOCIALREASON").asString();
                String deliveryMessage = ((Act_Customer) source).customerData.customerTable.getField("CUSPHONE").asString();
                Context context = (Context) this.context;
                // The encours screen opens only when the access manager grants the consult-encours
                // right; otherwise the click does nothing.
                if (AccessManager.getInstance(context).requireAccess(CustomerRight.Customer_ConsultEncours)) {
                    Intent encoursIntent = new Intent(context, Act_CustomerEncours.class);
                    encoursIntent
                            .putExtra(((Act_Customer) source).getString(2132017477), cusno)
                            .putExtra(((Act_Customer) source).getString(2132017473), name)
                            .putExtra(((Act_Customer) source).getString(2132017487), deliveryMessage)
                            .putExtra(((Act_Customer) source).getString(2132017490), socialReason)
                            .putExtra(((Act_Customer) source).getString(2132017462), ((Act_Customer) source).origin)
                            .putExtra(((Act_Customer) source).getString(2132017466), ((Act_Customer) source).fromSearch);
                    ((Act_Customer) source).startActivityForResult(encoursIntent, 12122);
                    StringUtils2.overrideActivityTransition(context);
                }
                return;

            case 1:
                OrderLineEditor session = ((OrderDeliveryDialog) source).orderSession;
                // Delivery addresses are loaded first because the dialog is built from the
                // session's delivery customer data.
                session.loadDeliveryAddresses();
                AddressListDialog dialog = new AddressListDialog((Context) this.context, session.deliveryCustomerData);
                // As the delivery dialog's own address button (OnClickDispatcher kind 6).
                dialog.setOnDismissListener(new DeliveryDialogDismissListener((OrderDeliveryDialog) source));
                dialog.listener = new DeliveryAddressBinder((OrderDeliveryDialog) source);
                dialog.show();
                return;

            default:
                EditText editText = (EditText) this.context;
                // The field is turned off and on and given focus, then a follow-up task bound to
                // the adapter and the field is posted to run 200 ms later.
                editText.setEnabled(false);
                editText.setEnabled(true);
                editText.requestFocus();
                editText.postDelayed(new DeferredTask(1, (ExpandableRowAdapter2) source, editText), 200L);
                return;

        }
    }
}
