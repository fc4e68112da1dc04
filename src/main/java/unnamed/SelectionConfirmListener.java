package unnamed;

import android.content.DialogInterface;

/**
 * OK of the order details' add-label dialog: each ticked label (key row 0, text row 1) becomes an
 * empty search criterion of the cart, shown in the label grid for the user to fill.
 */
public final class SelectionConfirmListener implements DialogInterface.OnClickListener {
    public final OrderDetailFragment fragment;
    public final String[][] labels;
    public final boolean[] checked;

    public SelectionConfirmListener(OrderDetailFragment fragment, String[][] labels, boolean[] checked) {
        this.fragment = fragment;
        this.labels = labels;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SearchFilters cart = this.fragment.cart;
        for (int i = 0; i < this.checked.length; i++) {
            if (this.checked[i]) {
                cart.addEmptyCriteria(this.labels[0][i]);
            }
        }
        cart.criteriaTable.dataChanged();
    }
}
