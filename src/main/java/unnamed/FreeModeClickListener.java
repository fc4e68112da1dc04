/*
 * Single click listener that serves eleven screens, dispatching on type. Each case casts target to
 * its own screen class and acts on it: it opens a customer activity, clears inputs, launches a
 * commune search, moves focus, opens a picker, resets a quantity mode, toggles two choices or
 * hands the click to the screen's own handler. The pairing of type and target is fixed at
 * construction and must match, or the cast fails when clicked.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;
import com.fenvevo.txresult.failed.TransactionFailedFragment;

import fr.fendato.android.nd2.ActVision360;
import fr.fendato.android.nd2.Act_Customer;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Act_StoreOrder;

import java.util.HashMap;

public final class FreeModeClickListener implements View.OnClickListener {
    public final int type;
    /**
     * This field is held by a widely implemented listener type only so that both activities and
     * fragments fit; each case casts it back.
     */
    public final View.OnCreateContextMenuListener target;

    public FreeModeClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.type = i;
        this.target = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Act_Customer act_Customer = (Act_Customer) this.target;
                String name = act_Customer.customerData.customerTable.getField("CUSNAME").getText();
                String customerCode = act_Customer.customerData.customerTable.getField("CUSCUSTOMERCODE").getText();
                int cusNoCustomer = act_Customer.customerData.customerTable.getField("CUSNOCUSTOMER").asInt();
                Intent intent = new Intent(act_Customer, ActVision360.class);
                // The extras are keyed by string resources and carry the normalized customer code,
                // the name and the customer number read from the customer table.
                intent.putExtra(act_Customer.getString(2132017430), ZipUtils.normalizeCode(customerCode));
                intent.putExtra(act_Customer.getString(2132017473), name);
                intent.putExtra(act_Customer.getString(2132017477), cusNoCustomer);
                act_Customer.startActivity(intent);
                // This runs after startActivity so the transition applies to the launch just made.
                StringUtils2.applyOpenTransition(act_Customer);
                return;
            case 1:
                Act_ManageSpace act_ManageSpace = (Act_ManageSpace) this.target;
                act_ManageSpace.codeInput.setText("");
                act_ManageSpace.loginInput.setText("");
                return;
            case 2:
                Act_NewCustomer act_NewCustomer = (Act_NewCustomer) this.target;
                int i = Act_NewCustomer.FLAG_NONE;
                String city = ((EditText) act_NewCustomer.findViewById(2131427949)).getText().toString();
                String query = ((EditText) act_NewCustomer.findViewById(2131427981)).getText().toString();
                // When the field read into city is not empty, the query becomes "query (city)".
                if (!city.equals("")) {
                    query = MessageFormatter.concat(query, " (", city, ")");
                }
                HashMap searchTypes = new HashMap();
                // Postal code must match exactly, while the name only needs to contain the query
                // text.
                searchTypes.put("COMCODEPOSTAL", SearchType.EQUAL);
                searchTypes.put("COMNOM", SearchType.CONTAIN);
                SearchResultDialog dialog = SearchResultDialog.newInstance(act_NewCustomer, "COMMUNE", searchTypes, 2131624325, query, null, true);
                // ActionCallback mode 3 receives the chosen row. It is set before show so the
                // dialog has it from the start.
                dialog.listHelper = new ActionCallback(act_NewCustomer, 3);
                dialog.show(act_NewCustomer);
                return;
            case 3:
                Act_StoreOrder act_StoreOrder = (Act_StoreOrder) this.target;
                View searchView = act_StoreOrder.searchView;
                // The request is made only when the view exists and lacks focus, so a second tap
                // does nothing.
                if (searchView != null && !searchView.isFocused()) {
                    act_StoreOrder.searchView.requestFocus();
                    return;
                }
                return;
            case 4:
                BluetoothSetupInstructionsFragment.m((BluetoothSetupInstructionsFragment) this.target, view);
                return;
            case 5:
                CardReaderPageActivity.k((CardReaderPageActivity) this.target, view);
                return;
            case 6:
                CountryPickerDialog countryPickerDialog = (CountryPickerDialog) this.target;
                // Touch focus is taken first so the view holds focus when the picker opens.
                view.requestFocusFromTouch();
                countryPickerDialog.openPicker();
                return;
            case 7:
                OrderLineDialog orderLineDialog = (OrderLineDialog) this.target;
                // The change is flagged before switching to quantity mode 0.
                orderLineDialog.changed = true;
                orderLineDialog.setQuantityMode(0);
                return;
            case 8:
                PaymentModeSelector paymentModeSelector = (PaymentModeSelector) this.target;
                // The two choices are set together so that exactly one stays checked.
                paymentModeSelector.firstChoice.setChecked(true);
                paymentModeSelector.secondChoice.setChecked(false);
                return;
            case 9:
                ReaderNotFoundFragment.l((ReaderNotFoundFragment) this.target, view);
                return;
            default:
                // The dismiss button, as the fragment's own listener.
                ((TransactionFailedFragment) this.target).getViewModel().dismiss();
                return;
        }
    }
}
