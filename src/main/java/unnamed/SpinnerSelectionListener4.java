/*
 * Spinner listener that writes the chosen priority into the owner's TASPRIORITY field. It acts
 * only when the owner is not locked and has an edit mode other than BROWSE. It returns early when
 * the field already holds the selected text; otherwise it calls releaseIfNotEditing, looks up the
 * session's priority labels for one equal to the selection, and stores that label's key as an int.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Iterator;

public final class SpinnerSelectionListener4
        implements AdapterView.OnItemSelectedListener {
    public final NewCustomerController owner;
    public final Spinner spinner;

    public SpinnerSelectionListener4(NewCustomerController owner, Spinner spinner) {
        super();
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView adapter, View view, int position, long id) {
        ClientDataSet dataset = owner.dataSet;
        if (!owner.locked) {
            BrowseMode editMode = owner.editMode;
            // A null editMode is treated like BROWSE, so nothing happens.
            if (editMode != null && editMode.ordinal() != BrowseMode.BROWSE.ordinal()) {
                owner.requestFocusLayout();
                String selected = spinner.getSelectedItem().toString();
                // Returns early when the dataset already holds the selected text, so the release
                // and the field write run only on a real change.
                if (ColumnRegistry.valueMatches(dataset, "TASPRIORITY", selected))
                    return;

                NewCustomerController.releaseIfNotEditing(owner);
                HashMap map = SessionManager.getInstance(owner.context).priorityLabels;
                Iterator keys = map.keySet().iterator();

                while (keys.hasNext()) {
                    Object key = keys.next();
                    String txt = key.toString();
                    // Only the first matching label in HashMap iteration order is used, and its
                    // key is parsed with Integer.parseInt, so a non-numeric key with a matching
                    // label throws NumberFormatException; if no label matches, nothing is written.
                    if (map.get(key).equals(selected)) {
                        int iTxt = Integer.parseInt(txt);
                        dataset.getField("TASPRIORITY").setInt(iTxt);
                        return;
                    }
                }
            }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
