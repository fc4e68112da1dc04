package unnamed;

import android.view.View;
import android.widget.EditText;

import fr.fendato.android.nd2.Act_NewCustomer;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import java.util.HashMap;

/**
 * The delivery address's shipping mode picker (end icon of its field): a search over EXPSORT, the
 * table the delivery row's DELEXPSORT is checked against on save (DeliveryTableHook), as the address
 * type's picker does (LookupListener kind 0); the chosen mode's label and code go into the row.
 */
public final class DeliveryPickerListener implements View.OnClickListener {
    public final Act_NewCustomer activity;
    public final EditText input;
    public final ClientDataSet table;

    public DeliveryPickerListener(Act_NewCustomer activity, EditText input, ClientDataSet table) {
        this.activity = activity;
        this.input = input;
        this.table = table;
    }

    @Override
    public final void onClick(View view) {
        String title = this.activity.getString(R.string.HPExpSort) + ": " + this.input.getText().toString();
        HashMap<String, SearchType> conditions = new HashMap<>();
        conditions.put("PARCODEPARAM", SearchType.EQUAL);
        conditions.put("PARDESIGNATION", SearchType.CONTAIN);
        SearchResultDialog resultDialog = SearchResultDialog.newInstanceWithDefaults(this.activity, "EXPSORT", conditions, title);
        resultDialog.listHelper = new ParamFiller(this.table, "DELEXPSORTLIBEL", "DELEXPSORT");
        resultDialog.showDialog(this.activity);
    }
}
