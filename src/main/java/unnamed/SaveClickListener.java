/*
 * Serves as a single click listener for many screens: the kind chosen at construction picks the
 * action, and the target must be of the type that case casts to. Kind 0 dismisses a dialog, 1
 * saves a label, 2 steps through delivery addresses, 4 and 6 open town and country searches, and 5
 * feeds results to a helper and closes. Kind 7 notifies a callback, 8 checks a radio button and
 * hides a layout, and 3 and every other value delegate to static handlers.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import fr.fendato.android.nd2.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.Frag_StaticStoreSearch;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SaveClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SaveClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Dialog dialog = (Dialog) target;
                int i1 = ActEtiquetteEditor.INIT_MARKER;
                dialog.dismiss();
                return;
            case 1:
                ActEtiquetteEditor activity = (ActEtiquetteEditor) target;
                int i = ActEtiquetteEditor.INIT_MARKER;
                activity.saveLabel(null, false);
                return;
            case 2:
                Act_NewCustomer newCustomerActivity = (Act_NewCustomer) target;
                // Stays on the last record rather than stepping past it, so the position label
                // never exceeds the record count.
                // The button sits in the address block: it steps to the next delivery address.
                if (!newCustomerActivity.session.deliveryTable.isLast()) {
                    newCustomerActivity.session.deliveryTable.next();
                    newCustomerActivity.addressBlock.refresh();
                    // The shown position is one-based, so index 0 displays 1.
                    newCustomerActivity.addressCountLabel.setText(String.valueOf(newCustomerActivity.session.deliveryTable.currentIndex + 1));
                }
                return;
            case 3:
                CardReaderPageActivity.p((CardReaderPageActivity) target, v);
                return;
            case 4:
                OrderDeliveryDialog du = (OrderDeliveryDialog) target;
                Context dialogContext = du.dialogContext;
                String code = ((EditText) du.findViewById(R.id.edPostalCode)).getText().toString();
                String name = ((EditText) du.findViewById(R.id.edTown)).getText().toString();
                // With a postal code the description reads "name (code)"; with an empty code it is
                // just the name.
                String searchDescription = !code.equals("") 
                    ? MessageFormatter.concat(name, " (", code, ")") 
                    : name;

                // Each search key maps to its match mode: an exact match for the postal-code key
                // and a containment match for the name key.
                HashMap criteria = new HashMap();
                criteria.put("COMCODEPOSTAL", SearchType.EQUAL);
                criteria.put("COMNOM", SearchType.CONTAIN);
                
                SearchResultDialog su = SearchResultDialog.newInstance(
                    dialogContext, "COMMUNE", criteria, R.layout.dlg_list_delivery_commune, searchDescription, null, true);
                
                // This helper is the one that case 5 calls applyParams on when the results dialog
                // closes.
                su.listHelper = new DeliveryAddressBinder(du);
                su.show(dialogContext);
                return;
            case 5:
                SearchResultDialog su2 = (SearchResultDialog) target;
                // A helper is optional: when present it receives every entry key mapped to an
                // empty string, so keys A and B give {A="", B=""}; the dialog closes either way.
                if (su2.listHelper != null) {
                    HashMap resultData = new HashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) su2.entries.entrySet()) {
                        resultData.put((String) entry.getKey(), "");
                    }
                    su2.listHelper.applyParams(resultData);
                }
                su2.dismiss();
                return;
            case 6:
                CountryPickerDialog bv = (CountryPickerDialog) target;
                Context pickerContext = bv.context;
                String countryInput = ((EditText) bv.findViewById(R.id.ed_nd_country)).getText().toString();
                
                StringBuilder titleBuilder = new StringBuilder();
                String defaultTitle = ColumnHelper.appendResource(bv.context, R.string.m_country_list, titleBuilder, ": ");

                String fullTitle;
                // A typed code adds its designation and the code in parentheses after the base
                // title; an empty field keeps the base title alone.
                if (!countryInput.equals("")) {
                    fullTitle = ColumnRegistry.newBuilder(defaultTitle)
                            .append(bv.dbHelper.getCountryDesignation(countryInput))
                            .append(" (")
                            .append(countryInput)
                            .append(")")
                            .toString();
                } else {
                    fullTitle = defaultTitle;
                }

                HashMap countryFilters = new HashMap();
                countryFilters.put("PARCODEPARAM", SearchType.EQUAL);
                countryFilters.put("PARDESIGNATION", SearchType.CONTAIN);
                
                SearchResultDialog su3 = SearchResultDialog.newInstanceWithDefaults(
                    pickerContext, "COUNTRY", countryFilters, fullTitle);
                
                // As with the town search, case 5 later hands results to this helper.
                su3.listHelper = new TitleFetcher(bv);
                su3.show(pickerContext);
                return;
            case 7:
                CallbackHolder2 m = (CallbackHolder2) target;
                Callback7 callback = m.callback;
                // The callback is optional; when set it gets the holder's source and null.
                if (callback != null) {
                    callback.onResult(m.source, null);
                }
                return;
            case 8:
                Frag_StaticStoreSearch staticStoresFragment = (Frag_StaticStoreSearch) target;
                int i2 = Frag_StaticStoreSearch.ZERO_INDEX;
                ((RadioButton) v).setChecked(true);
                staticStoresFragment.layoutComparison.setVisibility(View.GONE);
                return;
            default:
                // Every kind outside 0 to 8 lands here, so the target must then be this fragment.
                ReaderNotFoundFragment.j((ReaderNotFoundFragment) target, v);
                return;
        }
    }
}
