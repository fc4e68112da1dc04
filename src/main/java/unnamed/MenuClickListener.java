/*
 * Handles clicks for four unrelated screens and a fallback, with kind picking the branch. The
 * branches open a popup of order lines, close a delivery-steps dialog, set a table to bold, move a
 * pager back one page, or call a Supplier.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import fr.fendato.android.dialogs.DialogPref_DeliveryStepsAccess;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MenuClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                OrderLineDialog orderLineDialog = (OrderLineDialog) obj;
                // Builds the popup from the order's lines in a striped-row adapter. Its item
                // clicks go through a PopupDismissListener that wraps this listener, and it is
                // anchored below the dropdown button.
                StripedRowAdapter stripedRowAdapter = new StripedRowAdapter(orderLineDialog.context, 2131624284, orderLineDialog.order.lines);
                ListStyleHost listStyleHost = new ListStyleHost(orderLineDialog.context, stripedRowAdapter, 2131624285);
                listStyleHost.itemClickListener = new PopupDismissListener(this);
                listStyleHost.setMode(PopupAction.INFO);
                listStyleHost.positionRelativeTo(orderLineDialog.dropdownButton, AnchorPosition.BOTTOM);
                listStyleHost.show();
                return;
            case 1:
                ((DialogPref_DeliveryStepsAccess) obj).getDialog().dismiss();
                return;
            case 2:
                ((DataSheet) obj).table.setBold();
                return;
            case 3:
                ViewPager viewPager = ((PagerTabStrip) obj).a;
                // On the first page this asks for page -1, which ViewPager clamps to 0, so nothing
                // moves.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                return;
            // Any kind above 3 treats the target as a Supplier.
            default:
                ((Supplier) obj).invoke();
                return;
        }
    }
}
