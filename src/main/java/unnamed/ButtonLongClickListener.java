/*
 * Shows a pad button's description as a short toast, using the pad's context, when that button is
 * long-pressed; the pad and button are fixed when the listener is built.
 */
package unnamed;

import android.view.View;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;

/**
 * A long press on a pad button shows its description, when it has one.
 */
public final class ButtonLongClickListener implements View.OnLongClickListener {
    public final GridPad pad;
    public final GridPadButton button;

    public ButtonLongClickListener(GridPad pad, GridPadButton button) {
        this.pad = pad;
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View view) {
        String description = this.button.description;
        // Returning false leaves the long press unconsumed when there is nothing to show.
        if (description == null || description.isEmpty()) {
            return false;
        }
        StringUtils2.showShortToast(this.pad.getContext(), description);
        return true;
    }
}
