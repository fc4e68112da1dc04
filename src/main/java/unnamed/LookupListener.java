/*
 * Handles clicks in one of two ways, chosen by kind. With kind 0, it opens a delivery-address-type
 * search from the text typed into the input, on the Act_NewCustomer owner. With any other kind, it
 * opens a date picker for a NewCustomerController field, and the chosen date goes back to the
 * input through a SearchCallback.
 */
package unnamed;

import fr.ralrevex.android.fwk.graphique.CustomDialogDatePicker;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import fr.fendato.android.nd2.R;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.io.Serializable;
import java.util.HashMap;

public final class LookupListener implements View.OnClickListener {
    /**
     * 0 selects the delivery-address-type search; any other value selects the date picker.
     */
    public final int kind;
    public final Object owner;
    public final EditText input;
    /**
     * A field key string for the date picker, or the ClientDataSet that receives the chosen
     * delivery type.
     */
    public final Serializable extra;
    public LookupListener(Object owner, EditText input, Serializable extra, int i) {
        this.kind = i;
        this.owner = owner;
        this.input = input;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                NewCustomerController controller = (NewCustomerController) this.owner;
                String fieldKey = (String) this.extra;
                BrowseMode effectiveMode = controller.editMode;
                // the date picker only opens while the record is being edited
                if (effectiveMode != null && effectiveMode.ordinal() != BrowseMode.BROWSE.ordinal()) {
                    NewCustomerController.releaseIfNotEditing(controller);
                    int[] dateParts = StringUtils2.parseDate(this.input.getText().toString());
                    // The parsed date parts are passed in reverse order, with the middle part
                    // reduced by one.
                    new CustomDialogDatePicker(controller.context, new SearchCallback(controller, fieldKey, this.input), dateParts[2], dateParts[1] - 1, dateParts[0]).show();
                }
                break;
            }
            case 0: {
                Context context = (Act_NewCustomer) this.owner;
                ClientDataSet table = (ClientDataSet) this.extra;
                EditText editText = this.input;
                int requestCode = Act_NewCustomer.FLAG_NONE;
                String query = editText.getText().toString();
                // The dialog title shows the typed text after the delivery address label.
                String title = context.getString(R.string.deliveryAddressTitle) + ": " + query;
                HashMap<String, SearchType> conditions = new HashMap<>();
                // The parameter code must match exactly, while the designation only has to contain
                // the typed text.
                conditions.put("PARCODEPARAM", SearchType.EQUAL);
                conditions.put("PARDESIGNATION", SearchType.CONTAIN);
                SearchResultDialog resultDialog = SearchResultDialog.newInstanceWithDefaults(
                        context, "DELIVERYADDRESSTYPE", conditions, title);
                // The chosen type's label and code go into the delivery row, as for the country.
                resultDialog.listHelper = new ParamFiller(table, "DELADDRESSTYPELIBEL", "DELADDRESSTYPE");
                resultDialog.showDialog(context);
                break;
            }
        }
    }
}
