/*
 * Shows a searchable list of packaging rows in a dialog without a title. The constructor runs a
 * query on the editor's deliveryTable for designation and code, hands that data set to a
 * RowButtonBinder bound to the search view, and sets that adapter on the list. The button only
 * closes the dialog.
 */
package unnamed;

import fr.ralrevex.android.fwk.adapters.ListAdapterAncestorSearch_ClientDataSet.SearchType;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.HashMap;

public final class PackagingSearchDialog extends Dialog implements View.OnClickListener {
    // Receives the packaging picked in the list.
    public ResultCallback4 adapter;

    public PackagingSearchDialog(OrderLineEditor packagingEditor, Context context) {
        super(context);
        // The no-title feature must be requested before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2131624102);
        // A touch outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);
        SearchView searchView1 = this.findViewById(2131427707);
        // The query is opened before the adapter is created, so the adapter receives a table that
        // is already open.
        packagingEditor.deliveryTable.open("SELECT PACDESIGNATION,PACCODEPACKAGING FROM PACKAGING;");
        String[] fields = {"ROW_CLICK"};
        HashMap<String, SearchType> map =
                new HashMap();
        // Designation is searched with SearchType.CONTAIN and the packaging code with
        // SearchType.EQUAL.
        map.put("PACDESIGNATION", SearchType.CONTAIN);
        map.put("PACCODEPACKAGING", SearchType.EQUAL);
        SearchableArrayAdapter listAdapter = new RowButtonBinder(this, context, packagingEditor.deliveryTable, fields, searchView1, map);
        // The highlight position is copied once from the SessionManager singleton when the dialog
        // is built.
        listAdapter.highlightPosition = SessionManager.getInstance(context).highlightPosition;
        ListView list = this.findViewById(2131427708);
        list.setAdapter(listAdapter);
        Button button = this.findViewById(2131427706);
        // This button is the only view that gets the dialog as its click listener, so onClick
        // always just dismisses.
        button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        this.dismiss();
    }
}
