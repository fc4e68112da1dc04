/*
 * On click, opens a country search dialog titled with the search field's current text, and
 * attaches a ParamFiller built from the stored callback, key name and key value so a picked row is
 * written back through that callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import java.util.HashMap;

public final class CountryLookupListener implements View.OnClickListener {
    public final Act_NewCustomer activity;
    public final ClientDataSet callback;
    public final String keyName;
    public final String keyValue;
    public final EditText searchField;

    public CountryLookupListener(Act_NewCustomer activity, EditText searchField, ClientDataSet callback, String keyName,
            String keyValue) {
        this.activity = activity;
        this.searchField = searchField;
        this.callback = callback;
        this.keyName = keyName;
        this.keyValue = keyValue;
    }

    @Override
    public final void onClick(View view) {
        int i = Act_NewCustomer.FLAG_NONE;
        String text = this.searchField.getText().toString();
        Context context = this.activity;
        // The title is a localized label, a colon and a space, then the typed text; a label L with
        // text FR gives "L: FR", and an empty field leaves "L: ".
        String title = context.getString(2132019156) + ": " + text;
        HashMap map = new HashMap();
        // The code parameter is matched exactly while the designation parameter matches by
        // substring.
        map.put("PARCODEPARAM", SearchType.EQUAL);
        map.put("PARDESIGNATION", SearchType.CONTAIN);
        SearchResultDialog newInstanceWithDefaults = SearchResultDialog.newInstanceWithDefaults(context, "COUNTRY", map, title);
        // Assigned before show(), so the filler is already in place when the dialog appears.
        newInstanceWithDefaults.listHelper = new ParamFiller(this.callback, this.keyName, this.keyValue);
        newInstanceWithDefaults.show(context);
    }
}
