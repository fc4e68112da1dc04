/*
 * One click listener class serves three screens. eventType picks which type the target is cast to
 * and what happens, so the target must match the code chosen at construction or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;

public final class ClickDispatcher5 implements View.OnClickListener {
    public final int eventType;
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher5(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.eventType = i;
        this.target = onCreateContextMenuListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.eventType;
        View.OnCreateContextMenuListener onCreateContextMenuListener = this.target;
        switch (i) {
            // Appends the clicked view's tag to the quantity text unless the text already contains
            // it, then re-reads the input. Example: text "12" with tag "3" gives "123", while tag
            // "2" changes nothing.
            case 0:
                String string = view.getTag().toString();
                OrderLineDialog orderLineDialog = (OrderLineDialog) onCreateContextMenuListener;
                if (!orderLineDialog.qtyText.getText().toString().contains(string)) {
                    orderLineDialog.qtyText.append(string);
                    orderLineDialog.readInput(true);
                }
                break;
            case 1:
                // Selects everything in the panel before closing the dialog.
                ODLDialog oDLDialog = (ODLDialog) onCreateContextMenuListener;
                oDLDialog.panel.setAllSelected(true);
                oDLDialog.dismiss();
                break;
            default:
                ((ClearFilterListener) onCreateContextMenuListener).onClearEditTextFilter(view);
                break;
        }
    }
}
