/*
 * Goes through the fragment's cart criteria and deletes each record whose FILCRINAME original text
 * is one of the dialog's label keys in row 0, then notifies the table once.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

/**
 * "Unselect all" of the order details' add-label dialog: the cart's criteria on the dialog's labels
 * (key row 0) are removed.
 */
public final class SelectionCancelListener implements DialogInterface.OnClickListener {
    public final OrderDetailFragment fragment;
    public final String[][] labels;
    public final int row;

    public SelectionCancelListener(OrderDetailFragment fragment, String[][] labels, int row) {
        this.fragment = fragment;
        this.labels = labels;
        this.row = row;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClientDataSet criteria = this.fragment.cart.criteriaTable;
        List<String> keys = Arrays.asList(this.labels[0]);
        // Goes from the last record down, so a deletion only shifts records already checked: with
        // four records, deleting index 2 leaves indices 0 and 1 in place.
        for (int i = criteria.records.size() - 1; i >= 0; i--) {
            if (keys.contains(criteria.getAt(i).findField("FILCRINAME").getOriginalText())) {
                // deleteRecord takes no index, so record i is made current first.
                criteria.moveTo(i);
                criteria.deleteRecord();
            }
        }
        // Notifies once, after all deletions, even when nothing matched.
        criteria.dataChanged();
    }
}
