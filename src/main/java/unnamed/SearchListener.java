package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;

import java.util.HashMap;

/**
 * End icon of a commercial-code field of the new-customer form: searches the tax codes (TAXE) for
 * the text typed and writes the chosen FATCODETAXE into the field.
 */
public final class SearchListener implements View.OnClickListener {
    public final Act_NewCustomer activity;
    public final String title;
    public final EditText input;
    public final String fieldName;

    public SearchListener(Act_NewCustomer activity, String title, EditText input, String fieldName) {
        this.activity = activity;
        this.title = title;
        this.input = input;
        this.fieldName = fieldName;
    }

    @Override
    public final void onClick(View view) {
        // Query text becomes "title: value", as for the other lookups of the form.
        String message = ColumnRegistry.concat3(this.title, ": ", this.input.getText().toString());
        HashMap<String, SearchType> columns = new HashMap<>();
        columns.put("FATCODETAXE", SearchType.EQUAL);
        columns.put("FATDESIGNATION", SearchType.CONTAIN);
        SearchResultDialog dialog = SearchResultDialog.newInstanceWithDefaults(this.activity, "TAXE", columns, message);
        dialog.listHelper = new ProgressHolder(this.activity, this.fieldName);
        dialog.show(this.activity);
    }
}
